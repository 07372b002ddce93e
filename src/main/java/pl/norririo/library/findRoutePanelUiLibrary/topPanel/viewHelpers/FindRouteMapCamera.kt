package pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers

import pl.norririo.android_map_engine.android.AndroidMapView

/** Moves the map for the find-route panel. */
class FindRouteMapCamera(private val mapView: AndroidMapView)
