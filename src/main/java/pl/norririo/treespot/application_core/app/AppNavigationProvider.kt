package pl.norririo.treespot.application_core.app

/** A screen host that navigates the app. */
interface AppNavigationProvider {
    val appNavigation: AppNavigation
}
