/*
 * Small traits that item types implement, so the shared loaders can show their photo, position,
 * distance and duration.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.duration.Duration
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

interface Photographed {
    /**
     * Implementations return noPhoto in place of a photo they cannot show, as Quest does for a
     * missing file.
     */
    fun getPhoto(imageSize: ImageSize, noPhoto: Photo): Photo
}

interface Positioned {
    /** Null when the item has no place on the map. */
    val location: LatLng?
}

interface WithDistance {
    val distance: Distance
}

interface WithDuration {
    val duration: Duration
}
