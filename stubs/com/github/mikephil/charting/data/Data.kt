// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only what the app calls.
package com.github.mikephil.charting.data

import android.graphics.Color
import android.graphics.drawable.Drawable

open class Entry(val x: Float, val y: Float)

class LineDataSet(var values: List<Entry>, val label: String) {
    enum class Mode { LINEAR, CUBIC_BEZIER }

    var lineWidth = 1f
    var color = Color.BLUE
    var mode = Mode.LINEAR
    var fillDrawable: Drawable? = null
    var drawFilled = false
        private set

    fun setDrawFilled(filled: Boolean) {
        drawFilled = filled
    }

    /**
     * Does nothing here, as do the next two setters; in MPAndroidChart each stores its drawing
     * flag.
     */
    fun setDrawValues(enabled: Boolean) {}

    fun setDrawIcons(enabled: Boolean) {}

    fun setDrawCircles(enabled: Boolean) {}

    fun notifyDataSetChanged() {}
}

class LineData(vararg dataSets: LineDataSet) {
    private val sets = dataSets.toList()

    val dataSetCount get() = sets.size

    /**
     * An index out of range throws here; MPAndroidChart returns null instead.
     */
    fun getDataSetByIndex(index: Int) = sets[index]

    fun notifyDataChanged() {}
}
