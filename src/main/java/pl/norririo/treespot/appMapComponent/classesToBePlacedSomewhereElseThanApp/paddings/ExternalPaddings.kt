/*
 * Four side paddings that add side by side and can be read from a window's system insets.
 */
package pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings

import android.view.WindowInsets

data class ExternalPaddings(
    val left: Int = 0,
    val top: Int = 0,
    val right: Int = 0,
    val bottom: Int = 0,
) {
    /**
     * Sums each side apart: (10, 0, 0, 20) plus (5, 5, 0, 0) is (15, 5, 0, 20).
     */
    operator fun plus(other: ExternalPaddings) =
        ExternalPaddings(left + other.left, top + other.top, right + other.right, bottom + other.bottom)

    companion object {
        @Suppress("DEPRECATION")
        fun from(insets: WindowInsets) = ExternalPaddings(
            insets.systemWindowInsetLeft,
            insets.systemWindowInsetTop,
            insets.systemWindowInsetRight,
            insets.systemWindowInsetBottom,
        )
    }
}
