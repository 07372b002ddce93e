// Stand-in for Sceneform's scene graph (com.google.ar.sceneform), which no registry serves. Nodes
// keep positions, rotations and renderables; the camera sits at the origin looking down -z and
// projects world points onto the view. The view draws each node that has a renderable as one disc
// in the renderable's colour, the farthest first; a tap on the view reaches the nearest node drawn
// under it.
package com.google.ar.sceneform

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.google.ar.core.Anchor
import com.google.ar.core.Frame
import com.google.ar.core.Session
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Renderable
import kotlin.math.hypot

abstract class NodeParent {
    private val childList = mutableListOf<Node>()
    val children: List<Node> get() = childList

    fun addChild(child: Node) = child.setParent(this)

    internal fun attach(child: Node) { childList += child }
    internal fun detach(child: Node) { childList -= child }
}

open class Node : NodeParent() {
    fun interface OnTapListener { fun onTap(hitTestResult: HitTestResult, motionEvent: MotionEvent) }

    private var parentNode: NodeParent? = null
    var parent: NodeParent?
        get() = parentNode
        @JvmName("assignParent") set(value) = setParent(value)
    var renderable: Renderable? = null
    var localPosition = Vector3()
    var localScale = Vector3(1f, 1f, 1f)
    var localRotation = Quaternion()
    private var tapListener: OnTapListener? = null

    var worldPosition: Vector3
        get() = ((parent as? Node)?.worldPosition ?: Vector3()) + localPosition
        set(value) { localPosition = value - ((parent as? Node)?.worldPosition ?: Vector3()) }

    fun setParent(newParent: NodeParent?) {
        parentNode?.detach(this)
        parentNode = newParent
        newParent?.attach(this)
    }

    fun setOnTapListener(listener: OnTapListener?) { tapListener = listener }

    internal fun dispatchTap(hit: HitTestResult, event: MotionEvent) = tapListener?.onTap(hit, event)
}

class AnchorNode(val anchor: Anchor) : Node()

class HitTestResult(val node: Node?)

class FrameTime(val deltaSeconds: Float = 0f)

class Camera internal constructor(private val view: SceneView) {
    /** The point's place on the view in pixels; z is its distance ahead of the camera. */
    fun worldToScreenPoint(point: Vector3): Vector3 {
        val f = maxOf(view.width, view.height).toFloat()
        return Vector3(view.width / 2f + point.x / -point.z * f, view.height / 2f - point.y / -point.z * f, -point.z)
    }

    internal fun screenRadius(node: Node): Float =
        0.1f * node.localScale.x / -node.worldPosition.z * maxOf(view.width, view.height)
}

class Scene(view: SceneView) : NodeParent() {
    fun interface OnUpdateListener { fun onUpdate(frameTime: FrameTime) }

    val camera = Camera(view)
    private val updateListeners = mutableListOf<OnUpdateListener>()

    fun addOnUpdateListener(listener: OnUpdateListener) { updateListeners += listener }
    fun removeOnUpdateListener(listener: OnUpdateListener) { updateListeners -= listener }
    internal fun update() = updateListeners.toList().forEach { it.onUpdate(FrameTime()) }

    /** The nodes with a renderable in front of the camera: those the view draws. */
    internal fun drawn(): List<Node> {
        fun all(p: NodeParent): List<Node> = p.children.flatMap { listOf(it) + all(it) }
        return all(this).filter { it.renderable != null && it.worldPosition.z < 0 }
    }

    /** Of the drawn nodes whose disc holds the point, the one centred nearest to it. */
    fun hitTest(event: MotionEvent): HitTestResult {
        fun distance(n: Node) = camera.worldToScreenPoint(n.worldPosition).let { hypot(it.x - event.x, it.y - event.y) }
        return HitTestResult(drawn().filter { distance(it) <= camera.screenRadius(it) }.minByOrNull(::distance))
    }
}

open class SceneView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val scene = Scene(this)
    var isRendering = false
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun pause() { isRendering = false }
    fun resume() { isRendering = true }

    override fun dispatchDraw(canvas: Canvas) {
        scene.drawn().sortedBy { it.worldPosition.z }.forEach {
            val p = scene.camera.worldToScreenPoint(it.worldPosition)
            canvas.drawCircle(p.x, p.y, scene.camera.screenRadius(it), paint.apply { color = it.renderable!!.color })
        }
        super.dispatchDraw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) scene.hitTest(event).let { it.node?.dispatchTap(it, event) }
        return true
    }
}

class PlaneRenderer {
    var isEnabled = true
    var isVisible = true
}

/** Without an AR device there is no session and no camera frame. */
class ArSceneView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SceneView(context, attrs) {
    val planeRenderer = PlaneRenderer()
    val session: Session? = null
    val arFrame: Frame? = null
}
