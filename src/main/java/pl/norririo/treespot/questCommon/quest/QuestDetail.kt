package pl.norririo.treespot.questCommon.quest

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.duration.Duration
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

/**
 * A quest with its description and the media files its tasks need (names in the quest files
 * directory).
 */
data class QuestDetail(
    val id: QuestId,
    val name: String,
    val description: HtmlDescription,
    val photo: Photo,
    val distance: Distance,
    val duration: Duration,
    val position: LatLngAlt,
    val progress: QuestProgress,
    val mediaFiles: List<String>,
) {
    fun getPhoto(size: ImageSize, fallback: Photo): Photo = photo.orFallback(fallback)
}
