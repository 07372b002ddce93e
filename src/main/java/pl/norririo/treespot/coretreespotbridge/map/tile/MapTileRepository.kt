package pl.norririo.treespot.coretreespotbridge.map.tile

import android.content.Context
import pl.norririo.android_map_engine.tile.id.MapTileId
import pl.norririo.android_map_engine.tile.id.MapTileIds
import pl.norririo.android_map_engine.tile.row.factory.MapTileFactory
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.map_engine.tile.MapTile
import pl.norririo.treespot.coretreespotbridge.map.tile.amistad.AmistadRasterTileUrlProvider

/**
 * The map tiles to choose from ([mapTileIds] and the factory's own) and the chosen one, kept on the
 * device. Until one is chosen, the Amistad raster map is, when it has a URL, else the first id.
 */
class MapTileRepository(
    private val mapTileFactory: MapTileFactory,
    private val mapTileIds: List<MapTileId>,
    private val amistadTileUrlProvider: AmistadRasterTileUrlProvider,
) {
    private val preferences by lazy { TreespotApplication.application.getSharedPreferences("MAP_TILE", Context.MODE_PRIVATE) }

    val factory: MapTileFactory get() = mapTileFactory

    fun getSelectedId(): MapTileId = preferences.getString(KEY, null)?.let(::MapTileId)
        ?: if (amistadTileUrlProvider.get() != null) MapTileIds.amistadRaster else mapTileIds.first()

    suspend fun getSelectedTile(): MapTile? = mapTileFactory.create(getSelectedId())?.mapTile

    suspend fun selected(id: MapTileId) {
        preferences.edit().putString(KEY, id.value).apply()
    }

    suspend fun getAvailableIds(): List<MapTileId> =
        (mapTileIds + mapTileFactory.possibleIds).distinct().filter { mapTileFactory.create(it) != null }

    private companion object {
        const val KEY = "selected"
    }
}
