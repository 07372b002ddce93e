/*
 * A one-off message from the trip content tab, given as a string resource.
 */
package pl.norririo.treespot.appGuide.trip.detail.content.viewData

import androidx.annotation.StringRes

sealed class TripContentViewEffect {
    class ShowMessage(@StringRes val text: Int) : TripContentViewEffect()
}
