package pl.norririo.treespot.appGuide.util

import android.app.Activity
import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun prepareStatusBar(activity: Activity, context: Context, @ColorRes color: Int) {
    activity.window.statusBarColor = ContextCompat.getColor(context, color)
}

@JvmName("prepareStatusBarOf")
fun Activity.prepareStatusBar(context: Context, @ColorRes color: Int) = prepareStatusBar(this, context, color)
