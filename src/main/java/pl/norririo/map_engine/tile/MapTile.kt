package pl.norririo.map_engine.tile

sealed class MapTile {
    /** The engine's own map of the given [type] (e.g. "normal", "satellite"). */
    data class Standard(val type: String) : MapTile()

    /** Raster tiles from a {z}/{x}/{y} URL template (http(s) or file). */
    data class Url(val url: String, val tileSize: Int) : MapTile()
}
