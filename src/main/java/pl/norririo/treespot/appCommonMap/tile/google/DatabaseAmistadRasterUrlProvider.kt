package pl.norririo.treespot.appCommonMap.tile.google

import android.content.Context
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.treespot.appCommonMap.R
import pl.norririo.treespot.coretreespotbridge.map.tile.amistad.AmistadRasterTileUrlProvider

/** The Amistad raster tiles on the server the content database comes from (the base URL setting). */
class DatabaseAmistadRasterUrlProvider(private val context: Context) : AmistadRasterTileUrlProvider {
    override fun get(): String? =
        runCatching { TreespotApplication.baseUrl }.getOrNull()?.let { it.trimEnd('/') + "/" + context.getString(R.string.amistad_raster_tiles) }
}
