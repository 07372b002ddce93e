package pl.norririo.treespot.appGuide.trip.recommended

import pl.norririo.treespot.guideCommon.item.ItemId

/** Actions a recommended trip list asks its host to carry out. */
interface RecommendedTripListPort {
    fun openTrips()
    fun navigateToTripDetail(tripId: ItemId)
}
