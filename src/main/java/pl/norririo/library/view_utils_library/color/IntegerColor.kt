package pl.norririo.library.view_utils_library.color

import android.graphics.Color

data class IntegerColor(val colorValue: Int) {
    /** The same colour with the given alpha, 0..255. */
    fun applyAlpha(alpha: Int) = IntegerColor(Color.argb(alpha, Color.red(colorValue), Color.green(colorValue), Color.blue(colorValue)))
}
