/*
 * Hosts a Google map view in a fragment built from fragment_main_map and forwards the fragment's
 * lifecycle to it. Subclasses supply the map view and prepareMap; onViewCreated creates the map
 * and queues prepareMap for when the map is ready. Callbacks that start the map run after the
 * super call, and those that stop it run before.
 */
package pl.norririo.treespot.appMapComponent.engineWrapper

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import pl.norririo.android_map_engine.android.AndroidMapView
import pl.norririo.google_engine.GoogleMapView
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.treespot.appMapComponent.R
import pl.norririo.treespot.appMapComponent.engineWrapper.segmentDrawer.StyledSegmentDrawer

/**
 * A fragment showing fragment_main_map's Google map; it forwards its lifecycle to the map and
 * calls [prepareMap] once the engine is ready.
 */
abstract class GoogleEngineMapFragment : Fragment() {

    abstract val concreteMapView: GoogleMapView

    val mapView: AndroidMapView get() = concreteMapView

    /**
     * Each drawer keeps its own polylines, so redrawing one layer leaves the other two in place.
     */
    protected val networkTrailSegmentDrawer by lazyFragment { StyledSegmentDrawer<Bitmap>(mapView) }
    protected val selectedTripsSegmentDrawer by lazyFragment { StyledSegmentDrawer<Bitmap>(mapView) }
    protected val mapRouteSegmentDrawer by lazyFragment { StyledSegmentDrawer<Bitmap>(mapView) }

    abstract fun prepareMap(mapEngine: MapEngine<Bitmap>)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        concreteMapView.onCreate(savedInstanceState)
        concreteMapView.postOnMap(::prepareMap)
    }

    override fun onStart() {
        super.onStart()
        concreteMapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        concreteMapView.onResume()
    }

    override fun onPause() {
        concreteMapView.onPause()
        super.onPause()
    }

    override fun onStop() {
        concreteMapView.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        // The map is destroyed with the view, mirroring its creation in onViewCreated rather than
        // onCreate.
        concreteMapView.onDestroy()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Skipped when there is no view, as the map only lives between onViewCreated and
        // onDestroyView.
        view?.let { concreteMapView.onSaveInstanceState(outState) }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        view?.let { concreteMapView.onLowMemory() }
    }
}
