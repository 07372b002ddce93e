/*
 * A typed, serializable item id; fromId copies the raw value of any other Id.
 */
package pl.norririo.treespot.guideCommon.item

import kotlinx.serialization.Serializable
import pl.norririo.framework.core.id.Id

@Serializable
data class ItemId(override val rawValue: Int) : Id {
    companion object {
        fun fromId(id: Id) = ItemId(id.rawValue)
    }
}
