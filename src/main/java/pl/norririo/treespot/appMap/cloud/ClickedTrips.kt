package pl.norririo.treespot.appMap.cloud

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.treespot.guideCommon.trip.Trip

/** The trips on the route a tap hit, and the point of the route that was hit. */
class ClickedTrips(val trips: List<Trip>, val position: LatLng)
