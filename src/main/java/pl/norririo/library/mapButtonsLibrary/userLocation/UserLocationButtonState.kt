package pl.norririo.library.mapButtonsLibrary.userLocation

/** IDLE: the map stands; FOLLOW: it follows the user; FOLLOW_BEARING: also turns with the user's heading; FOLLOW_NAVIGATION: as the navigation leads. */
enum class UserLocationButtonState { IDLE, FOLLOW, FOLLOW_BEARING, FOLLOW_NAVIGATION }
