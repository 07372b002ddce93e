/*
 * Bundles the two loaded chest models and the coin's view renderable so they travel together.
 */
package pl.norririo.framework.quest_ar_framework.helpers

import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.ViewRenderable

data class ChestRenderable(
    val topRenderable: ModelRenderable,
    val bottomRenderable: ModelRenderable,
    val coinRenderable: ViewRenderable
)
