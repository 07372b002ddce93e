package pl.norririo.treespot.coretreespotbridge.map.tile.amistad

/** The {z}/{x}/{y} URL template of the Amistad raster tiles, null when there is none. */
interface AmistadRasterTileUrlProvider {
    fun get(): String?
}
