/*
 * Base line chart for route profiles with a fixed, non-interactive look: labels appear only on the
 * bottom and left axes, with no grid, legend, description or touch. Both labeled axes print their
 * values as distances through the meters unit.
 */
package pl.norririo.treespot.appCommonMap.graph

import android.content.Context
import android.util.AttributeSet

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.ValueFormatter

import pl.norririo.library.units.distance.meters

open class RouteChart(context: Context, attrs: AttributeSet) : LineChart(context, attrs) {

    /**
     * Runs in the constructor, so every subclass has this styling before any data is set.
     */
    init {
        setupXAxis()
        setupAxisRight()
        setupAxisLeft()
        defaultSetup()
    }

    private fun defaultSetup() {
        setDrawBorders(false)
        setDrawGridBackground(false)
        // With touch off, the chart cannot be panned, zoomed or highlighted.
        setTouchEnabled(false)
        legend.isEnabled = false
        description.text = ""
    }

    private fun setupAxisLeft() {
        axisLeft.valueFormatter = AxisValueFormatter(axisLeft.mDecimals)
        // Forces exactly 5 evenly spaced labels, placed from the axis minimum to its maximum.
        axisLeft.setLabelCount(5, true)
        axisLeft.setDrawGridLines(false)
        axisLeft.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return value.toDouble().meters.toStringKmMetres()
            }
        }
    }

    private fun setupAxisRight() {
        axisRight.setDrawLabels(false)
        axisRight.setDrawGridLines(false)
        axisRight.setDrawZeroLine(false)
        axisRight.setDrawAxisLine(false)
    }

    private fun setupXAxis() {
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(true)
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return value.toDouble().meters.toStringKmMetres()
            }
        }
    }

}
