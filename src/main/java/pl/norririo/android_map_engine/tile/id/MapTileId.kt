package pl.norririo.android_map_engine.tile.id

data class MapTileId(val value: String)
