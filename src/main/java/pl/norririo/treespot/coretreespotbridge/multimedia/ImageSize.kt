package pl.norririo.treespot.coretreespotbridge.multimedia

/**
 * The sizes in which the server delivers images.
 */
enum class ImageSize {
    XSMALL, SMALL, MEDIUM, LARGE
}
