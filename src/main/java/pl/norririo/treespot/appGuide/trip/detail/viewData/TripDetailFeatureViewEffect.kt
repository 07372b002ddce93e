package pl.norririo.treespot.appGuide.trip.detail.viewData

import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngineLibrary.navigation.Navigation
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

sealed class TripDetailFeatureViewEffect {
    class OpenGallery(val photos: List<PhotoWithDescription>) : TripDetailFeatureViewEffect()
    class StartNavigation(val navigation: Navigation) : TripDetailFeatureViewEffect()
    object CannotNavigate : TripDetailFeatureViewEffect()
    class NavigateByGoogle(val tripLatLng: LatLngAlt, val userLatLng: LatLngAlt) : TripDetailFeatureViewEffect()
    class NoLocationMessage(val lastLocation: LocationState?) : TripDetailFeatureViewEffect()
    object StopNavigation : TripDetailFeatureViewEffect()
}
