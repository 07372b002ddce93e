/*
 * Everything a place detail screen shows: the place, its description, the trips through it, media
 * and contacts.
 */
package pl.norririo.treespot.guideCommon.place

import pl.norririo.treespot.guideCommon.contact.Email
import pl.norririo.treespot.guideCommon.contact.PhoneNumbers
import pl.norririo.treespot.guideCommon.contact.Www
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

class PlaceDetail(
    val place: Place,
    val description: HtmlDescription,
    val relatedTrips: List<Trip>,
    val multimedia: List<ItemMultimedia>,
    val numbers: PhoneNumbers,
    val www: Www,
    val email: Email,
) {
    /**
     * True only when both coordinates of the place are stored.
     */
    val hasPosition: Boolean get() = place.hasPosition
}
