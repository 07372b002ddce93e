/*
 * One-shot map commands from the location view model: moving or turning the camera, resetting it,
 * or reporting why no location was obtained. Bearing effects may carry no position.
 */
package pl.norririo.library.mapButtonsLibrary.userLocation

import pl.norririo.library.latLngAlt.LatLngAlt

sealed class UserLocationViewEffect {
    class ShowUserPosition(val position: LatLngAlt) : UserLocationViewEffect()
    class MoveToPoint(val position: LatLngAlt) : UserLocationViewEffect()
    class SetNewBearing(val bearing: Double, val position: LatLngAlt?) : UserLocationViewEffect()
    class SetNewNavigationBearing(val bearing: Double, val position: LatLngAlt?) : UserLocationViewEffect()
    object ResetCamera : UserLocationViewEffect()
    object NoLocationFound : UserLocationViewEffect()
    object LocationDisabled : UserLocationViewEffect()
    object NoPermission : UserLocationViewEffect()
}
