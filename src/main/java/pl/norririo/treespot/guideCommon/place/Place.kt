/*
 * A place item: the shared item columns plus its address.
 */
package pl.norririo.treespot.guideCommon.place

import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.ItemRow

class Place(row: ItemRow) : BasePositionableItem(row) {
    val address: String = row.address
}
