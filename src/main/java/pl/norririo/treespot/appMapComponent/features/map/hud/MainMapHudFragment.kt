/*
 * Drives the map's overlay of buttons: the filter, route-finding, layer and location buttons and a
 * button that returns the camera to a loaded route. Once view state is restored, it wires clicks
 * and launches collectors on the view lifecycle for the HUD model, the map model's route events,
 * padding streams and the user-location model. Route events from the map model show or hide the
 * return button and set or clear a default camera sequence in the HUD model. The HUD model's state
 * then decides whether that button is visible and what its click replays.
 */
package pl.norririo.treespot.appMapComponent.features.map.hud

import android.os.Bundle
import android.transition.TransitionManager
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.android_map_engine.tile.selection.dialog.MapTileDialogFacade
import pl.norririo.componentMainMap.features.map.mapRoute.widget.MapRouteWidgetEvent
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.fadeIn
import pl.norririo.library.view_utils_library.fadeOut
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.scaleDown
import pl.norririo.library.view_utils_library.scaleUp
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.treespot.appMapComponent.R
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.MainMapPaddingsHolder
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.PaddingKey
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.PaddingsRepository
import pl.norririo.treespot.appMapComponent.databinding.FragmentMainMapHudBinding
import pl.norririo.treespot.appMapComponent.features.map.MainMapActions
import pl.norririo.treespot.appMapComponent.features.map.MainMapAndroidViewModel
import pl.norririo.treespot.appMapComponent.features.map.shared.animationSequenceForMapRoute
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoute

