// Stand-in for Sceneform's renderables (com.google.ar.sceneform.rendering), which no registry
// serves: a model is its asset's bytes, a view renderable its inflated view; nothing is drawn.
package com.google.ar.sceneform.rendering

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import java.util.concurrent.CompletableFuture

open class Renderable {
    var castsShadows = true
        private set

    fun setShadowCaster(caster: Boolean) { castsShadows = caster }
}

class ModelRenderable private constructor(val data: ByteArray) : Renderable() {
    class Builder {
        private lateinit var load: () -> ByteArray
        fun setSource(context: Context, uri: Uri) = apply { load = { context.assets.open(uri.toString()).use { it.readBytes() } } }
        fun build(): CompletableFuture<ModelRenderable> = CompletableFuture<ModelRenderable>().apply {
            runCatching(load).fold({ complete(ModelRenderable(it)) }, { completeExceptionally(it) })
        }
    }

    companion object {
        @JvmStatic fun builder() = Builder()
    }
}

class ViewRenderable private constructor(val view: View) : Renderable() {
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
