/*
 * One-off navigation events: navigation has started, or has finished.
 */
package pl.norririo.library.navigationViewLibrary.viewData

sealed class NavigationStatusViewEffect {
    object NavigationStarted : NavigationStatusViewEffect()
    object NavigationFinished : NavigationStatusViewEffect()
}
