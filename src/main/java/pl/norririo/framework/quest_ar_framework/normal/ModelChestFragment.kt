/*
 * Builds a 3D chest scene from the quest task's media image and lets the user open the chest and
 * tap the coin. Once view state is restored, the image is decoded and given to ModelLoader, whose
 * callback places a bottom chest, a lid under a pivot node and a spinning coin. Tapping the lid
 * toggles an open or close animation with sound and coin movement. Tapping the coin sends
 * COIN_CLICKED to the parent activity. The isOpen and isAnimationRunning flags are shared between
 * the tap handler and the animator callbacks.
 */
package pl.norririo.framework.quest_ar_framework.normal

import android.animation.Animator
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle

import com.google.ar.sceneform.Node
import com.google.ar.sceneform.Scene
import com.google.ar.sceneform.SceneView
import com.google.ar.sceneform.math.Vector3

import java.io.File

import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.quest_ar_framework.R
import pl.norririo.framework.quest_ar_framework.helpers.ChestRenderable
import pl.norririo.framework.quest_ar_framework.helpers.ChestState
import pl.norririo.framework.quest_ar_framework.helpers.Creator
import pl.norririo.framework.quest_ar_framework.helpers.ModelLoader
import pl.norririo.framework.quest_ar_framework.node.BottomChest
import pl.norririo.framework.quest_ar_framework.node.Coin
import pl.norririo.framework.quest_ar_framework.node.TopChest
import pl.norririo.framework.treespot_quest_framework.extensions.getQuestTask
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.library.android_utils_library.ParentActivityDelegate

class ModelChestFragment : ArgumentProcessorFragment() {

    override val layoutId = R.layout.fragment_model_chest
    /**
     * This is resolved on first use from the fragment's view and cached, so that first use must
     * happen while the view exists.
     */
    private val sceneView: SceneView by lazy { view!!.findViewById<SceneView>(R.id.chest_scene_view) }
    private val scene: Scene by lazy { sceneView.scene }
    /**
     * ModelChestActivity implements OnStateChangedListener and receives the coin tap through this
     * listener.
     */
    private val listener: OnStateChangedListener by ParentActivityDelegate()

    /**
     * One uniform scale factor is applied to both chest halves.
     */
    private val scale = 1f

    /**
     * This decides which variant the next lid tap plays: open while false, close while true.
     */
    private var isOpen = false
    /**
     * This is set and cleared by the coin animator's listener, and lid taps are ignored while it
     * is true.
     */
    private var isAnimationRunning = false

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Below API N nothing is loaded, and the scene stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Without a task in the arguments, no model is loaded.
            val task = arguments?.getQuestTask()
            if (task != null) {
                val file = File(
                    TreespotApplication.fileSettings.getFileProvider(FileType.QUEST).path,
                    AbstractQuestSettings.getTaskMediaFile(task)
                )

                val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                // Nodes are added only in this callback, after the models have loaded.
                ModelLoader.loadModels(requireContext(), bitmap) {
                    addNodesToScene(it)
                }
            }
        }
    }


    private fun addNodesToScene(chestRenderable: ChestRenderable) {
        val coin = Creator().createCoin(chestRenderable.coinRenderable)

        coin.createRotation().start()
        coin.setOnTapListener { _, _ ->
            listener.onStateChanged(ChestState.COIN_CLICKED)
        }

        // The lid is parented to this pivot, and the open and close animators target the pivot.
        // The lid therefore moves around this point at its local offset (0, 0, 0.155).
        val topChestNode = Node().apply {
            worldPosition = Vector3(0f, -0.085f, -0.8f)
        }

        val topChest = TopChest(chestRenderable.topRenderable,
            Vector3(scale, scale, scale),
            Vector3(0f, 0f, 0.155f)
        ).apply {
            parent = topChestNode
            setOnTapListener { _, _ ->
                if (!isAnimationRunning) {
                    startAnimation(coin, topChestNode)
                }
            }
        }

        val bottomChest = BottomChest(chestRenderable.bottomRenderable,
            Vector3(scale, scale, scale),
            Vector3(0f, -0.2f, -0.49f)
        )

        // The bottom chest is added directly, while the lid joins the scene through its pivot
        // node.
        scene.addChild(bottomChest)
        scene.addChild(topChestNode)
        scene.addChild(coin)
    }

    /**
     * Each branch picks the open or close variant from isOpen, so a chest animation, a coin
     * movement and a sound always play together.
     */
    private fun startAnimation(coin: Coin, topChestNode: Node) {
        val downRotatePosition = Vector3(0f, -0.2f, -0.6f)
        val upRotatePosition = Vector3(0f, 0.02f, -0.6f)

        val chestAnimator = if (!isOpen) {
            Creator.createOpenAnimator()
        } else {
            Creator.createCloseAnimation()
        }

        val coinAnimator = if (!isOpen) {
            coin.animateUp(downRotatePosition, upRotatePosition)
        } else {
            coin.animateDown(upRotatePosition, downRotatePosition)
        }

        val player = if (!isOpen) {
            MediaPlayer.create(requireContext(), R.raw.chest_open)
        } else {
            MediaPlayer.create(requireContext(), R.raw.chest_close)
        }
        // Each tap creates a new player, and it is released when its sound ends.
        player.setOnCompletionListener { it.release() }
        player.start()

        chestAnimator.target = topChestNode
        chestAnimator.start()

        // The tap guard follows only the coin animator, not the chest animator. A cancel leaves
        // the flag unchanged.
        coinAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                isAnimationRunning = false
            }

            override fun onAnimationStart(animation: Animator) {
                isAnimationRunning = true
            }

            override fun onAnimationCancel(animation: Animator) = Unit
            override fun onAnimationRepeat(animation: Animator) = Unit
        })
        coinAnimator.start()
        // The state flips as soon as the animation starts, so the next allowed tap plays the
        // reverse animation.
        isOpen = !isOpen
    }

    /**
     * The scene view is paused and resumed together with the fragment's lifecycle.
     */
    override fun onPause() {
        super.onPause()
        sceneView.pause()
    }

    override fun onResume() {
        super.onResume()
        sceneView.resume()
    }
}
