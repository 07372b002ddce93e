// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only what the app calls.
package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.ValueFormatter

abstract class AxisBase {
    var valueFormatter: ValueFormatter = object : ValueFormatter() {}
    @JvmField var mDecimals = 0
    var axisMaximum = Float.NaN
    var labelCount = 5
        private set
    var drawLabels = true
        private set
    var drawAxisLine = true
        private set

    /**
     * The force flag is ignored and the count is kept unclamped; MPAndroidChart clamps it to 2..25
     * and records force.
     */
    fun setLabelCount(count: Int, force: Boolean) {
        labelCount = count
    }

    fun setDrawLabels(enabled: Boolean) {
        drawLabels = enabled
    }

    fun setDrawAxisLine(enabled: Boolean) {
        drawAxisLine = enabled
    }

    fun setDrawGridLines(enabled: Boolean) {}
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM }

    var position = XAxisPosition.TOP
}

class YAxis : AxisBase() {
    fun setDrawZeroLine(enabled: Boolean) {}
}

class Legend {
    var isEnabled = true
}

class Description {
    var text = ""
}
