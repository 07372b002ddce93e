/*
 * Everything a detail screen shows for one event: the event itself, its description, linked
 * places, media and contacts.
 */
package pl.norririo.treespot.guideCommon.event

import pl.norririo.treespot.guideCommon.contact.Email
import pl.norririo.treespot.guideCommon.contact.PhoneNumbers
import pl.norririo.treespot.guideCommon.contact.Www
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

class EventDetail(
    val event: Event,
    val description: HtmlDescription,
    val relatedPlaces: List<Place>,
    val multimedia: List<ItemMultimedia>,
    val numbers: PhoneNumbers,
    val www: Www,
    val email: Email,
) {
    /**
     * Follows the event's own flag, which is true only when both latitude and longitude are
     * stored.
     */
    val hasPosition: Boolean get() = event.hasPosition
}
