/*
 * A one-off camera move that the guide map's view model posts to its view.
 */
package pl.norririo.treespot.appGuide.map

import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate

sealed class CumulativeMapViewEffect {
    class MoveToPosition(val cameraPositionUpdate: CameraPositionUpdate) : CumulativeMapViewEffect()
}
