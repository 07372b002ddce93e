/*
 * Loads the detail columns of one item row and wraps them in the contact types.
 */
package pl.norririo.treespot.guideCommon.contact

import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.string
import pl.norririo.framework.treespot_database.stringOrNull
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

/** The detail columns of an item row: description and contacts. */
internal class ItemContacts(val description: HtmlDescription, val numbers: PhoneNumbers, val www: Www, val email: Email) {
    companion object {
        /**
         * Throws NoSuchElementException when no row has the id, so callers get a value or a
         * failure, never null.
         */
        suspend fun load(itemId: ItemId): ItemContacts =
            TreespotDatabaseManager.query("SELECT description, phone, www, email FROM item WHERE id = ?", listOf(itemId.rawValue)) {
                // The phone column holds comma-separated numbers. Each is trimmed and blanks are
                // dropped, so " 12 ,, 34" gives ["12", "34"] and an empty column gives an empty
                // list.
                ItemContacts(
                    HtmlDescription(it.string("description")),
                    PhoneNumbers(it.string("phone").split(',').map { n -> n.trim() }.filter { n -> n.isNotEmpty() }),
                    Www(it.stringOrNull("www")),
                    Email(it.stringOrNull("email")),
                )
            }.firstOrNull() ?: throw NoSuchElementException("No item $itemId")
    }
}
