/*
 * Drives the map HUD through two outputs: a StateFlow holding the default camera sequence, and a
 * one-shot event flow for button visibility and tile-selection requests. Each public method
 * launches a coroutine that either sends an event or replaces the state with a copy that changes
 * one field. Tile-selection data comes from the MapTileRepository.
 */
package pl.norririo.treespot.appMapComponent.features.map.hud

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import pl.norririo.library.architecture.event.EventChannel
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.map_engine.cameraUpdate.CameraUpdateSequence
import pl.norririo.treespot.coretreespotbridge.map.tile.MapTileRepository

class MainMapHudViewModel(
    val repository: MapTileRepository,
) : BaseCoroutineViewModel() {
    /**
     * State starts with no default camera; writers copy the current value so that other fields are
     * kept.
     */
    private val mutableStateFlow = MutableStateFlow(MainMapHudState())
    val stateFlow: StateFlow<MainMapHudState> = mutableStateFlow

    private val eventsChannel = EventChannel<MainMapHudEvents>()
    val eventsFlow: Flow<MainMapHudEvents> = eventsChannel.asFlow()

    fun hideHud() {
        launch {
            eventsChannel.sendEvent(MainMapHudEvents.ButtonsVisibilityChanged(false))
        }
    }

    fun showHud() {
        launch {
            eventsChannel.sendEvent(MainMapHudEvents.ButtonsVisibilityChanged(true))
        }
    }

    fun newDefaultCamera(updateSequence: CameraUpdateSequence) {
        launch {
            val newState = stateFlow.value.copy(
                defaultCameraUpdateSequence = updateSequence,
            )
            mutableStateFlow.emit(newState)
        }
    }

    fun removeDefaultCamera() {
        launch {
            val newState = stateFlow.value.copy(
                defaultCameraUpdateSequence = null,
            )
            mutableStateFlow.emit(newState)
        }
    }

    fun tileSelectionRequested() {
        // The selected id is read right away on the calling thread, while the available ids and
        // the factory are read later inside the coroutine.
        val selected = repository.getSelectedId()
        launch {
            eventsChannel.sendEvent(
                MainMapHudEvents.ShowMapTileSelection(
                    selectedTile = selected,
                    availableTiles = repository.getAvailableIds(),
                    factory = repository.factory,
                )
            )
        }
    }
}
