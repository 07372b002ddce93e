/*
 * An ImageView that clips all of its drawing to a rounded rectangle. The corner radius comes from
 * the RoundedRectangleImage_radius styled attribute and is read once at construction. The shape is
 * rebuilt from the current width and height on every draw, so a resize needs no extra handling.
 */
package pl.norririo.treespot.applicationCoreUi.roundedImage

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView

import pl.norririo.treespot.applicationCoreUi.R

class RoundedRectangleImage(context: Context, attrs: AttributeSet?): ImageView(context,attrs){

    private val radius: Float

    private val path: Path

    init {

        // Init Styleable
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.RoundedRectangleImage, 0, 0)
        // The radius defaults to 0, which leaves square corners. recycle runs in finally so the
        // TypedArray is released even if reading it throws.
        radius = try {
            typedArray.getDimension(R.styleable.RoundedRectangleImage_radius, 0.0f)
        } finally {
            typedArray.recycle()
        }

        // Init Path for Clipping
        path = Path()
    }

    override fun onDraw(canvas: Canvas) {
        // Reset drops the previous frame's rectangle; without it, each draw would append another
        // shape to the same path.
        path.reset()
        path.addRoundRect(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            radius,
            radius,
            Path.Direction.CCW
        )
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
