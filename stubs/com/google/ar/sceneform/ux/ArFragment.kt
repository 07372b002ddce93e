// Stand-in for Sceneform's ArFragment (com.google.ar.sceneform.ux), which no registry serves: it
// holds an ArSceneView; with no AR device here it finds no planes.
package com.google.ar.sceneform.ux

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.ar.sceneform.ArSceneView

open class ArFragment : Fragment() {
    class PlaneDiscoveryController {
        var instruction: View? = null
            private set
        var isHidden = false
        fun hide() { isHidden = true }
        fun setInstructionView(view: View?) { instruction = view }
    }

    lateinit var arSceneView: ArSceneView
        private set
    val planeDiscoveryController = PlaneDiscoveryController()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ArSceneView(inflater.context).also { arSceneView = it }
}
