/*
 * Turns the single id listed in possibleIds into a map tile row built from the URL provider, and
 * create returns null for any other id.
 */
package pl.norririo.treespot.appCommonMap.tile.mapbox

import pl.norririo.android_map_engine.tile.id.MapTileId
import pl.norririo.android_map_engine.tile.id.MapTileIds
import pl.norririo.android_map_engine.tile.row.MapTileRow
import pl.norririo.android_map_engine.tile.row.factory.MapTileFactory
import pl.norririo.library.android_utils_library.Text
import pl.norririo.map_engine.tile.MapTile
import pl.norririo.treespot.coretreespotbridge.map.tile.amistad.AmistadRasterTileUrlProvider

class AmistadMapboxTileFactory(
    val urlProvider: AmistadRasterTileUrlProvider
): MapTileFactory {
    override val possibleIds: List<MapTileId> = listOf(MapTileIds.amistadVector)

    override suspend fun create(tileId: MapTileId): MapTileRow? {
        if (tileId != MapTileIds.amistadVector){
            return null
        }
        // A null URL from the provider becomes an empty string instead of failing, and the label
        // is fixed text with no fourth value given.
        return MapTileRow(
            tileId,
            MapTile.Url(urlProvider.get().orEmpty(), 512),
            Text.String("Amistad vector"),
            null
        )
    }
}
