package pl.norririo.android_map_engine.android

import android.graphics.Bitmap
import pl.norririo.android_map_engine.cloud.CloudContainer
import pl.norririo.map_engine.engine.MapEngine

/** A map on screen, whatever draws it. */
interface AndroidMapView {
    val cloudContainer: CloudContainer

    /** Runs [block] now if the engine is ready, otherwise once it is. */
    fun postOnMap(block: (MapEngine<Bitmap>) -> Unit)
    suspend fun waitForEngine(): MapEngine<Bitmap>
}
