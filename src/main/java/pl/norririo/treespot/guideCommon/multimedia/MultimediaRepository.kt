/*
 * Loads one item's media rows in position order as images; an item with no rows gives an empty
 * list.
 */
package pl.norririo.treespot.guideCommon.multimedia

import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.string
import pl.norririo.framework.treespot_database.stringOrNull
import pl.norririo.treespot.guideCommon.item.ItemId

internal object MultimediaRepository {
    suspend fun get(itemId: ItemId): List<ItemMultimedia> =
        TreespotDatabaseManager.query("SELECT * FROM multimedia WHERE item_id = ? ORDER BY position", listOf(itemId.rawValue)) {
            // The url column holds the path that assetPhoto resolves later; role may be null.
            ItemMultimedia.ScaledPhoto.Image(it.string("url"), it.string("description"), it.stringOrNull("role"))
        }
}
