/*
 * Groups a trip with its description, photos, ordered places, trace and favourite flag; name reads
 * through to the trip.
 */
package pl.norririo.treespot.guideCommon.trip

import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

class TripDetail(
    val trip: Trip,
    val description: HtmlDescription,
    val photos: List<PhotoWithDescription>,
    val places: List<Place>,
    val tripTrace: TripTrace,
    val isInFavourites: Boolean,
) {
    val name: String get() = trip.name
}
