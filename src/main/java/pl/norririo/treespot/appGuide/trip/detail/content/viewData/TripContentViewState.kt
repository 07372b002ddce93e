/*
 * The trip content tab's state; trip stays null and the lists stay empty until show() fills them.
 * distanceFromUser is null without a known location or trip position.
 */
package pl.norririo.treespot.appGuide.trip.detail.content.viewData

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

data class TripContentViewState(
    val trip: Trip? = null,
    val distanceFromUser: Distance? = null,
    val description: HtmlDescription? = null,
    val photos: List<Photo> = emptyList(),
    val places: List<Place> = emptyList(),
)
