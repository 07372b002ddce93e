package pl.norririo.treespot.questCommon.quest

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.duration.Duration
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.Positioned
import pl.norririo.treespot.treespotCommon.baseItem.WithDistance
import pl.norririo.treespot.treespotCommon.baseItem.WithDuration

/**
 * A quest as lists show it: where it starts, its length, and the player's progress.
 */
data class Quest(
    val id: QuestId,
    override val name: String,
    val photo: Photo,
    override val distance: Distance,
    override val duration: Duration,
    val position: LatLngAlt,
    val progress: QuestProgress,
) : Named, Photographed, Positioned, WithDistance, WithDuration {
    override val location: LatLng get() = position

    override fun getPhoto(imageSize: ImageSize, noPhoto: Photo): Photo = photo.orFallback(noPhoto)
}

/** A photo file that is not there (yet) gives way to the fallback. */
internal fun Photo.orFallback(fallback: Photo) = if (this is Photo.File && !file.exists()) fallback else this
