/*
 * Draws the location button as a round coloured dot whose colour and activated flag follow a
 * UserLocationButtonState.
 */
package pl.norririo.library.mapButtonsLibrary.userLocation

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

/** The map's "my location" button: a dot, grey when idle, blue while following, dark blue with the heading. */
class UserLocationButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageButton(context, attrs) {

    /**
     * The 18 dp size becomes the image's intrinsic size.
     */
    private val dot = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setSize(dp(18), dp(18))
    }

    init {
        setImageDrawable(dot)
        setState(UserLocationButtonState.IDLE)
    }

    fun setState(state: UserLocationButtonState) {
        // Activated in every state but IDLE, so state-list drawables on the button can react.
        isActivated = state != UserLocationButtonState.IDLE
        dot.setColor(
            when (state) {
                UserLocationButtonState.IDLE -> Color.GRAY
                UserLocationButtonState.FOLLOW -> Color.rgb(0x19, 0x76, 0xD2)
                // Both heading states share one colour.
                UserLocationButtonState.FOLLOW_BEARING, UserLocationButtonState.FOLLOW_NAVIGATION -> Color.rgb(0x0D, 0x47, 0xA1)
            }
        )
    }

    /**
     * Converts to pixels with truncation: 18 dp at density 2.75 gives 49.5, so 49.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()
}
