/*
 * A Sceneform node carrying a view renderable, with factories for animators that spin and move it.
 * Each returns an unstarted ObjectAnimator that the caller starts.
 */
package pl.norririo.framework.quest_ar_framework.node

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.QuaternionEvaluator
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.math.Vector3Evaluator
import com.google.ar.sceneform.rendering.ViewRenderable

/** The coin showing the task's image: it spins, and rises from the chest and sinks back. */
class Coin(renderable: ViewRenderable, localScale: Vector3, localPosition: Vector3) : Node() {
    init {
        this.renderable = renderable
        this.localScale = localScale
        this.localPosition = localPosition
    }

    fun createRotation(): ObjectAnimator = ObjectAnimator().apply {
        target = this@Coin
        propertyName = "localRotation"
        val axis = Vector3(0f, 1f, 0f)
        // Four key rotations about the vertical axis, at 0°, 120°, 240° and 360°. Each leg is a
        // third of a turn, and the last ends where the first began, so the repeat runs on without
        // a jump.
        setObjectValues(*(0..3).map<Int, Any> { Quaternion.axisAngle(axis, it * 120f) }.toTypedArray())
        setEvaluator(QuaternionEvaluator())
        interpolator = LinearInterpolator()
        repeatCount = ValueAnimator.INFINITE
        // 3000 ms per full turn, evenly paced by the linear interpolator, which makes each 120°
        // leg 1000 ms.
        duration = 3000
    }

    fun animateUp(from: Vector3, to: Vector3) = move(from, to)

    fun animateDown(from: Vector3, to: Vector3) = move(from, to)

    /**
     * Both directions share this: a one-second animation of localPosition from one point to the
     * other, with the animator's default easing.
     */
    private fun move(from: Vector3, to: Vector3): ObjectAnimator = ObjectAnimator().apply {
        target = this@Coin
        propertyName = "localPosition"
        setObjectValues(from, to)
        setEvaluator(Vector3Evaluator())
        duration = 1000
    }
}
