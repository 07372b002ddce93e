/*
 * Sealed hierarchy of events raised by the main map, each carrying only its payload: camera update
 * sequences, styled segment lists, click positions or selected segments, and map tiles.
 */
package pl.norririo.treespot.appMapComponent.features.map

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.map_engine.cameraUpdate.CameraUpdateSequence
import pl.norririo.map_engine.tile.MapTile
import pl.norririo.treespot.guideCommon.segment.StyledSegment
import pl.norririo.treespot.guideCommon.segment.selected.SelectedSegments

sealed class MainMapEvent {
    /**
     * Only this case is a data class, so two updates with the same sequence and tag are equal.
     */
    data class UpdateCamera(
        val cameraUpdateSequence: CameraUpdateSequence,
        val tag: String
    ) : MainMapEvent()

    class SegmentsLoaded(val segments: List<StyledSegment>) : MainMapEvent()

    class SegmentsReloaded(val segments: List<StyledSegment>) : MainMapEvent()

    class MapClicked(val latLng: LatLng) : MainMapEvent()

    class ClickedInSegments(val selectedSegments: SelectedSegments) : MainMapEvent()
    class TileChanged(val mapTile: MapTile) : MainMapEvent()
}
