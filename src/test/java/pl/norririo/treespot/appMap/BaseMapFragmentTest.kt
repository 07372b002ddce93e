/*
 * Checks how the user-location button of a guide map switches between follow modes and drops back
 * to idle once the map is dragged. The test builds a bare activity with a GPS fix, adds a concrete
 * map fragment, and wires one activity-scoped view model into both the position and the button
 * before clicking.
 */
package pl.norririo.treespot.appMap

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel

/** A guide map (BaseMapFragment) with the user-location button and its view model. */
@RunWith(RobolectricTestRunner::class)
class BaseMapFragmentTest {

    /**
     * Concrete subclass that only supplies the layout id, so the base map fragment can be added on
     * its own.
     */
    class TripMap : BaseMapFragment() {
        override val baseMapLayoutId = R.layout.fragment_trip_map
    }

    @Test
    fun locationButtonBringsTheMapToTheUserUntilTheUserDragsIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The fix carries a bearing of 90 degrees, which the bearing-follow mode is expected to
        // apply to the camera.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 50.4746; longitude = 17.3340; bearing = 90f; time = 1
        })
        val fragment = TripMap()
        // commitNow creates the fragment's views at once, so mapView is available below.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Scoped to the activity, so the same view model instance serves both prepare calls.
        val viewModel = ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory(activity.application as Application))
            .get(UserLocationViewModel::class.java)
        val button = UserLocationButton(activity)
        fragment.prepareUserLocationPosition(viewModel)
        fragment.prepareUserLocationButton(button, viewModel)
        lateinit var map: GoogleMap
        fragment.mapView.runOnMap { map = it }

        // The first click switches to follow and centres the camera on the fix.
        button.performClick()
        assertEquals(UserLocationButtonState.FOLLOW, viewModel.userLocationState)
        assertEquals(LatLng(50.4746, 17.3340), map.cameraPosition.target)

        // The second click turns on bearing follow once posted work has run; a third goes back to
        // follow and resets the bearing to 0.
        button.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(UserLocationButtonState.FOLLOW_BEARING, viewModel.userLocationState)
        assertEquals(90f, map.cameraPosition.bearing)
        button.performClick()
        assertEquals(UserLocationButtonState.FOLLOW, viewModel.userLocationState)
        assertEquals(0f, map.cameraPosition.bearing)

        // Dragging the map and letting 2 seconds of looper time pass must return the button to
        // idle and leave the camera where it was dragged.
        map.dragTo(LatLng(50.5, 17.4))
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(UserLocationButtonState.IDLE, viewModel.userLocationState)
        assertEquals(LatLng(50.5, 17.4), map.cameraPosition.target)
    }
}
