/*
 * Loads the chest halves and the coin view and hands them over as one ChestRenderable through a
 * callback. The three Sceneform builds start at once, and one CompletableFuture chain joins them
 * in a fixed order before the callback runs.
 */
package pl.norririo.framework.quest_ar_framework.helpers

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.ViewRenderable
import pl.norririo.framework.quest_ar_framework.R

object ModelLoader {
    /**
     * Loads the chest halves and the coin in parallel and calls callback once with all three; on
     * any failure, an undecodable task picture (null) among them, it shows an error dialog instead.
     */
    fun loadModels(context: Context, taskBitmap: Bitmap?, callback: (ChestRenderable) -> Unit) {

        val bottomChestStage =
            ModelRenderable.builder().setSource(context, Uri.parse("chest_bottom.sfb")).build()
        val topChestStage =
            ModelRenderable.builder().setSource(context, Uri.parse("chest_top.sfb")).build()
        // The root of this layout must be an ImageView, because the first stage casts the coin's
        // view to that type to show the task bitmap.
        val coinStage = ViewRenderable.builder().setView(context, R.layout.texture_layout).build()

        var topChestRenderable: ModelRenderable? = null
        var bottomChestRenderable: ModelRenderable? = null
        var coinRenderable: ViewRenderable? = null

        // Each stage stores its result before the next join, so all three locals are set by the
        // time the callback runs and the !! checks hold.
        coinStage
            .thenAccept {
                coinRenderable = it
                coinRenderable?.setShadowCaster(false)
                (coinRenderable?.view as ImageView).setImageBitmap(checkNotNull(taskBitmap) { "The task's picture cannot be read" })
            }
            .thenAcceptBoth(topChestStage) { _, modelRenderable ->
                topChestRenderable = modelRenderable
            }
            .thenAcceptBoth(bottomChestStage) { _, modelRenderable ->
                bottomChestRenderable = modelRenderable
                callback(
                    ChestRenderable(
                        topChestRenderable!!,
                        bottomChestRenderable!!,
                        coinRenderable!!
                    )
                )
            }
            .exceptionally {
                // This handler also catches exceptions thrown by the callback, since it sits after
                // that stage. Returning null lets the chain complete normally.
                val builder = AlertDialog.Builder(context)
                builder.setMessage(it.message)
                    .setTitle("error!")
                val dialog = builder.create()
                dialog.show()
                return@exceptionally null
            }
    }
}
