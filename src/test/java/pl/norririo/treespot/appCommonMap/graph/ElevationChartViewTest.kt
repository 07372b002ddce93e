/*
 * Checks that ElevationChartView.draw plots each altitude at the running distance from the first
 * point and raises the left axis maximum above the highest point. It also checks that a second
 * route replaces the values of the single data set instead of adding another.
 */
package pl.norririo.treespot.appCommonMap.graph

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.ContextThemeWrapper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.appCommonMap.R

@RunWith(RobolectricTestRunner::class)
class ElevationChartViewTest {

    @Test
    fun drawsRouteAltitudesAtCumulativeDistances() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val chart = ElevationChartView(context, Robolectric.buildAttributeSet().build())

        // about 111.2 m between neighbours; a 250 m climb leaves 25% headroom over the top
        chart.draw(listOf(200.0, 250.0, 450.0).mapIndexed { i, alt -> LatLngAlt.create(50.0 + i * 0.001, 17.0, alt) })
        val set = chart.data!!.getDataSetByIndex(0)
        // The x values are truncated to whole metres for the comparison: about 111.2 m and 222.4 m
        // become 111 and 222.
        assertEquals(listOf(0f, 111f, 222f), set.values.map { it.x.toInt().toFloat() })
        assertEquals(listOf(200f, 250f, 450f), set.values.map { it.y })
        // 562.5 equals 450 × 1.25.
        assertEquals(562.5f, chart.axisLeft.axisMaximum)

        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        chart.layout(0, 0, 400, 200)
        // Renders the measured chart once onto a bitmap canvas; the test only requires that this
        // completes without throwing.
        chart.draw(Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)))

        // a second route replaces the values of the one set; a flat one spans 100 m over its lowest point
        chart.draw(listOf(LatLngAlt.create(50.0, 17.0, 300.0), LatLngAlt.create(50.0, 17.001, 320.0)))
        assertEquals(1, chart.data!!.dataSetCount)
        assertEquals(listOf(300f, 320f), chart.data!!.getDataSetByIndex(0).values.map { it.y })
        assertEquals(400f, chart.axisLeft.axisMaximum)
    }
}
