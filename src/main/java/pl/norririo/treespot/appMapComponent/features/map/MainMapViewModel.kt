/*
 * Map screen view model that turns segment loading, map clicks, camera requests, route-finding
 * drawing and tile selection into results and events sent through StateModel. On creation it reads
 * the stored selected tile and, if there is one, emits a tile-change event. Each segment load
 * remembers its modifiers so that a later reload can reuse them. A reload is triggered after
 * route-finding elements are cleared. Map clicks are matched against the segments held in the
 * current state.
 */
package pl.norririo.treespot.appMapComponent.features.map

import kotlinx.coroutines.launch
import pl.norririo.android_map_engine.tile.row.MapTileRow
import pl.norririo.library.architecture.model.StateModel
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteSpecificationSketch
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationType
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.map_engine.cameraUpdate.CameraUpdateSequence
import pl.norririo.map_engine.tile.MapTile
import pl.norririo.treespot.appMapComponent.features.map.segments.SegmentProvider
import pl.norririo.treespot.coretreespotbridge.map.tile.MapTileRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.segment.selected.SelectedSegments

class MainMapViewModel(
    private val segmentProvider: SegmentProvider,
    private val mapTileRepository: MapTileRepository,
) : StateModel<MainMapState, MainMapResult, MainMapEvent>(
    MainMapState()
) {

    /**
     * Modifiers from the latest loadAllSegments call; until one finishes, a reload uses this empty
     * list.
     */
    private var lastTripModifiers = listOf<ItemModifier>()

    init {
        launch {
            // A null tile means no TileChanged event is sent at start.
            mapTileRepository.getSelectedTile()?.let { mapTile ->
                broadcastTileChanged(mapTile)
            }
        }
    }

    override fun newResult(result: MainMapResult) {
        super.newResult(result)
    }

    fun loadAllSegments(
        itemModifiers: List<ItemModifier>,
    ) = launch {
        segmentProvider.get(
            itemModifiers = itemModifiers,
            stylists = *arrayOf()
        ).let {
            // The same segments go out both as a result and as a SegmentsLoaded event.
            sendResult(MainMapResult.SegmentsLoaded(it))
            sendEvent(MainMapEvent.SegmentsLoaded(it))
        }
        // Stored only after both sends, so a reload repeats the last completed load.
        lastTripModifiers = itemModifiers
    }

    /**
     * Suspending rather than launching lets callers run it after their own result in the same
     * coroutine; it emits SegmentsReloaded so observers can tell it apart from a first load.
     */
    suspend fun reloadSegmentsWithDefaultStylist() {
        segmentProvider.get(
            itemModifiers = lastTripModifiers,
            stylists = *arrayOf()
        ).let {
            sendResult(MainMapResult.SegmentsLoaded(it))
            sendEvent(MainMapEvent.SegmentsReloaded(it))
        }
    }

    fun updateCamera(sequence: CameraUpdateSequence, tag: String) =
        launch {
            sendEvent(
                MainMapEvent.UpdateCamera(
                    cameraUpdateSequence = sequence,
                    tag = tag
                )
            )
        }

    fun updateCamera(cameraUpdate: CameraPositionUpdate, tag: String) =
        launch {
            // The single update is wrapped in a one-element sequence, and the inner call launches
            // yet another coroutine.
            updateCamera(
                sequence = CameraUpdateSequence(cameraUpdate),
                tag = tag
            )
        }

    fun clickOnMap(latLng: LatLng, currentZoom: Float) = launch {
        val clickedSegments =
            segmentProvider.getSelected(
                clickPoint = latLng,
                visibleSegments = stateFlow.value.segments,
                zoom = currentZoom
            )
        // An empty selection still carries the click position, which is forwarded as a plain map
        // click.
        if (clickedSegments.isEmpty()) {
            clickedInEmptyMap(position = clickedSegments.position)
        } else {
            clickedInSegments(clickedSegments)
        }
    }

    private suspend fun clickedInSegments(segments: SelectedSegments) {
        sendEvent(MainMapEvent.ClickedInSegments(segments))
    }


    private suspend fun clickedInEmptyMap(position: LatLng) {
        sendEvent(MainMapEvent.MapClicked(position))
    }

    suspend fun reduceFocusOnTrailNetwork() {
        sendResult(MainMapResult.ReduceFocusOnTrailNetwork())
    }

    fun newFindingRouteMarkers(sketch: FindRouteSpecificationSketch) =
        launch {
            sendResult(MainMapResult.FindRouteSketchPoints(sketch.points))
        }

    fun drawDesignatedRoute(
        trace: NavigationTypeTrace,
        alternativeTraces: List<NavigationTypeTrace>,
    ) = launch {
        sendResult(MainMapResult.NewDesignatedRoute(trace, alternativeTraces))
        // Runs after the route result in the same coroutine, so the focus reduction follows the
        // drawn route.
        reduceFocusOnTrailNetwork()
    }

    fun changeNavigationType(navigationType: NavigationType) = launch {
        sendResult(
            MainMapResult.ChangeNavigationType(navigationType)
        )
    }

    fun clearFindingRouteElements() =
        launch {
            sendResult(
                MainMapResult.ClearFindingRouteElements
            )
            // After clearing, segments are fetched again with the last trip modifiers.
            reloadSegmentsWithDefaultStylist()
        }

    fun setNewTile(mapTileRow: MapTileRow) = launch {
        // The selection is stored before the event, so a new view model reads this tile in init.
        mapTileRepository.selected(mapTileRow.id)
        broadcastTileChanged(mapTileRow.mapTile)

    }

    private suspend fun broadcastTileChanged(mapTile: MapTile) {
        sendEvent(MainMapEvent.TileChanged(mapTile))
    }

    fun restoreCameraAttributes() {
        // Resets bearing and tilt to zero without animation while keeping padding.
        updateCamera(
            CameraPositionUpdate.WithAttributes(
                includePadding = true,
                bearing = 0.0,
                tilt = 0.0,
                animate = false,
            ),
            tag = "Restore attributes"
        )
    }
}
