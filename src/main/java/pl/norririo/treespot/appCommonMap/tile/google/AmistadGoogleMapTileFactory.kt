package pl.norririo.treespot.appCommonMap.tile.google

import java.io.File
import pl.norririo.android_map_engine.tile.id.MapTileId
import pl.norririo.android_map_engine.tile.id.MapTileIds
import pl.norririo.android_map_engine.tile.row.MapTileRow
import pl.norririo.android_map_engine.tile.row.factory.MapTileFactory
import pl.norririo.library.android_utils_library.Text
import pl.norririo.map_engine.tile.MapTile
import pl.norririo.treespot.coretreespotbridge.map.tile.amistad.AmistadRasterTileUrlProvider

/**
 * The Amistad raster map for the Google engine: offline tiles ({z}/{x}/{y}.png) under [filesPath]
 * when there are any, otherwise the provider's URL; no row when neither is there.
 */
class AmistadGoogleMapTileFactory(
    val filesPath: String,
    val amistadTileUrlProvider: AmistadRasterTileUrlProvider,
) : MapTileFactory {
    override val possibleIds: List<MapTileId> = listOf(MapTileIds.amistadRaster)

    override suspend fun create(tileId: MapTileId): MapTileRow? {
        if (tileId != MapTileIds.amistadRaster) return null
        val dir = File(filesPath)
        val url = if (dir.list().isNullOrEmpty()) amistadTileUrlProvider.get() ?: return null
        else dir.toURI().toString().trimEnd('/') + "/{z}/{x}/{y}.png"
        return MapTileRow(tileId, MapTile.Url(url, 256), Text.String("Amistad"), null)
    }
}
