/*
 * Switches the Google map between its built-in map types and a URL-template tile overlay, removing
 * the previous overlay first.
 */
package pl.norririo.google_engine

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.UrlTileProvider
import java.net.URL
import pl.norririo.map_engine.tile.MapTile

private val standardTypes = mapOf(
    "normal" to GoogleMap.MAP_TYPE_NORMAL, "satellite" to GoogleMap.MAP_TYPE_SATELLITE,
    "terrain" to GoogleMap.MAP_TYPE_TERRAIN, "hybrid" to GoogleMap.MAP_TYPE_HYBRID,
)

/** Shows [tile] instead of the [current] overlay; returns the overlay it added. */
fun GoogleMap.showTile(tile: MapTile, current: TileOverlay?): TileOverlay? {
    current?.remove()
    return when (tile) {
        is MapTile.Standard -> {
            // Unknown type names fall back to the normal map.
            mapType = standardTypes[tile.type] ?: GoogleMap.MAP_TYPE_NORMAL
            null
        }
        is MapTile.Url -> {
            // MAP_TYPE_NONE hides Google's base map, so only the custom tiles show.
            mapType = GoogleMap.MAP_TYPE_NONE
            addTileOverlay(TileOverlayOptions().tileProvider(UrlTemplateTileProvider(tile)))
        }
    }
}

private class UrlTemplateTileProvider(private val tile: MapTile.Url) : UrlTileProvider(tile.tileSize, tile.tileSize) {
    /**
     * Fills the {x}, {y} and {z} placeholders. For example, x=3, y=5, zoom=4 turns
     * .../{z}/{x}/{y}.png into .../4/3/5.png.
     */
    override fun getTileUrl(x: Int, y: Int, zoom: Int): URL =
        URL(tile.url.replace("{x}", "$x").replace("{y}", "$y").replace("{z}", "$zoom"))
}
