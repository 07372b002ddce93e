/*
 * Loads the chest models for a quest task and anchors them on the first detected plane hit at the
 * screen centre. create() must run first: it fills arSceneView and scene, reports FIND_CHEST and
 * hides the plane discovery UI. On API 24 and above it decodes the task's media image and hands it
 * to ModelLoader, whose callback registers a per-frame listener that retries placement. The first
 * successful placement removes that listener, turns plane finding off and reports CHEST_RENDERED.
 * A tap on the coin later reports COIN_CLICKED.
 */
package pl.norririo.framework.quest_ar_framework.ar

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Build

import com.google.ar.core.Config
import com.google.ar.core.Frame
import com.google.ar.core.Plane
import com.google.ar.core.TrackingState
import com.google.ar.sceneform.AnchorNode
import com.google.ar.sceneform.ArSceneView
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.Scene
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.ux.ArFragment

import java.io.File

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.quest_ar_framework.helpers.ChestRenderable
import pl.norririo.framework.quest_ar_framework.helpers.ChestState
import pl.norririo.framework.quest_ar_framework.helpers.Creator
import pl.norririo.framework.quest_ar_framework.helpers.ModelLoader
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings

class ArChestCreator(private val task: QuestTask,
                     private val arFragment: ArFragment,
                     val context: Context,
                     private val onStateChanged: (ChestState) -> Unit
) {

    /**
     * Both lateinit fields are set only in create(); reading them earlier throws.
     */
    lateinit var arSceneView: ArSceneView
    lateinit var scene: Scene

    /**
     * Stays null until ModelLoader's callback delivers the models; while null, tryToPlaceChest
     * returns false.
     */
    var chestRenderable: ChestRenderable? = null
    /**
     * Handed to Creator.createChest, then given nodes[0] as a child and attached to the anchor at
     * a fixed offset.
     */
    var topChestNode = Node()

    /**
     * Set to true in onRenderFinished once the chest is anchored.
     */
    var hasPlacedChest = false

    fun create() {
        arSceneView = arFragment.arSceneView

        scene = arSceneView.scene
        onStateChanged(ChestState.FIND_CHEST)

        // Hides Sceneform's plane discovery hint and plane rendering, so the FIND_CHEST text is
        // the only guidance shown.
        arFragment.planeDiscoveryController.hide()
        arFragment.planeDiscoveryController.setInstructionView(null)
        arFragment.arSceneView.planeRenderer.isEnabled = false

        // Below API 24 no model is loaded, so no listener is added and the state stays FIND_CHEST.
        if (Build.VERSION.SDK_INT >= 24) {
            val file = TreespotApplication
                .fileSettings
                .getFileProvider(FileType.QUEST)
                .path.let {
                    // The model image is the task's media file name resolved inside the quest file
                    // provider directory.
                    File(it, AbstractQuestSettings.getTaskMediaFile(task))
                }

            ModelLoader.loadModels(context, BitmapFactory.decodeFile(file.absolutePath)) {
                chestRenderable = it

                // The listener removes itself once the chest has been placed
                lateinit var listener: Scene.OnUpdateListener
                // The listener is declared lateinit first so the lambda can pass itself to
                // removeOnUpdateListener.
                listener = Scene.OnUpdateListener { frameTime ->
                    val frame = arFragment.arSceneView.arFrame
                    // Runs every frame and keeps returning false until tracking is active and a
                    // plane hit is found.
                    if (tryToPlaceChest(getScreenCenter(), frame)) {
                        onRenderFinished()
                        arFragment.arSceneView.scene.removeOnUpdateListener(listener)
                    }
                }
                arFragment.arSceneView.scene.addOnUpdateListener(listener)
            }
        }
    }

    /**
     * For a 1080x1920 view this gives (540, 960); if the fragment has no view yet it falls back to
     * the top-left corner (0, 0).
     */
    private fun getScreenCenter(): Point {
        return if (arFragment.view == null) Point(0, 0) else
            Point(arFragment.view!!.width / 2, arFragment.view!!.height / 2)
    }

    private fun onRenderFinished() {
        hasPlacedChest = true
        arSceneView.planeRenderer.isVisible = false
        // Reconfigures the live session with plane finding disabled so no further planes are
        // detected; a null session skips this.
        arSceneView.session?.run { configure(config.apply { planeFindingMode = Config.PlaneFindingMode.DISABLED }) }
        onStateChanged(ChestState.CHEST_RENDERED)
    }

    /**
     * Returns true only after anchoring the chest. It returns false when models are missing, the
     * frame is null, the camera is not tracking, or no hit lies inside a plane's polygon.
     */
    private fun tryToPlaceChest(point: Point, frame: Frame?): Boolean {
        val chestRenderable = chestRenderable ?: return false
        frame?.let {
            if (it.camera.trackingState != TrackingState.TRACKING) {
                return false
            }

            val hitTestResults = it.hitTest(point.x.toFloat(), point.y.toFloat())
            // ARCore orders hit results by distance, so the nearest qualifying plane hit is used
            // and the loop returns there.
            for (hitResult in hitTestResults) {
                val trackable = hitResult.trackable
                // isPoseInPolygon rejects hits on a plane's extended surface that fall outside its
                // detected boundary.
                if (trackable is Plane &&
                    trackable.isPoseInPolygon(hitResult.hitPose)
                ) {
                    // Create the Anchor.
                    val anchor = hitResult.createAnchor()
                    val anchorNode = AnchorNode(anchor)
                    anchorNode.setParent(arSceneView.scene)

                    val creator = Creator()
                    val coin = creator.createCoin(chestRenderable.coinRenderable).apply {
                        setOnTapListener { hitTestResult, motionEvent ->
                            onStateChanged(ChestState.COIN_CLICKED)
                        }
                    }

                    val nodes = creator.createChest(context,
                        coin,
                        chestRenderable.topRenderable,
                        chestRenderable.bottomRenderable,
                        topChestNode)
                    // Places the top node 0.12 m up and 0.01 m along z, set before it joins the
                    // anchor.
                    topChestNode.worldPosition=Vector3(0f, 0.12f, 0.01f)
                    // createChest must return at least two nodes: nodes[0] goes under topChestNode
                    // and nodes[1] directly under the anchor.
                    nodes[0].setParent(topChestNode)
                    anchorNode.addChild(nodes[1])
                    anchorNode.addChild(topChestNode)
                    // The coin is a direct child of the anchor, so its tap listener can report
                    // COIN_CLICKED.
                    anchorNode.addChild(coin)
                    return true
                }
            }
        }
        return false
    }
}
