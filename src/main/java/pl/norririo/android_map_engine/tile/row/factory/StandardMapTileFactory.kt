package pl.norririo.android_map_engine.tile.row.factory

import pl.norririo.android_map_engine.tile.id.MapTileId
import pl.norririo.android_map_engine.tile.id.MapTileIds
import pl.norririo.android_map_engine.tile.row.MapTileRow
import pl.norririo.library.android_utils_library.Text
import pl.norririo.map_engine.tile.MapTile

/** The engine's own maps ([MapTileIds.standard]). */
class StandardMapTileFactory : MapTileFactory {
    override val possibleIds = MapTileIds.standard

    override suspend fun create(tileId: MapTileId): MapTileRow? =
        if (tileId in possibleIds) {
            MapTileRow(tileId, MapTile.Standard(tileId.value), Text.String(tileId.value.replaceFirstChar { it.uppercase() }), null)
        } else null
}
