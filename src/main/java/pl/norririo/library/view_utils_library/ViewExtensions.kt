/*
 * Helpers on View and TextView for clicks, visibility, fade and scale animations, bitmaps, dp and
 * HTML, with static JvmName forms for Java. Hiding always sets GONE, so a hidden view takes no
 * space in the layout.
 */
@file:JvmName("ViewExtensions")

package pl.norririo.library.view_utils_library

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat

private const val ANIMATION_TIME = 200L

val View.layoutInflater: LayoutInflater get() = LayoutInflater.from(context)

fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

fun Array<View>.compoundClick(action: () -> Unit) = forEach { it.onClick(action) }

fun View.showView() {
    visibility = View.VISIBLE
}

fun View.hideView() {
    visibility = View.GONE
}

@JvmName("show")
fun showView(view: View) = view.showView()

@JvmName("hide")
fun hideView(view: View) = view.hideView()

fun View.setVisibilityBoolean(visible: Boolean) = if (visible) showView() else hideView()

fun View.fadeIn() {
    // A fade-out still running or pending would hide the view when it ends, so it is cancelled.
    animate().cancel()
    // A view that is already visible fades from its current alpha instead of jumping to
    // transparent.
    if (visibility != View.VISIBLE) alpha = 0f
    showView()
    animate().alpha(1f).setDuration(ANIMATION_TIME)
}

fun View.fadeOut() {
    // The view keeps its place until the fade ends, then becomes GONE with alpha left at 0.
    animate().alpha(0f).setDuration(ANIMATION_TIME).withEndAction { hideView() }
}

fun View.scaleUp(duration: Long) {
    // A scale-down still running or pending would hide the view when it ends, so it is cancelled.
    animate().cancel()
    // Only a hidden view restarts from scale 0; a visible one grows from its current scale.
    if (visibility != View.VISIBLE) {
        scaleX = 0f
        scaleY = 0f
    }
    showView()
    animate().scaleX(1f).scaleY(1f).setDuration(duration)
}

fun View.scaleDown(duration: Long) {
    animate().scaleX(0f).scaleY(0f).setDuration(duration).withEndAction { hideView() }
}

/**
 * Draws the view at its current size. A view not yet laid out has width or height 0, and
 * createBitmap throws for that.
 */
fun View.toBitmap(): Bitmap =
    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }

fun View.dip(value: Int): Int = context.dip(value)

fun View.dipF(value: Int): Float = context.dipF(value)

fun TextView.setHtml(html: String) {
    text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

fun TextView.setTextColorAttrResource(attr: Int) = setTextColor(context.loadColorAttr(attr))

fun setTextColor(textView: TextView, color: Int) = textView.setTextColor(color)
