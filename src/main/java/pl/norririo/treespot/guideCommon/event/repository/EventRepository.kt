/*
 * Queries events by item modifiers, and builds an event's detail from several queries run one
 * after another.
 */
package pl.norririo.treespot.guideCommon.event.repository

import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.treespot.guideCommon.contact.ItemContacts
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.EventDetail
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.ItemRow
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierCreator
import pl.norririo.treespot.guideCommon.multimedia.MultimediaRepository
import pl.norririo.treespot.guideCommon.place.Place

class EventRepository {

    suspend fun getEvents(modifiers: List<ItemModifier>, limit: Int? = null): List<Event> {
        // The builder gets the event columns and the optional row limit before the modifiers add
        // their conditions.
        val builder = ItemSqlBuilder().withEventAttributes().limit(limit)
        return TreespotDatabaseManager.query(SqlItemModifierCreator.createSql(builder, modifiers)) { Event(ItemRow(it), it) }
    }

    suspend fun getEventDetail(itemId: ItemId): EventDetail {
        // single() throws when the id matches no event row, so a missing or non-event id fails
        // here before the other queries run.
        val event = getEvents(listOf(ItemModifier.Id(itemId))).single()
        val contacts = ItemContacts.load(itemId)
        // Linked places come through the event_place table. This query has no type filter, so any
        // item listed there is read as a Place.
        val places = TreespotDatabaseManager.query(
            ItemSqlBuilder().withSimple()
                .where("item.id IN (SELECT place_id FROM event_place WHERE event_id = ?)", itemId.rawValue).build()
        ) { Place(ItemRow(it)) }
        // The description and contacts come from a single item-row load; media are in position
        // order.
        return EventDetail(event, contacts.description, places, MultimediaRepository.get(itemId), contacts.numbers, contacts.www, contacts.email)
    }
}
