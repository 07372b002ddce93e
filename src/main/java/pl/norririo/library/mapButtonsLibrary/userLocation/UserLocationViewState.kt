package pl.norririo.library.mapButtonsLibrary.userLocation

/** [rotation]: the button icon's turn (degrees) against the map's bearing. */
data class UserLocationViewState(
    val buttonStateUser: UserLocationButtonState = UserLocationButtonState.IDLE,
    val rotation: Float = 0f,
)
