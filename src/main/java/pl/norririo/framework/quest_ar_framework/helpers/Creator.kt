/*
 * Builds the chest and coin nodes for a scene and makes a tap on the lid toggle the chest open or
 * shut. Callers use createCoin and createChest first. The tap listener set in createChest then
 * calls startAnimation, which uses isOpen to pick opening or closing steps, plays the matching
 * sound, rotates the given lid node and moves the coin up or down. Chests made by one Creator
 * share a single open state and a single busy flag.
 */
package pl.norririo.framework.quest_ar_framework.helpers

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.media.MediaPlayer
import android.view.animation.LinearInterpolator
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.QuaternionEvaluator
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.ViewRenderable
import pl.norririo.framework.quest_ar_framework.R
import pl.norririo.framework.quest_ar_framework.node.BottomChest
import pl.norririo.framework.quest_ar_framework.node.Coin
import pl.norririo.framework.quest_ar_framework.node.TopChest

class Creator {

    /**
     * Set when the coin animator starts and cleared when it ends; taps that arrive in between are
     * dropped.
     */
    private var isAnimationRunning = false
    /**
     * Read to choose the direction, then flipped at the end of startAnimation, so the next tap
     * does the reverse.
     */
    private var isOpen = false

    fun createCoin(coinRenderable: ViewRenderable): Coin {

        // The second vector equals startPosition in startAnimation, so the coin's first rise
        // begins where the coin was placed.
        return Coin(
            coinRenderable,
            Vector3(0.7f, 0.7f, 0.7f),
            Vector3(0f, 0.05f, 0.18f)
        ).apply {
            createRotation().start()
        }
    }

    fun createChest(
        context: Context,
        coin: Coin,
        chestTopRenderable: ModelRenderable?,
        chestBottomRenderable: ModelRenderable?,
        topChestNode: Node
    ): List<Node> {

        val top = TopChest(
            chestTopRenderable,
            Vector3(1f, 1f, 1f),
            Vector3(0f, 0f, 0.15f)
        ).apply {
            // Ignore taps while the lid and coin are still moving
            setOnTapListener { _, _ ->
                if (!isAnimationRunning) {
                    // The lid animator targets topChestNode, not this TopChest, so the node that
                    // turns is whichever one the caller passed in.
                    startAnimation(
                        context,
                        coin,
                        topChestNode
                    )
                }
            }
        }

        val bottom = BottomChest(
            chestBottomRenderable,
            Vector3(1f, 1f, 1f),
            Vector3(0f, 0f, 0.3f)
        )

        return listOf(top, bottom)
    }

    private fun startAnimation(
        context: Context,
        coin: Coin,
        topChestNode: Node
    ) {

        val startPosition = Vector3(0f, 0.05f, 0.18f)
        val endPosition = Vector3(0.0f, 0.4f, 0.18f)

        val openAnimator = if (!isOpen) createOpenAnimator() else createCloseAnimation()
        val coinAnimator =
            if (!isOpen) coin.animateUp(startPosition, endPosition) else coin.animateDown(
                endPosition,
                startPosition
            )
        // Each toggle creates a new player, and the listener below releases it once its sound
        // finishes.
        val player = if (!isOpen) MediaPlayer.create(context, R.raw.chest_open)
        else MediaPlayer.create(context, R.raw.chest_close)
        player.setOnCompletionListener { it.release() }
        player.start()
        // ObjectAnimator sets localRotation on this target by reflection. Because only an end
        // value is given, the start value is read from the node's current rotation.
        openAnimator.target = topChestNode

        openAnimator.start()
        coinAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                isAnimationRunning = false
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                isAnimationRunning = true
            }

        })
        coinAnimator.start()

        // Flipped right after starting rather than on animation end, so isOpen names the state
        // being moved toward.
        isOpen = !isOpen
    }

    companion object {

        fun createOpenAnimator(): ObjectAnimator {
            return createChestAnimator(-90f, 2000)
        }

        fun createCloseAnimation(): ObjectAnimator {
            return createChestAnimator(0f, 1500)
        }

        private fun createChestAnimator(
            rotationAngle: Float,
            duration: Int
        ): ObjectAnimator {

            val lidAxis = Vector3(1f, 0f, 0f)
            // Rotation is about the x axis. Opening turns to -90 degrees over 2000 ms and closing
            // turns to 0 degrees over 1500 ms, both at constant speed.
            val finishRotation = Quaternion.axisAngle(lidAxis, rotationAngle)

            return ObjectAnimator().apply {
                setObjectValues(finishRotation)
                propertyName = "localRotation"
                setEvaluator(QuaternionEvaluator())
                interpolator = LinearInterpolator()
                // Starting this animator cancels any running one on the same node and property.
                setAutoCancel(true)
                this.duration = duration.toLong()
            }
        }
    }
}
