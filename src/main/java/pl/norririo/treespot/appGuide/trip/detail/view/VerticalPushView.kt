package pl.norririo.treespot.appGuide.trip.detail.view

import android.view.View

class VerticalPushView(
    val viewToPush: View,
    val viewToPushFrom: View,
    val margin: Int
) {
    private var initialPosition: Float = Float.NaN

    // Moves viewToPush up when viewToPushFrom comes closer than its height plus margin.
    fun validate() {
        // NaN means "not captured yet", so the first call records viewToPush.y as the fixed
        // reference for later calls.
        if (initialPosition.isNaN()) {
            initialPosition = viewToPush.y
        }

        val distance = viewToPushFrom.y - initialPosition

        val minDistance = viewToPush.height + margin
        if (distance < minDistance) {
            // E.g. height 40, margin 8, distance 30 gives translationY -18.
            val translation = -(minDistance - distance)
            println("Translation $translation minDistance $minDistance distance $distance ")
            viewToPush.translationY = translation
        } else {
            viewToPush.translationY = 0f
        }
    }


}
