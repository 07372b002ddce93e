/*
 * Drawer menu entry that inflates its layout and fills the image and text from DrawerMenuButton
 * attributes set in XML. JvmOverloads generates the one-, two- and three-argument constructors
 * that code and XML inflation call.
 */
package pl.norririo.treespot.application_core.drawer

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import pl.norririo.treespot.application_core.R

class DrawerButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {
    init {
        View.inflate(context, R.layout.drawer_button, this)
        // Created from code without attributes, the image and text keep the layout's defaults.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.DrawerMenuButton
            )
            try {
                val image: Drawable? = typedArray.getDrawable(R.styleable.DrawerMenuButton_buttonImageSource)
                val buttonText = typedArray.getString(R.styleable.DrawerMenuButton_buttonText)
                findViewById<ImageView>(R.id.drawer_drawable).setImageDrawable(image)
                findViewById<TextView>(R.id.drawer_text).text = buttonText
            } finally {
                // Recycling in finally releases the TypedArray even if a read throws.
                typedArray.recycle()
            }
        }
    }
}
