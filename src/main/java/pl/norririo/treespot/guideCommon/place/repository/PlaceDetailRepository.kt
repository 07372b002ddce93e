/*
 * Builds a place's detail from the place row, its contact columns, the trips linked to it and its
 * media, queried one after another.
 */
package pl.norririo.treespot.guideCommon.place.repository

import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.treespot.guideCommon.contact.ItemContacts
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.multimedia.MultimediaRepository
import pl.norririo.treespot.guideCommon.place.PlaceDetail
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

class PlaceDetailRepository(private val placeRepository: PlaceRepository, private val tripRepository: TripRepository) {

    suspend fun loadPlaceById(itemId: ItemId): PlaceDetail {
        // getPlaces filters to the place type, so a missing id or an id of another kind makes
        // single() throw here.
        val place = placeRepository.getPlaces(listOf(ItemModifier.Id(itemId))).single()
        val contacts = ItemContacts.load(itemId)
        // Trips come through the trip_place table, with trip columns selected.
        val trips = tripRepository.getTrips(
            ItemSqlBuilder().withTripAttributes()
                .where("item.id IN (SELECT trip_id FROM trip_place WHERE place_id = ?)", itemId.rawValue).build(),
            null
        )
        return PlaceDetail(place, contacts.description, trips, MultimediaRepository.get(itemId), contacts.numbers, contacts.www, contacts.email)
    }
}
