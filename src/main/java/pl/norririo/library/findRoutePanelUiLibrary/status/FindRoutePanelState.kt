package pl.norririo.library.findRoutePanelUiLibrary.status

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.findRoutePanelUiLibrary.R

/** What the route status panel shows: a search running, its failure, or the routes found. */
sealed class FindRoutePanelState {
    class Error(val errorText: Text, val retryText: Text = Text.Resource(R.string.try_again)) : FindRoutePanelState()

    class Loading(val loadingText: Text) : FindRoutePanelState()

    /** [shortestRoute] is the one selected at first; [otherRoutes] lists every type found. */
    class Success(header: Text, shortestRoute: FoundRouteInfo, otherRoutes: List<FoundRouteInfo>) : FindRoutePanelState() {
        val readyText = header
        val selectedType = shortestRoute
        val allTypes = otherRoutes
    }
}
