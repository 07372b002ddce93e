package pl.norririo.framework.core.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

fun Context.startWithBundle(bundle: Bundle, activityClass: Class<out Activity>) =
    startWithDefaultAnimation(Intent(this, activityClass).putExtras(bundle))
