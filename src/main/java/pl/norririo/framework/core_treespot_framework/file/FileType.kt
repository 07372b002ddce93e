package pl.norririo.framework.core_treespot_framework.file

/**
 * The kinds of downloaded files, each kept in its own directory.
 */
enum class FileType {
    QUEST, AMISTAD_MAP
}
