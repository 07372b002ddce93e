/*
 * Turns a Document into text; gpx() gives the writer that produces GPX 1.1 XML.
 */
package pl.norririo.library.routeFormats.document

import pl.norririo.library.routeFormats.document.gpx.write.GpxDocumentWriter

interface DocumentWriter {
    fun writeToString(document: Document<*>): String

    companion object {
        fun gpx(): DocumentWriter = GpxDocumentWriter()
    }
}
