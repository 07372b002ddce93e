/*
 * Told, after a favourites toggle, whether the item was added or removed.
 */
package pl.norririo.treespot.appGuide.favourites.widget

import pl.norririo.treespot.guideCommon.item.ItemId

interface FavouritesStateListener {
    fun onAdded(itemId: ItemId)
    fun onRemoved(itemId: ItemId)
}
