package pl.norririo.android_map_engine.tile.id

object MapTileIds {
    val normal = MapTileId("normal")
    val satellite = MapTileId("satellite")
    val terrain = MapTileId("terrain")
    val hybrid = MapTileId("hybrid")
    val amistadRaster = MapTileId("amistadRaster")
    val amistadVector = MapTileId("amistadVector")

    /** The engine's own maps. */
    val standard = listOf(normal, satellite, terrain, hybrid)
}
