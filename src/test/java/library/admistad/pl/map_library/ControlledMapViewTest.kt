/*
 * Checks under Robolectric that ControlledMapView drives the GoogleMap it wraps. The navigation
 * overlay's start and end markers should swap when reversed, and a PoiCreator's markers should
 * open info windows whose clicks reach the item callback. Each test hosts the view in a fresh
 * activity and captures the GoogleMap through runOnMap before acting.
 */
package library.admistad.pl.map_library

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import library.admistad.pl.map_library.Clustering.AbstractClusterInfoAdapter
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import library.admistad.pl.map_library.Poi.PoiCreator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.map_engine.clustering.ClusterItem
import pl.norririo.map_engine.clustering.icon.IconGenerator
import pl.norririo.treespot.appCommonMap.MapNavigationOverlay

/** The Google-map helpers that the guide's maps use, on ControlledMapView (Google Maps stand-in underneath). */
@RunWith(RobolectricTestRunner::class)
class ControlledMapViewTest {
    private lateinit var activity: Activity
    private lateinit var view: ControlledMapView
    private lateinit var google: GoogleMap

    /**
     * The name keeps the two places distinct under data-class equality.
     */
    private data class Place(val name: String, override val latitude: Double, override val longitude: Double) : ClusterItem {
        override val iconCacheKey: String? = null
    }

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        view = ControlledMapView(activity)
        activity.setContentView(view)
        // The tests read google after this, so they depend on the callback having run by the time
        // setUp returns.
        view.runOnMap { google = it }
    }

    @Test
    fun navigationOverlayReversesStartAndEndFlags() {
        val overlay = MapNavigationOverlay(view)
        overlay.showStartMarker(LatLngAlt.create(50.47, 17.33))
        overlay.showEndMarker(LatLngAlt.create(50.50, 17.40))
        // After reversing, Start sits at the end point's latitude (50.50) and End at the start
        // point's latitude (50.47), which is what the assertion checks.
        overlay.reverseMarkers()
        assertEquals(mapOf("Start" to 50.50, "End" to 50.47), google.markers.associate { it.title to it.position.latitude })
    }

    @Test
    fun poiClickOpensItsInfoWindowWhoseClickReachesTheCallback() {
        val icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        var opened: Place? = null
        // With only two items and minClusterSize 5, the test expects each place on its own marker,
        // so the castle's marker can be found by its latitude.
        val creator = PoiCreator(
            map = view,
            context = activity,
            infoWindowAdapter = object : AbstractClusterInfoAdapter<Place>(activity) {
                override fun getInfoContents(marker: Marker, item: Place?): View? = null
                override fun getInfoWindow(marker: Marker, item: Place?): View? = null
            },
            minClusterSize = 5,
            onInfoWindowClick = { place, _ -> opened = place },
            iconGenerator = object : IconGenerator<Place, Bitmap>() {
                override suspend fun getClusterIcon(cluster: Cluster<Place>) = icon
                override suspend fun getClusterItemIcon(item: Place) = icon
            },
        )
        val castle = Place("castle", 50.4739, 17.3339)
        creator.setItems(listOf(castle, Place("church", 50.4750, 17.3330)))
        // Draining the main looper lets work that setItems posts there, such as icon generation
        // and marker placement, finish before the markers are read.
        shadowOf(Looper.getMainLooper()).idle()

        val marker = google.markers.single { it.position.latitude == castle.latitude }
        // Clicking the marker opens its info window. The info-window click then reaches
        // onInfoWindowClick with the Place behind that marker, and the test checks that Place by
        // identity.
        google.clickMarker(marker)
        google.clickInfoWindow(marker)
        assertEquals(true, marker.isInfoWindowShown)
        assertSame(castle, opened)
    }
}
