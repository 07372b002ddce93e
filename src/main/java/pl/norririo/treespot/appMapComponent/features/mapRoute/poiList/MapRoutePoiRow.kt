/*
 * Pairs a poi with a mutable selection flag; equalsById compares only poi identifiers, so toggling
 * selection never changes whether two rows count as the same item.
 */
package pl.norririo.treespot.appMapComponent.features.mapRoute.poiList

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi
import pl.norririo.treespot.treespotCommon.baseItem.Named

data class MapRoutePoiRow(
    val poi: MapRoutePoi,
    var isSelected: Boolean
) : IdentifiableEntity, Named {

    override fun equalsById(other: IdentifiableEntity): Boolean {
        return (other as? MapRoutePoiRow)?.poi?.identifier == poi.identifier
    }

    override val name: String
        get() = poi.name

}
