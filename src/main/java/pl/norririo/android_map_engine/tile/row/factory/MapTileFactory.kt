package pl.norririo.android_map_engine.tile.row.factory

import pl.norririo.android_map_engine.tile.id.MapTileId
import pl.norririo.android_map_engine.tile.row.MapTileRow

interface MapTileFactory {
    val possibleIds: List<MapTileId>

    /** Null when this factory cannot make the tile. */
    suspend fun create(tileId: MapTileId): MapTileRow?
}
