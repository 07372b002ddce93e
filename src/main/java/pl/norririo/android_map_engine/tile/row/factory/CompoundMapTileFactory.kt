package pl.norririo.android_map_engine.tile.row.factory

import pl.norririo.android_map_engine.tile.id.MapTileId

/** Asks [mapTileFactory1] first, then [mapTileFactory2]. */
class CompoundMapTileFactory(
    private val mapTileFactory1: MapTileFactory,
    private val mapTileFactory2: MapTileFactory,
) : MapTileFactory {
    override val possibleIds: List<MapTileId>
        get() = (mapTileFactory1.possibleIds + mapTileFactory2.possibleIds).distinct()

    override suspend fun create(tileId: MapTileId) = mapTileFactory1.create(tileId) ?: mapTileFactory2.create(tileId)
}
