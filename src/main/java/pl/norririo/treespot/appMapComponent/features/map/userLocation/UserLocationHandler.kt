/*
 * Connects the user location view model to the map engine. start wires two paths, both run through
 * postOnMap. A move gesture on the map pushes the location button back to IDLE. Each effect event
 * from the view model becomes a camera update, a marker display or a toast. Each call to start
 * adds one more gesture listener and one more effect observer.
 */
package pl.norririo.treespot.appMapComponent.features.map.userLocation

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import pl.norririo.android_map_engine.android.AndroidMapView
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewEffect
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.view_utils_library.toast
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.map_engine.engine.addOnMoveGestureListener
import pl.norririo.treespot.appMapComponent.R

internal class UserLocationHandler(
    private val mapView: AndroidMapView,
    private val context: Context,
    private val userLocationViewModel: UserLocationViewModel,
) {

    fun start(lifecycleOwner: LifecycleOwner) {
        mapView.postOnMap {
            it.addOnMoveGestureListener {
                // Only a non-IDLE state is reset, so repeated drags do not keep setting IDLE.
                if (userLocationViewModel.userLocationState != UserLocationButtonState.IDLE) {
                    userLocationViewModel.setButtonState(UserLocationButtonState.IDLE)
                }
            }
        }
        // Delivery is tied to lifecycleOwner. Each effect is posted to the map so that it is
        // resolved against the engine instance.
        userLocationViewModel.effectData.observeEvent(lifecycleOwner) { effect ->
            mapView.postOnMap {
                it.resolveLocationViewEffect(effect)
            }
        }
    }

    private fun MapEngine<Bitmap>.resolveLocationViewEffect(effect: UserLocationViewEffect) {
        // Camera effects become camera updates, and the three failure effects show a localized
        // toast. Any other effect is ignored.
        when (effect) {
            is UserLocationViewEffect.ShowUserPosition -> showUserPosition(effect.position)
            is UserLocationViewEffect.MoveToPoint -> moveCameraTo(effect.position)
            is UserLocationViewEffect.SetNewBearing -> setBearing(effect.bearing, effect.position)
            is UserLocationViewEffect.SetNewNavigationBearing -> setNavigationBearing(effect.bearing, effect.position)
            UserLocationViewEffect.ResetCamera -> resetCamera()
            UserLocationViewEffect.NoLocationFound -> context.toast(context.getString(R.string.navigation_location_unavailable))
            UserLocationViewEffect.LocationDisabled -> context.toast(context.getString(R.string.location_disabled))
            UserLocationViewEffect.NoPermission -> context.toast(context.getString(R.string.location_permission_denied))
            else -> Unit
        }
    }

    /**
     * Shows the marker first, then moves the camera to the point with animation.
     */
    private fun MapEngine<*>.showUserPosition(position: LatLngAlt) {
        showUserLocationMarker()
        updateCamera(
            CameraPositionUpdate.ToPointZoom(
                position = position,
                animate = true,
            )
        )
    }

    /**
     * Unlike showUserPosition, this passes no animate flag and leaves the marker untouched.
     */
    private fun MapEngine<*>.moveCameraTo(position: LatLngAlt) {
        updateCamera(
            CameraPositionUpdate.ToPointZoom(
                position = position,
            )
        )
    }

    /**
     * Without a position, only the bearing changes. With one, the camera also moves there. For
     * example, a bearing of 90.0 with a null position yields WithAttributes(bearing = 90.0).
     */
    private fun MapEngine<*>.setBearing(bearing: Double, position: LatLngAlt?) {
        updateCamera(
            if (position == null) {
                CameraPositionUpdate.WithAttributes(bearing = bearing)
            } else {
                CameraPositionUpdate.ToPointZoom(position = position, bearing = bearing)
            }
        )
    }

    /**
     * Same split as setBearing, but animated, and it shows the marker first.
     */
    private fun MapEngine<*>.setNavigationBearing(bearing: Double, position: LatLngAlt?) {
        showUserLocationMarker()
        updateCamera(
            if (position == null) CameraPositionUpdate.WithAttributes(bearing = bearing, animate = true)
            else CameraPositionUpdate.ToPointZoom(
                position,
                null,
                true,
                null,
                bearing
            )
        )
    }

    private fun MapEngine<*>.resetCamera() {
        // The arguments are positional, so reordering WithAttributes' parameters would change
        // which settings the two 0.0 values reset.
        updateCamera(
            CameraPositionUpdate.WithAttributes(
                true,
                null,
                0.0,
                0.0,
            )
        )
    }
}
