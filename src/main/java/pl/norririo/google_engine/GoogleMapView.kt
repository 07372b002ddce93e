/*
 * Hosts a MapView with a cloud layer stacked above it and hands out the GoogleMapEngine once the
 * map loads. Blocks posted earlier are queued and run in posting order, blocks posted later run at
 * once, and waitForEngine suspends until the engine exists.
 */
package pl.norririo.google_engine

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import kotlinx.coroutines.CompletableDeferred
import pl.norririo.android_map_engine.android.AndroidMapView
import pl.norririo.android_map_engine.cloud.CloudContainer
import pl.norririo.map_engine.engine.MapEngine

/**
 * A Google map with the clouds layer over it. The host forwards its lifecycle (onCreate .. onDestroy).
 */
class GoogleMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), AndroidMapView {

    private val mapView = MapView(context)
    private val cloudLayer = FrameLayout(context)
    private val engine = CompletableDeferred<GoogleMapEngine>()
    private var ready: GoogleMapEngine? = null
    private val pending = mutableListOf<(MapEngine<Bitmap>) -> Unit>()

    /**
     * Cloud positions are projected through the engine, and the lookup gives null before the map
     * is ready.
     */
    override val cloudContainer = CloudContainer(cloudLayer) { ready?.screenLocation(it) }

    init {
        addView(mapView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Added second, so the cloud layer draws over the map.
        addView(cloudLayer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        mapView.getMapAsync { map ->
            val e = GoogleMapEngine(context, map).apply { addOnMapMoveListener(cloudContainer::relayout) }
            ready = e
            // ready is set before the queue runs, so a block posted from inside a queued block
            // runs at once instead of being added to the list being iterated.
            pending.forEach { it(e) }
            pending.clear()
            engine.complete(e)
        }
    }

    override fun postOnMap(block: (MapEngine<Bitmap>) -> Unit) {
        ready?.let(block) ?: pending.add(block)
    }

    override suspend fun waitForEngine(): MapEngine<Bitmap> = engine.await()

    /**
     * Casts the engine to reach the underlying GoogleMap.
     */
    fun postOnGoogleMap(block: (GoogleMap) -> Unit) = postOnMap { block((it as GoogleMapEngine).map) }

    /**
     * The MapView shows nothing unless the host forwards each of these lifecycle calls.
     */
    fun onCreate(savedInstanceState: Bundle?) = mapView.onCreate(savedInstanceState)
    fun onStart() = mapView.onStart()
    fun onResume() = mapView.onResume()
    fun onPause() = mapView.onPause()
    fun onStop() = mapView.onStop()
    fun onDestroy() = mapView.onDestroy()
    fun onLowMemory() = mapView.onLowMemory()
    fun onSaveInstanceState(outState: Bundle) = mapView.onSaveInstanceState(outState)
}
