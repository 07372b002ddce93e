/*
 * Tests the tile repository as the main map module builds it. The amistad raster id joins the
 * standard ids only while the URL provider returns a URL, and with no choice made it is then the
 * selected tile, as a URL tile of size 256. Each assertion builds a new repository, so a choice
 * made with `selected` must be stored outside the instance.
 */
package pl.norririo.treespot.coretreespotbridge.map.tile

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.android_map_engine.tile.id.MapTileIds
import pl.norririo.android_map_engine.tile.row.factory.CompoundMapTileFactory
import pl.norririo.android_map_engine.tile.row.factory.StandardMapTileFactory
import pl.norririo.map_engine.tile.MapTile
import pl.norririo.treespot.appCommonMap.tile.google.AmistadGoogleMapTileFactory
import pl.norririo.treespot.coretreespotbridge.map.tile.amistad.AmistadRasterTileUrlProvider

/** The main map's tile choice as MainMapModule builds it. */
@RunWith(RobolectricTestRunner::class)
class MapTileRepositoryTest {
    /**
     * Read by the provider on every `get`; null means no amistad source, and the test sets it
     * later.
     */
    private var amistadUrl: String? = null
    private val urlProvider = object : AmistadRasterTileUrlProvider {
        override fun get() = amistadUrl
    }

    /**
     * Both the compound factory and the repository use the same provider, so one change to
     * `amistadUrl` reaches both.
     */
    private fun repository() = MapTileRepository(
        mapTileFactory = CompoundMapTileFactory(StandardMapTileFactory(), AmistadGoogleMapTileFactory("/nonexistent", urlProvider)),
        mapTileIds = MapTileIds.standard,
        amistadTileUrlProvider = urlProvider,
    )

    @Test
    fun amistadTilesComeWithTheirUrlAndAChoiceIsKept() = runBlocking {
        assertEquals(MapTileIds.standard, repository().getAvailableIds())
        assertEquals(MapTile.Standard("normal"), repository().getSelectedTile())

        amistadUrl = "http://127.0.0.1:9/amistad/{z}/{x}/{y}.png"
        assertEquals(MapTileIds.standard + MapTileIds.amistadRaster, repository().getAvailableIds())
        // With no choice made, the amistad tile is selected as soon as it becomes available.
        assertEquals(MapTile.Url(amistadUrl!!, 256), repository().getSelectedTile())

        // The choice is made on one repository and read back from another.
        repository().selected(MapTileIds.satellite)
        assertEquals(MapTile.Standard("satellite"), repository().getSelectedTile())
    }
}
