/*
 * A Sceneform node given its renderable, and its scale and position relative to its parent, at
 * construction.
 */
package pl.norririo.framework.quest_ar_framework.node

import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.ModelRenderable

/** The chest's lid. */
class TopChest(renderable: ModelRenderable?, localScale: Vector3, localPosition: Vector3) : Node() {
    init {
        this.renderable = renderable
        this.localScale = localScale
        this.localPosition = localPosition
    }
}