class MainMapHudFragment :
    Fragment(R.layout.fragment_main_map_hud) {

    /**
     * Resolved through the host activity; the paddings getter below reads through this holder on
     * every access instead of caching it.
     */
    private val paddingHolder: MainMapPaddingsHolder by ParentActivityDelegate()
    private val paddings: PaddingsRepository get() = paddingHolder.paddings
    /**
     * The string selects which padding stream setupPaddings observes for the button column; the
     * next key does the same for the return button's margins.
     */
    private val buttonsPaddingKey = PaddingKey("mapHudButtons")
    private val returnToRouteButtonPaddingKey = PaddingKey("returnToMap")

    /**
     * Binds to requireView() on first access, so it can only be read once the view exists;
     * onViewStateRestored runs after the view is created.
     */
    internal val binding: FragmentMainMapHudBinding by lazyFragment {
        FragmentMainMapHudBinding.bind(requireView())
    }

    /**
     * Shared view models are scoped to the activity, so these instances outlive the fragment's
     * view and are shared with sibling screens.
     */
    private val model: MainMapHudViewModel by sharedViewModel()
    private val userLocationViewModel: UserLocationViewModel by sharedViewModel()
    internal val mapModel: MainMapAndroidViewModel by sharedViewModel()
    private val actions: MainMapActions by ParentActivityDelegate()

    /**
     * Runs again whenever the view is recreated; every collector below is launched in the view
     * lifecycle scope, so each view gets its own set, which ends with that view.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        setupPaddings()
        setupClicks()
        observeModel()
        observeMapModel()
        setupUserLocation()
    }

    private fun setupUserLocation() {
        // Called on every view setup, not only the first.
        userLocationViewModel.start()
        binding.mainMapLocation.onClick {
            userLocationViewModel.onUserLocationButtonClicked(immediate = false)
        }
        // Null states are skipped, so the button keeps its last state until a non-null one
        // arrives.
        userLocationViewModel.stateData.observeSkipNull(viewLifecycleOwner) { userLocationState ->
            binding.mainMapLocation.setState(userLocationState.buttonStateUser)
            binding.mainMapLocation.rotation = userLocationState.rotation
        }
    }

    private fun observeMapModel() {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // distinctUntilChanged drops an event equal to the one before it, so repeated
            // identical events don't replay the scale animations.
            mapModel.mapRoute.eventFlow.distinctUntilChanged().collect {
                resolveEvent(it)
            }
        }
    }

    /**
     * Handles route events from the map model; the return button is scaled rather than hidden
     * here, and its clickable flag follows the scale so a shrunken button ignores taps.
     */
    private fun resolveEvent(event: MapRouteWidgetEvent) {
        when (event) {
            MapRouteWidgetEvent.RouteInsideMapBounds -> hideReturnToRouteButton()
            MapRouteWidgetEvent.RouteOutsideOfMapBounds -> {
                binding.mainMapReturnToRouteButton.scaleUp(duration = 150)
                binding.mainMapReturnToRouteButton.isClickable = true
            }

            is MapRouteWidgetEvent.MapRouteClosed -> onRouteClosed()
            is MapRouteWidgetEvent.MapRouteLoaded -> onRouteLoaded(event.mapRoute)
            // Starting to move the map also hides the button; event types not listed fall through
            // to else and are ignored.
            MapRouteWidgetEvent.MapMoveStarted -> hideReturnToRouteButton()
            else -> Unit
        }
    }

    private fun hideReturnToRouteButton() {
        binding.mainMapReturnToRouteButton.scaleDown(duration = 150)
        binding.mainMapReturnToRouteButton.isClickable = false
    }

    /**
     * Clearing the default camera makes the next HUD state null, so renderState hides the return
     * button and drops its listener.
     */
    private fun onRouteClosed() {
        model.removeDefaultCamera()
    }

    private fun onRouteLoaded(mapRoute: MapRoute) {
        // The camera sequence is built from the route's points with the context as receiver and
        // stored in the HUD model, which then exposes it through its state.
        val cameraUpdateSequence = requireContext().run {
            animationSequenceForMapRoute(mapRoute.points)
        }
        model.newDefaultCamera(updateSequence = cameraUpdateSequence)
    }

    private fun observeModel() {
        // Events and state are collected in separate coroutines because collect suspends, and one
        // loop would block the other.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            model.eventsFlow.collect { resolveEvent(event = it) }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            model.stateFlow.collect { renderState(state = it) }
        }
    }

    /**
     * A null sequence hides the return button and removes its listener; a non-null one shows it
     * and rebinds the click so it replays that exact sequence on the map model.
     */
    fun renderState(state: MainMapHudState) {
        state.defaultCameraUpdateSequence.run {
            // The label is needed because inside run, this refers to the camera sequence.
            this@MainMapHudFragment.binding.mainMapReturnToRouteButton.setVisibilityBoolean(
                this != null
            )
            if (this != null) {
                binding.mainMapReturnToRouteButton.onClick {
                    mapModel.model.updateCamera(
                        sequence = this,
                        tag = "Returning to route"
                    )
                }
            } else {
                binding.mainMapReturnToRouteButton.setOnClickListener(null)
            }
        }
    }

    /**
     * Overload for HUD events; visibility changes fade all four control buttons together, but the
     * return-to-route button is left alone.
     */
    fun resolveEvent(event: MainMapHudEvents) {
        when (event) {
            is MainMapHudEvents.ButtonsVisibilityChanged -> {
                if (event.isVisible) {
                    binding.mainMapFilter.fadeIn()
                    binding.mainMapFindingRoute.fadeIn()
                    binding.mainMapLocation.fadeIn()
                    binding.mainMapLayers.fadeIn()
                } else {
                    binding.mainMapFilter.fadeOut()
                    binding.mainMapFindingRoute.fadeOut()
                    binding.mainMapLocation.fadeOut()
                    binding.mainMapLayers.fadeOut()
                }
            }

            is MainMapHudEvents.ShowMapTileSelection -> showTileSelectionDialog(event)
        }
    }

    private fun showTileSelectionDialog(event: MainMapHudEvents.ShowMapTileSelection) {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            MapTileDialogFacade().show(
                activity = requireContext(),
                tileViewFactory = event.factory,
                availableTiles = event.availableTiles,
                selectedTile = event.selectedTile,
                tileSelected = { tile -> mapModel.newTile(tile) }
            )
        }
    }

    private fun setupClicks() {
        binding.mainMapFilter.onClick { actions.openFiltering() }
        binding.mainMapFindingRoute.onClick { actions.toggleFindingRoute() }
        // Layers go through the HUD model, which answers with a ShowMapTileSelection event handled
        // above; the other two buttons call the activity's actions directly.
        binding.mainMapLayers.onClick { model.tileSelectionRequested() }
    }

    private fun setupPaddings() {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            paddings.observeFor(key = buttonsPaddingKey).collect {
                // The transition must begin before setPadding so the padding change is animated;
                // the return button's margins below change without a transition.
                TransitionManager.beginDelayedTransition(binding.mapHudButtons)
                binding.mapHudButtons.setPadding(it.left, it.top, it.right, it.bottom)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            paddings.observeFor(key = returnToRouteButtonPaddingKey).collect {
                binding.mainMapReturnToRouteButton.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    leftMargin = it.left
                    topMargin = it.top
                    rightMargin = it.right
                    bottomMargin = it.bottom
                }
            }
        }
    }
}
