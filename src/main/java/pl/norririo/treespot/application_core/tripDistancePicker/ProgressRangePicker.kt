package pl.norririo.treespot.application_core.tripDistancePicker

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.SeekBar

/** Picks a range in [min]..[max] with two bars, its lower and its upper end. */
class ProgressRangePicker(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val lower = SeekBar(context)
    private val upper = SeekBar(context)
    var min = 0
        private set
    var max = 0
        private set
    private var onChanged: () -> Unit = {}

    val selectedMin: Int get() = min + lower.progress
    val selectedMax: Int get() = min + upper.progress

    init {
        orientation = VERTICAL
        listOf(lower, upper).forEach { bar ->
            addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // the ends never cross
                    if (bar == lower && progress > upper.progress) upper.progress = progress
                    if (bar == upper && progress < lower.progress) lower.progress = progress
                    onChanged()
                }
                override fun onStartTrackingTouch(seekBar: SeekBar) = Unit
                override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
            })
        }
    }

    fun setRange(min: Int, max: Int, selectedMin: Int, selectedMax: Int, onChanged: () -> Unit) {
        this.onChanged = {}
        this.min = min
        this.max = max
        lower.max = max - min
        upper.max = max - min
        upper.progress = selectedMax.coerceIn(min, max) - min
        lower.progress = selectedMin.coerceIn(min, max) - min
        this.onChanged = onChanged
        onChanged()
    }

    fun isWhole() = selectedMin == min && selectedMax == max
}
