/*
 * Picks the chest screen for a quest from ARCore availability. It opens ArChestActivity when
 * ARCore is supported, ModelChestActivity when it is unsupported or unknown, and nothing below API
 * 24. Because a transient answer is re-checked later, run() may return before any activity starts.
 */
package pl.norririo.framework.quest_ar_framework.ar

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler

import com.google.ar.core.ArCoreApk

import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.framework.quest_ar_framework.normal.ModelChestActivity

object QuestArStarter {

    fun run(context: Context, bundle: Bundle?) {
        isArEnabled(context) { result ->
            val activityClass = when (result) {
                SceneFormCompatibilityResult.AR -> ArChestActivity::class.java
                SceneFormCompatibilityResult.MODELS -> ModelChestActivity::class.java
                else -> null
            }
            // NONE maps to null, so on devices below API 24 no screen is opened.
            if (activityClass != null) {
                context.startWithDefaultAnimation(Intent(context, activityClass).apply {
                    // A null bundle yields an intent with no extras.
                    bundle?.let { putExtras(it) }
                })
            }
        }
    }

    private fun isArEnabled(context: Context, callback: (result: SceneFormCompatibilityResult) -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val availability: ArCoreApk.Availability = ArCoreApk.getInstance().checkAvailability(context)

            when {
                // A transient availability means ARCore is still checking. The check is re-posted
                // every 200 ms on the calling thread's looper until a final answer arrives.
                availability.isTransient -> Handler().postDelayed({
                    isArEnabled(context, callback)
                }, 200)
                availability.isSupported -> callback(SceneFormCompatibilityResult.AR)
                else -> callback(SceneFormCompatibilityResult.MODELS) // Unsupported or unknown.
            }
        } else {
            callback(SceneFormCompatibilityResult.NONE)
        }
    }

}
