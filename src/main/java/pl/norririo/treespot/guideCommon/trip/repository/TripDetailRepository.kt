/*
 * Assembles a TripDetail for one trip from separate reads. These are the trip row, its places, its
 * segment ids, the cached segments, its photos, its description and the favourite flag. Each read
 * is awaited in turn. The trace is built from SegmentStorage's cache rather than from a new
 * segment query.
 */
package pl.norririo.treespot.guideCommon.trip.repository

import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.int
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.contact.ItemContacts
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.ItemRow
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.MultimediaRepository
import pl.norririo.treespot.guideCommon.multimedia.filterNoRole
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.guideCommon.trip.TripTrace
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

class TripDetailRepository(
    private val tripRepository: TripRepository,
    private val segmentStorage: SegmentStorage,
    private val favouritesRepository: FavouritesRepository,
) {
    suspend fun getTripDetail(itemId: ItemId): TripDetail {
        // single() throws if the id matches no trip, or more than one, under the given modifiers.
        val trip = tripRepository.getTrips(listOf(ItemModifier.Id(itemId))).single()
        // Places come in the trip's own position order, each with its category icon joined under
        // the category_icon alias. A place without a category still appears thanks to the LEFT
        // JOIN.
        val places = TreespotDatabaseManager.query(
            "SELECT item.*, category.icon AS category_icon FROM trip_place JOIN item ON item.id = trip_place.place_id " +
                "LEFT JOIN category ON category.id = item.category_id WHERE trip_place.trip_id = ? ORDER BY trip_place.position",
            listOf(itemId.rawValue)
        ) { Place(ItemRow(it)) }
        // position gives the order in which the trip runs over its segments; TripTrace depends on
        // it.
        val segmentIds = TreespotDatabaseManager.query(
            "SELECT segment_id FROM trip_segment WHERE trip_id = ? ORDER BY position", listOf(itemId.rawValue)
        ) { it.int("segment_id") }
        // Keyed by segment id, so each trip segment is a map lookup.
        val segments = segmentStorage.getSegments().associateBy { it.segment.id }
        // Only photos with no role that are ScaledPhoto.Image are kept, each at the large size.
        val photos = MultimediaRepository.get(itemId).filterNoRole()
            .filterIsInstance<ItemMultimedia.ScaledPhoto.Image>().map { it.getWithDescription(ImageSize.LARGE) }
        return TripDetail(
            trip,
            ItemContacts.load(itemId).description,
            photos,
            places,
            TripTrace(segmentIds.mapNotNull { segments[it]?.segment }),
            favouritesRepository.contains(itemId.rawValue)
        )
    }
}
