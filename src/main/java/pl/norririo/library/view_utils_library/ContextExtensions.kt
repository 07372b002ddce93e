/*
 * Context and Fragment shortcuts for inflaters, dp conversion, toasts and colours. The JvmName
 * file and function names give Java callers static forms such as ContextExtensions.dipOf(context,
 * 8).
 */
@file:JvmName("ContextExtensions")

package pl.norririo.library.view_utils_library

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

val Context.layoutInflater: LayoutInflater get() = LayoutInflater.from(this)

/**
 * Multiplies by the screen density, e.g. 8 at density 2.75 gives 22.0.
 */
fun Context.dipF(value: Int): Float = value * resources.displayMetrics.density

/**
 * Truncates toward zero, so both 22.0 and 22.9 become 22.
 */
fun Context.dip(value: Int): Int = dipF(value).toInt()

fun Fragment.dip(value: Int): Int = requireContext().dip(value)

@JvmName("dipOf")
fun dip(context: Context, value: Int): Int = context.dip(value)

@JvmName("dipFOf")
fun dipF(context: Context, value: Int): Float = context.dipF(value)

fun Context.toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

fun Context.toast(@StringRes text: Int) = toast(getString(text))

fun Fragment.toast(@StringRes text: Int) = requireContext().toast(text)

fun loadColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

fun Fragment.loadColor(@ColorRes id: Int): Int = loadColor(requireContext(), id)

private fun Context.resolve(@AttrRes attr: Int) =
    TypedValue().also { theme.resolveAttribute(attr, it, true) }

/** The colour resource id that the theme attribute points at. */
fun Context.getAttrColorRes(@AttrRes attr: Int): Int = resolve(attr).resourceId

/**
 * A reference attribute yields a resource id that is loaded as a colour. An inline colour has
 * resourceId 0, and its data is the colour itself.
 */
fun Context.loadColorAttr(@AttrRes attr: Int): Int =
    resolve(attr).let { if (it.resourceId != 0) ContextCompat.getColor(this, it.resourceId) else it.data }
