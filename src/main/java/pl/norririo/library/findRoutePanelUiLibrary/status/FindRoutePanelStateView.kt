/*
 * Contract for a route panel view that exposes its Android View, renders a FindRoutePanelState and
 * reports retry, navigation type and ready actions through nullable callbacks.
 */
package pl.norririo.library.findRoutePanelUiLibrary.status

import android.view.View
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationType

interface FindRoutePanelStateView {
    val view: View

    var onRetryClicked: (() -> Unit)?

    var onNavigationTypeChanged: ((NavigationType) -> Unit)?

    var onReadyClicked: (() -> Unit)?

    fun render(state: FindRoutePanelState)
}
