// Stand-in for Sceneform's renderables (com.google.ar.sceneform.rendering), which no registry
// serves: a model is its asset's bytes, a view renderable its inflated view. Neither is rendered:
// the SceneView draws a node as a disc in its renderable's colour, a model's picked by its asset's
// name, a view renderable's yellow.
package com.google.ar.sceneform.rendering

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import java.util.concurrent.CompletableFuture

open class Renderable internal constructor(internal val color: Int) {
    var castsShadows = true
        private set

    fun setShadowCaster(caster: Boolean) { castsShadows = caster }
}

class ModelRenderable private constructor(val data: ByteArray, color: Int) : Renderable(color) {
    class Builder {
        private lateinit var load: () -> ByteArray
        private var color = 0
        fun setSource(context: Context, uri: Uri) = apply {
            load = { context.assets.open(uri.toString()).use { it.readBytes() } }
            color = Color.HSVToColor(floatArrayOf(Math.floorMod(uri.toString().hashCode(), 360).toFloat(), 0.6f, 0.8f))
        }
        fun build(): CompletableFuture<ModelRenderable> = CompletableFuture<ModelRenderable>().apply {
            runCatching(load).fold({ complete(ModelRenderable(it, color)) }, { completeExceptionally(it) })
        }
    }

    companion object {
        @JvmStatic fun builder() = Builder()
    }
}

class ViewRenderable private constructor(val view: View) : Renderable(Color.YELLOW) {
    class Builder {
        private lateinit var inflate: () -> View
        fun setView(context: Context, layout: Int) = apply { inflate = { LayoutInflater.from(context).inflate(layout, null) } }
        fun build(): CompletableFuture<ViewRenderable> = CompletableFuture<ViewRenderable>().apply {
            runCatching(inflate).fold({ complete(ViewRenderable(it)) }, { completeExceptionally(it) })
        }
    }

    companion object {
        @JvmStatic fun builder() = Builder()
    }
}
