/*
 * Exercises MapEngine as GoogleMapView provides it, checking each call against the GoogleMap
 * underneath. setUp lays the view out at 800 by 1200 so camera framing and visible bounds have a
 * real size, waits for the engine, then captures the GoogleMap. Tests cover markers and polylines,
 * camera framing, marker clicks, clustering with zoom, and the tile chosen in the selection dialog
 * reaching the map.
 */
package pl.norririo.google_engine

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.UrlTileProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pl.norririo.android_map_engine.tile.id.MapTileIds
import pl.norririo.android_map_engine.tile.row.factory.CompoundMapTileFactory
import pl.norririo.android_map_engine.tile.row.factory.StandardMapTileFactory
import pl.norririo.android_map_engine.tile.selection.dialog.MapTileDialogFacade
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.map_engine.clustering.ClusterGroup
import pl.norririo.map_engine.clustering.ClusterGroupTag
import pl.norririo.map_engine.clustering.ClusterItem
import pl.norririo.map_engine.clustering.icon.IconGenerator
import pl.norririo.map_engine.clustering.renderer.DefaultClusterRenderer
import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.map_engine.marker.Marker
import pl.norririo.map_engine.marker.MarkerOptions
import pl.norririo.map_engine.polyline.PolylineOptions
import pl.norririo.treespot.appCommonMap.tile.google.AmistadGoogleMapTileFactory
import pl.norririo.treespot.application_core.R
import pl.norririo.treespot.coretreespotbridge.map.tile.amistad.AmistadRasterTileUrlProvider

