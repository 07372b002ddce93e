/*
 * Wraps the Material range slider for whole numbers. setUp sets bounds, step, both thumbs and one
 * change callback, which it also runs once at once.
 */
package pl.norririo.treespot.application_core.tripDistancePicker

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.slider.RangeSlider

/** A two-thumb range slider over whole numbers. */
class ProgressRangePicker(context: Context, attrs: AttributeSet?) : RangeSlider(context, attrs) {
    val selectedMin: Int get() = values[0].toInt()
    val selectedMax: Int get() = values[1].toInt()

    /** Offers [min]..[max] and selects [from]..[to]; [onChange] hears every move. */
    fun setUp(min: Int, max: Int, from: Int, to: Int, onChange: () -> Unit) {
        clearOnChangeListeners()
        valueFrom = min.toFloat()
        // Keeps the range non-empty, since the slider needs valueTo above valueFrom. Min 3 and max
        // 3 give 3..4.
        valueTo = maxOf(max, min + 1).toFloat()
        stepSize = 1f
        values = listOf(from.coerceIn(min, max).toFloat(), to.coerceIn(min, max).toFloat())
        addOnChangeListener { _, _, _ -> onChange() }
        onChange()
    }
}
