package pl.norririo.treespot.appGuide.trip.detail.view

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/** A sheet's white background whose top corners round less the further the sheet is pulled up. */
class BackgroundCreator(private val cornerRadius: Int) {
    fun onNewOffset(slideOffset: Float): Drawable = GradientDrawable().apply {
        setColor(Color.WHITE)
        val radius = cornerRadius * (1f - slideOffset.coerceIn(0f, 1f))
        cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
    }
}
