/*
 * Media attached to an item; an image carries a path, a description and an optional role.
 */
package pl.norririo.treespot.guideCommon.multimedia

import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

sealed class ItemMultimedia {
    abstract val role: String?

    sealed class ScaledPhoto : ItemMultimedia() {
        class Image(private val path: String, val description: String, override val role: String?) : ScaledPhoto() {
            /**
             * Resolves the stored path through assetPhoto into a local file or a server photo.
             */
            fun getWithDescription(size: ImageSize) = PhotoWithDescription(assetPhoto(path), description)
        }
    }
}

/**
 * Keeps only the entries without a role.
 */
fun List<ItemMultimedia>.filterNoRole(): List<ItemMultimedia> = filter { it.role == null }
