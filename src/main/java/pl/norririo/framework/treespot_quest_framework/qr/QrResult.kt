/*
 * The outcome of a scan: the scanned text as url, or a failure.
 */
package pl.norririo.framework.treespot_quest_framework.qr

sealed class QrResult {
    data class Success(val url: String) : QrResult()
    object Failed : QrResult()
}
