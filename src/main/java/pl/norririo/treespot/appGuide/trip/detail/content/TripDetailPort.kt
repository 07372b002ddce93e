/*
 * Host actions requested by trip content: navigation, opening a place, and navigation-button
 * visibility.
 */
package pl.norririo.treespot.appGuide.trip.detail.content

import pl.norririo.treespot.guideCommon.item.ItemId

interface TripDetailPort {
    fun hideNavigationButtons()
    fun showNavigationButtons()
    fun startPlaceDetail(itemId: ItemId)
    fun navigateOnTrip()
    fun navigateByGoogle()
}
