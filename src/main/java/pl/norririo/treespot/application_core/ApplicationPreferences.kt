/*
 * Holds app-wide settings: two persisted boolean flags in a named preferences store of the
 * application, plus companion constants for map tiles, the placeholder photo, icon sizes and the
 * starting camera position.
 */
package pl.norririo.treespot.application_core

import com.google.android.gms.maps.model.LatLng

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.android_shared_preferences_library.Preferences
import pl.norririo.library.android_utils_library.location.toLatLng
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

class ApplicationPreferences : Preferences("APPLICATION_PREFERENCES", TreespotApplication.application) {

    /**
     * Both flags read as false until written, and each is stored under the companion key passed to
     * BoolPref.
     */
    var wasTutorialSeen by BoolPref(SEGMENT_CLICK_TUTORIAL, false)

    var wasFirstTimeRun by BoolPref(WAS_FIRST_RUN, false)

    companion object {
        const val SEGMENT_CLICK_TUTORIAL = "SEGMENT_CLICK_TUTORIAL"
        const val WAS_FIRST_RUN = "WAS_FIRST_RUN"

        var mapTileUrl = "http://tiles.example:8091/styles/basic-preview/{z}/{x}/{y}@2x.png"

        val noPhoto = Photo.Resource(R.drawable.no_photo)

        val defaultMarkerIconSize = ImageSize.XSMALL
        val defaultCategoryIconSize = ImageSize.SMALL

        // The point and zoom are kept as a pair so the camera update can be rebuilt from them. The
        // getter below creates a new ToPointZoom on each access, widening the Float zoom 6.0f to
        // the Double 6.0.
        val baseCameraUpdateIngredients = LatLng(50.056911, 19.93279) to 6.0f
        val defaultCameraUpdate
            get() = CameraPositionUpdate.ToPointZoom(
                baseCameraUpdateIngredients.first.toLatLng(),
                baseCameraUpdateIngredients.second.toDouble()
            )
    }

}
