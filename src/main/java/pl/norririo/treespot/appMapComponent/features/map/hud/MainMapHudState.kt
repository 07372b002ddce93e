/*
 * Persistent HUD state; a null sequence means no default camera is set.
 */
package pl.norririo.treespot.appMapComponent.features.map.hud

import pl.norririo.map_engine.cameraUpdate.CameraUpdateSequence

data class MainMapHudState(
    val defaultCameraUpdateSequence: CameraUpdateSequence? = null,
)
