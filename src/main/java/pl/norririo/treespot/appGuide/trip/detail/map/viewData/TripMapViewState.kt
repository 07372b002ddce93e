package pl.norririo.treespot.appGuide.trip.detail.map.viewData

import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.TripTrace

/** The trace and the trip's places with a position, in the order the trace passes them. */
data class TripMapViewState(val tripTrace: TripTrace, val tripPlaces: List<Place>)
