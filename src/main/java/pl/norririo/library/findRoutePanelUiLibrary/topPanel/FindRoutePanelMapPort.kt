package pl.norririo.library.findRoutePanelUiLibrary.topPanel

import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.FindRouteMapCamera

/** The map that the find-route panel moves. */
interface FindRoutePanelMapPort {
    val findRouteMapCamera: FindRouteMapCamera
}
