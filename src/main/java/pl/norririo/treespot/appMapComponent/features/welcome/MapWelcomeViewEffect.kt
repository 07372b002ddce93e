package pl.norririo.treespot.appMapComponent.features.welcome

import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi

/**
 * One-off effects from the welcome view model: a picked point to show, or a request to clear the
 * search.
 */
internal sealed class MapWelcomeViewEffect {

    class SelectedMapRoutePoi(val poi: MapRoutePoi) : MapWelcomeViewEffect()
    object ClearSearch : MapWelcomeViewEffect()
}
