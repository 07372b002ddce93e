/*
 * A named item that also carries its typed id.
 */
package pl.norririo.treespot.guideCommon.item

import pl.norririo.treespot.treespotCommon.baseItem.Named

interface BaseItem : Named {
    val id: ItemId
}
