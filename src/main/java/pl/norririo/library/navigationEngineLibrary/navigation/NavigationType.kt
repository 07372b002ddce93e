package pl.norririo.library.navigationEngineLibrary.navigation

/**
 * Travel modes; each constant is a plain marker with no data.
 */
enum class NavigationType {
    FOOT,
    BIKE,
    CAR
}
