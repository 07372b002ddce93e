package pl.norririo.framework.core_treespot_framework.file

import java.io.File

/**
 * Where downloaded files of each type live: a directory per type under root.
 */
class FileSettings(private val root: File) {
    fun getFileProvider(type: FileType) =
        FileProvider(File(root, type.name.lowercase()).apply { mkdirs() }.path)

    class FileProvider(val path: String)
}
