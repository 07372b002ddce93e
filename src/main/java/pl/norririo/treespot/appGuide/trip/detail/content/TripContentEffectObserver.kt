/*
 * Builds the handler that shows the trip content tab's one-off effects as short snackbars on the
 * given view.
 */
package pl.norririo.treespot.appGuide.trip.detail.content

import android.view.View
import com.google.android.material.snackbar.Snackbar
import pl.norririo.treespot.appGuide.trip.detail.content.viewData.TripContentViewEffect

internal fun contentEffectObserver(view: View): (TripContentViewEffect) -> Unit = { effect ->
    when (effect) {
        is TripContentViewEffect.ShowMessage -> Snackbar.make(view, effect.text, Snackbar.LENGTH_SHORT).show()
    }
}
