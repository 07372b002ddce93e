// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only what the
// app calls. It draws each data set as a straight-segment line (filled below when asked), the left
// axis labels and the bottom x axis labels.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData

open class LineChart(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    val axisLeft = YAxis()
    val axisRight = YAxis()
    val xAxis = XAxis()
    val legend = Legend()
    val description = Description()
    var data: LineData? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, resources.displayMetrics)

    /**
     * These four methods are empty here. In MPAndroidChart they toggle borders, the grid
     * background and touch, and notifyDataSetChanged recomputes the chart from its data.
     */
    fun setDrawBorders(enabled: Boolean) {}

    fun setDrawGridBackground(enabled: Boolean) {}

    fun setTouchEnabled(enabled: Boolean) {}

    fun notifyDataSetChanged() {}

    override fun onDraw(canvas: Canvas) {
        val sets = data?.let { d -> (0 until d.dataSetCount).map(d::getDataSetByIndex) }.orEmpty()
        val entries = sets.flatMap { it.values }
        if (entries.isEmpty()) return
        val minX = entries.minOf { it.x }
        val maxX = entries.maxOf { it.x }
        val minY = entries.minOf { it.y }
        val maxY = axisLeft.axisMaximum.takeUnless { it.isNaN() } ?: entries.maxOf { it.y }
        val left = if (axisLeft.drawLabels) textSize * 5 else 0f
        val bottom = height - textSize * 2
        val x = { v: Float -> left + (width - left) * (if (maxX > minX) (v - minX) / (maxX - minX) else 0f) }
        val y = { v: Float -> bottom - bottom * (if (maxY > minY) (v - minY) / (maxY - minY) else 0f) }

        paint.color = Color.GRAY
        paint.textSize = textSize
        if (axisLeft.drawLabels) for (i in 0 until axisLeft.labelCount) {
            val v = minY + (maxY - minY) * i / (axisLeft.labelCount - 1).coerceAtLeast(1)
            canvas.drawText(axisLeft.valueFormatter.getFormattedValue(v), 0f, y(v), paint)
        }
        if (xAxis.drawAxisLine) canvas.drawLine(left, bottom, width.toFloat(), bottom, paint)
        // This always draws three x labels, at the minimum, middle and maximum x, aligned left,
        // center and right, whereas MPAndroidChart uses the axis label count. The legend and
        // description are never drawn.
        for (i in 0..2) {
            val v = minX + (maxX - minX) * i / 2
            paint.textAlign = Paint.Align.values()[i]
            canvas.drawText(xAxis.valueFormatter.getFormattedValue(v), x(v), height.toFloat(), paint)
        }
        paint.textAlign = Paint.Align.LEFT

        sets.forEach { set ->
            val line = Path()
            set.values.forEachIndexed { i, e -> if (i == 0) line.moveTo(x(e.x), y(e.y)) else line.lineTo(x(e.x), y(e.y)) }
            set.fillDrawable?.takeIf { set.drawFilled && set.values.isNotEmpty() }?.let { fill ->
                val area = Path(line).apply {
                    lineTo(x(set.values.last().x), bottom)
                    lineTo(x(set.values.first().x), bottom)
                    close()
                }
                canvas.save()
                canvas.clipPath(area)
                fill.setBounds(left.toInt(), 0, width, bottom.toInt())
                fill.draw(canvas)
                canvas.restore()
            }
            paint.color = set.color
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = set.lineWidth * resources.displayMetrics.density
            canvas.drawPath(line, paint)
            paint.style = Paint.Style.FILL
        }
    }
}
