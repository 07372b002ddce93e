package pl.norririo.library.findRoutePanelUiLibrary.topPanel

import pl.norririo.library.latLngAlt.LatLng

/** A point chosen in the find-route panel, before any route is found. */
data class FindRouteSketchPoint(val position: LatLng)
