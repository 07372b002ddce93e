package pl.norririo.library.navigationEngineLibrary.navigation

/**
 * A travel mode, named by the route finder's raw type.
 */
@JvmInline
value class NavigationType(val rawType: String)
