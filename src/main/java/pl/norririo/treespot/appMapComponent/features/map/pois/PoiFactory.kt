/*
 * Builds MapRoutePoi values from places and events with the same mapping. The id, name and
 * position come from the item, and the group comes from the caller. A large photo is kept only
 * when the item has one. Marker and category images are URLs built from the item's category id,
 * with sizes taken from ApplicationPreferences.
 */
package pl.norririo.treespot.appMapComponent.features.map.pois

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi
import pl.norririo.treespot.application_core.ApplicationPreferences
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.place.Place

object PoiFactory {

    /**
     * The noPhoto placeholder is passed to getPhoto, but takeIf makes photo null whenever hasPhoto
     * is false. Items without their own photo therefore carry null rather than the placeholder.
     * The event overload below follows the same rule.
     */
    fun from(appPlace: Place, group: String): MapRoutePoi {
        return MapRoutePoi(
            identifier = MapRoutePoi.Id.TreespotItem(appPlace.id),
            name = appPlace.name,
            photo = appPlace.getPhoto(
                imageSize = ImageSize.LARGE,
                noPhoto = ApplicationPreferences.noPhoto
            ).takeIf { appPlace.hasPhoto() },
            markerPhoto = createMarkerPhoto(appPlace),
            categoryPhoto = createCategoryPhoto(appPlace),
            position = appPlace.position,
            group = group
        )
    }

    fun from(appEvent: Event, group: String): MapRoutePoi {
        return MapRoutePoi(
            identifier = MapRoutePoi.Id.TreespotItem(appEvent.id),
            name = appEvent.name,
            photo = appEvent.getPhoto(
                imageSize = ImageSize.LARGE,
                noPhoto = ApplicationPreferences.noPhoto
            ).takeIf { appEvent.hasPhoto() },
            markerPhoto = createMarkerPhoto(appEvent),
            categoryPhoto = createCategoryPhoto(appEvent),
            position = appEvent.position,
            group = group
        )
    }

    /**
     * Both image URLs depend only on categoryId and a preference size. Items of one category
     * therefore share the same marker and category URLs.
     */
    private fun createMarkerPhoto(item: BasePositionableItem): Photo = Photo.Url(
        UrlProvider.getCategoryMarkerUrl(
            categoryId = item.categoryId,
            markerIconSize = ApplicationPreferences.defaultMarkerIconSize
        )
    )

    private fun createCategoryPhoto(item: BasePositionableItem): Photo = Photo.Url(
        UrlProvider.getCategoryIconUrl(
            categoryId = item.categoryId,
            iconSize = ApplicationPreferences.defaultCategoryIconSize
        )
    )
}
