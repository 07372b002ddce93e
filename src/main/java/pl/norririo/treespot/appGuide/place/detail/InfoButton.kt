/*
 * A custom view that shows an icon over a background image with a caption beneath or beside it.
 * The constructor inflates info_button into itself and fills the icon and caption from XML
 * attributes. setButtonDisabled can later grey the whole control out.
 */
package pl.norririo.treespot.appGuide.place.detail

import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import pl.norririo.library.view_utils_library.setTextColor
import pl.norririo.treespot.appGuide.R
import android.content.Context

class InfoButton : ConstraintLayout {
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        // Inflation must come first, because the findViewById calls below look up children that
        // only exist once info_button is attached to this layout.
        inflate(context, R.layout.info_button, this)
        // When the view is created from code with no attributes, this block is skipped and the
        // icon and caption keep the values set in info_button.
        attrs?.let { attributes ->
            context.obtainStyledAttributes(attributes, R.styleable.ResidingMenuButton).apply {
                try {
                    // Both values come back null if the attribute is absent from the XML tag. A
                    // null drawable clears the icon, and null text gives an empty caption.
                    val imageDrawable =
                        getDrawable(R.styleable.ResidingMenuButton_infoButtonImageSource)
                    val text =
                        getString(R.styleable.ResidingMenuButton_infoButtonText)
                    findViewById<ImageView>(R.id.info_drawable).setImageDrawable(imageDrawable)
                    findViewById<TextView>(R.id.info_text).text = text
                } finally {
                    // Recycling in finally returns the TypedArray even if a lookup throws.
                    recycle()
                }
            }
        }
    }

    /**
     * Applies the same gray to the icon, its background and the caption, and stops the icon and
     * caption taking clicks.
     */
    fun setButtonDisabled() {
        findViewById<ImageView>(R.id.info_drawable).setImageTintList(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    context, R.color.gray_text_color
                )
            )
        )
        findViewById<ImageView>(R.id.info_drawable_background).setImageTintList(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    context, R.color.gray_text_color
                )
            )
        )
        setTextColor(
            findViewById<TextView>(R.id.info_text),
            ContextCompat.getColor(context, R.color.gray_text_color)
        )

        findViewById<TextView>(R.id.info_text).isClickable = false
        findViewById<ImageView>(R.id.info_drawable).isClickable = false
    }
}
