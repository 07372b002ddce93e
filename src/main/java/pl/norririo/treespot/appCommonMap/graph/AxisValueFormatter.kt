/*
 * Axis label formatter that prints values with the fixed number of decimal places given at
 * construction.
 */
package pl.norririo.treespot.appCommonMap.graph

import com.github.mikephil.charting.formatter.ValueFormatter

import java.text.DecimalFormat

class AxisValueFormatter(private var digits: Int) : ValueFormatter() {

    private var mFormat: DecimalFormat

    init {
        // Example: digits 2 builds the pattern "###########0.00", so 3.14159 prints as 3.14;
        // digits 0 adds no decimal point.
        val buffer = StringBuffer()
        for (i in 0 until digits) {
            if (i == 0) buffer.append(".")
            buffer.append("0")
        }
        mFormat = DecimalFormat("###########0$buffer")
    }

    override fun getFormattedValue(value: Float): String {
        return mFormat.format(value.toDouble())
    }

    fun getDecimalDigits(): Int {
        return digits
    }

}
