/*
 * Turns a list of positions into an elevation profile on a line chart, plotting each point's
 * altitude against the cumulative distance from the first point. The first draw builds one filled
 * cubic-bezier dataset. Later draws reuse that dataset, swap in the new entries and refresh the
 * chart.
 */
package pl.norririo.treespot.appCommonMap.graph

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

import kotlin.math.absoluteValue

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.meters
import pl.norririo.library.view_utils_library.loadColorAttr
import pl.norririo.treespot.appCommonMap.R

class ElevationChartView(context: Context, attrs: AttributeSet) :
    RouteChart(context, attrs) {

    private var points: List<LatLngAlt> = emptyList()

    fun draw(points: List<LatLngAlt>) {
        this.points = points
        val elevationList = ArrayList<ElevationInterval>()
        var totalDistance = 0.0.meters

        // Example: points A, B and C with legs of 100 m and 50 m give intervals at 0, 100 and 150
        // m.
        points.forEachIndexed { index, latLngAlt ->
            if (index > 0) {
                totalDistance += points[index - 1].distanceToPoint(latLngAlt)
            }
            elevationList.add(ElevationInterval(latLngAlt.altitude, totalDistance))
        }

        renderElevationChart(elevationList)
    }

    private fun renderElevationChart(elevationList: List<ElevationInterval>) {
        // An empty list falls back to 0 for both, which gives an axis maximum of 100.
        val min = elevationList.map { it.elevation }.minOrNull() ?: 0.0
        val max = elevationList.map { it.elevation }.maxOrNull() ?: 0.0
        // Example: altitudes 200..350 span 150, which is above 100, so the maximum is 350 × 1.25 =
        // 437.5. Altitudes 200..260 span 60, so the maximum is 200 + 100 = 300.
        val heightMax = if ((max - min).absoluteValue > 100) (max * 1.25f) else min + 100

        axisLeft.axisMaximum = heightMax.toFloat()

        val heightChartValues = elevationList.map { Entry(it.totalDistance.inMeters.toFloat(), it.elevation.toFloat()) }

        // Reuses the existing dataset when there is one, which keeps its styling; otherwise it
        // creates the dataset.
        if (data != null &&
            (data as LineData).dataSetCount > 0
        ) loadChartInfo(this, heightChartValues)
        else createChartData(this, "Height", heightChartValues)
    }

    private fun createChartData(chart: LineChart, labelName: String, values: List<Entry>) {
        val set = LineDataSet(values, labelName).apply {
            lineWidth = 2f
            setDrawFilled(true)
            fillDrawable = ContextCompat.getDrawable(context, R.drawable.white_to_primary_gradient)
            setDrawValues(false)
            setDrawIcons(false)
            setDrawCircles(false)
            color = context.loadColorAttr(R.attr.colorSecondary)
        }
        set.mode = LineDataSet.Mode.CUBIC_BEZIER

        val data = LineData(set)
        chart.data = data
        chart.invalidate()
    }

    private fun loadChartInfo(chart: LineChart, values: List<Entry>) {
        // Takes dataset 0 to be the LineDataSet made by createChartData. The set, the data and
        // then the chart are notified in turn so the bounds are recomputed before the redraw.
        val set = (chart.data as LineData).getDataSetByIndex(0) as LineDataSet
        set.values = values
        set.notifyDataSetChanged()
        (chart.data as LineData).notifyDataChanged()
        chart.notifyDataSetChanged()
        chart.invalidate()
    }


}