/** The map engine over GoogleMapView (Google Maps stand-in underneath). */
@RunWith(RobolectricTestRunner::class)
class GoogleMapEngineTest {
    private lateinit var activity: Activity
    private lateinit var view: GoogleMapView
    private lateinit var engine: MapEngine<Bitmap>
    private lateinit var google: GoogleMap
    /**
     * A 10 by 20 bitmap makes the icon height checkable: the marker's iconHeight must be 20.
     */
    private val icon = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888)
    private val nysa = LatLngAlt.create(50.4746, 17.3340)

    private class Item(override val latitude: Double, override val longitude: Double) : ClusterItem {
        override val iconCacheKey: String? = null
    }

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        view = GoogleMapView(activity)
        activity.setContentView(view)
        // Measuring and laying out the view gives the map a size, which framing points and reading
        // visible bounds depend on.
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 800, 1200)
        // waitForEngine suspends until the engine exists, and runBlocking keeps setUp synchronous.
        engine = runBlocking { view.waitForEngine() }
        view.postOnGoogleMap { google = it }
    }

    @Test
    fun addsFindsAndRemovesMarkersAndPolylines() {
        val marker = engine.addMarker(MarkerOptions(nysa, icon, tag = "poi"))
        val line = engine.addPolyline(PolylineOptions().apply { addPoints(listOf(nysa, LatLngAlt.create(50.5, 17.4))) })
        assertEquals(listOf("poi"), engine.markers.map { it.tag })
        assertEquals(20, marker.iconHeight)
        assertEquals(listOf(line), engine.polylines.toList())

        engine.removeMarker(marker)
        engine.removePolyline(line)
        assertTrue(engine.markers.isEmpty() && engine.polylines.isEmpty())
        // Removal is checked on the engine's lists and on the GoogleMap itself, so neither keeps a
        // leftover.
        assertTrue(google.markers.isEmpty() && google.polylines.isEmpty())
    }

    @Test
    fun cameraUpdateToPointListFramesAllPoints() {
        val points = listOf(nysa, LatLngAlt.create(50.52, 17.25), LatLngAlt.create(50.41, 17.45))
        // All three points must then lie inside the visible bounds.
        engine.updateCamera(CameraPositionUpdate.ToPointList(points, 50))
        assertTrue(points.all(engine.visibleBounds::isInBounds))
        // 50.7 lies north of every framed point, the northernmost being 50.52, so it must fall
        // outside.
        assertFalse(engine.visibleBounds.isInBounds(LatLngAlt.create(50.7, 17.33)))
    }

    @Test
    fun markerClickReachesItsListener() {
        var clicked: Marker? = null
        engine.setOnMarkerClickListener { clicked = it }
        val marker = engine.addMarker(MarkerOptions(nysa, icon))
        // The click is made on the GoogleMap marker and must come back as the engine's own Marker,
        // checked by identity.
        google.clickMarker(google.markers.single())
        assertSame(marker, clicked)
    }

    @Test
    fun clusteringGroupsCloseItemsAndSplitsThemOnZoom() {
        val generator = object : IconGenerator<Item, Bitmap>() {
            override suspend fun getClusterIcon(cluster: Cluster<Item>) = icon
            override suspend fun getClusterItemIcon(item: Item) = icon
        }
        val group = ClusterGroup(view, DefaultClusterRenderer(view, generator), ClusterGroupTag("pois"))
        // A minimum cluster size of 2 lets the two close items merge while the far one stays
        // alone.
        group.setMinClusterSize(2)
        val close = listOf(Item(50.4746, 17.3340), Item(50.4749, 17.3344))
        val far = Item(50.60, 17.10)
        // At zoom 10 the close items, about 0.0004 degrees apart, fall into one cluster, while the
        // far one, about 0.2 degrees away, does not.
        engine.updateCamera(CameraPositionUpdate.ToPointZoom(nysa, zoom = 10.0))
        runBlocking { group.clusterItems(close + far) }
        // Each marker's tag is its Cluster, and comparing sets of item lists ignores marker order.
        assertEquals(setOf(close, listOf(far)), engine.markers.map { (it.tag as Cluster<*>).items }.toSet())

        var clickedItem: ClusterItem? = null
        engine.addOnClusterItemClickListener { (_, item) -> clickedItem = item }
        engine.updateCamera(CameraPositionUpdate.ToPointZoom(nysa, zoom = 19.0))
        // onCameraIdle is called by hand after zooming to 19 so the group re-clusters, and the
        // three items then get one marker each.
        runBlocking { group.onCameraIdle() }
        assertEquals(3, engine.markers.size)
        // Any marker will do, since each now holds one item, and its click must reach the
        // cluster-item listener with that item.
        google.clickMarker(google.markers.first())
        assertTrue(clickedItem in close + far)
    }

    @Test
    fun tileChosenInTheDialogReachesTheEngine() {
        val amistad = object : AmistadRasterTileUrlProvider {
            // getTileUrl below fills the {z}, {x} and {y} placeholders of this template.
            override fun get() = "http://127.0.0.1:9/amistad/{z}/{x}/{y}.png"
        }
        val factory = CompoundMapTileFactory(StandardMapTileFactory(), AmistadGoogleMapTileFactory("/nonexistent", amistad))
        val dialog = runBlocking {
            // Picking a tile in the dialog calls this lambda, which sets that tile on the engine.
            MapTileDialogFacade().show(activity, factory, factory.possibleIds, MapTileIds.normal) { engine.setTile(it.mapTile) }
        }
        val radios = dialog.findViewById<RadioGroup>(R.id.tile_radio_group)
        (0 until radios.childCount).map { radios.getChildAt(it) as RadioButton }.single { it.text == "Amistad" }.performClick()

        // Choosing an option closes the dialog.
        assertFalse(dialog.isShowing)
        // MAP_TYPE_NONE hides the base map, so only the Amistad tile overlay shows.
        assertEquals(GoogleMap.MAP_TYPE_NONE, google.mapType)
        val provider = google.tileOverlays.single().tileProvider as UrlTileProvider
        // getTileUrl takes x, y and zoom, so (1, 2, 3) puts zoom 3, then x 1, then y 2 into the
        // path.
        assertEquals("http://127.0.0.1:9/amistad/3/1/2.png", provider.getTileUrl(1, 2, 3).toString())
    }
}
