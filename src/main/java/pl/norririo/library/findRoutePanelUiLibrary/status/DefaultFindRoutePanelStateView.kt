/*
 * Renders a route-finder status panel in one of three states: an error with a retry button, a
 * loading state with a progress indicator, or a success state with a row of travel-mode toggles.
 * render is the only entry point. It shows and hides the text, button, progress and types-layout
 * children, and it wires click handlers to the three nullable callbacks. In the success state,
 * each mode present in the state's route list gets a visible toggle and a click handler that first
 * reports the mode through onNavigationTypeChanged and then highlights it. Each mode has its own
 * select function, which tints that toggle with colorSecondary, writes the route's duration and
 * distance into the status text, and resets the other five toggles to colorOnPrimary, so exactly
 * one toggle is highlighted after any select call.
 */
package pl.norririo.library.findRoutePanelUiLibrary.status

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import pl.norririo.library.findRoutePanelUiLibrary.R
import pl.norririo.treespot.appMapComponent.databinding.FindRoutePanelStatusViewBinding
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationType
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationTypes
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.duration.Duration
import pl.norririo.library.units.duration.extensions.toStringMinute
import pl.norririo.library.view_utils_library.getAttrColorRes
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setTextColorAttrResource
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.mapServices.routeFinder.navigationType.mtbBike
import pl.norririo.treespot.mapServices.routeFinder.navigationType.testBike
import pl.norririo.treespot.mapServices.routeFinder.navigationType.trekkingBike

/**
 * Takes an AttributeSet so it can be declared in XML layouts; the status layout is inflated into
 * this ConstraintLayout during construction.
 */
class DefaultFindRoutePanelStateView constructor(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(
    context, attrs
), FindRoutePanelStateView {

    /**
     * Inflates with attachToRoot set to true and binds the generated binding to the result, so
     * every child view is reachable through binding fields before the first render call.
     */
    private val binding = FindRoutePanelStatusViewBinding.bind(
        layoutInflater.inflate(
            R.layout.find_route_panel_status_view, this, true
        )
    )

    /**
     * Invoked from the error state's button. Every call site uses a safe call, so leaving this
     * null turns the tap into a no-op.
     */
    override var onRetryClicked: (() -> Unit)? = null

    /**
     * Invoked from the success state's button. Retry and ready share the same stateButton, so each
     * Error or Success render replaces its click handler with the one for the current state.
     */
    override var onReadyClicked: (() -> Unit)? = null

    /**
     * Receives the tapped mode before the matching toggle is recoloured, so a listener sees the
     * change ahead of the visual update.
     */
    override var onNavigationTypeChanged: ((NavigationType) -> Unit)? = null

    /**
     * Gives callers that work through the FindRoutePanelStateView interface the binding's root
     * view.
     */
    override val view: View
        get() = binding.root

    /**
     * Each branch sets the visibility of all four child groups it touches, so the panel's look
     * depends only on the latest state and not on what was rendered before.
     */
    override fun render(
        state: FindRoutePanelState
    ) {
        when (state) {
            is FindRoutePanelState.Error -> {
                with(binding) {
                    // The error and retry texts are resolved with this view's context through
                    // getText, so the state carries text descriptions rather than finished
                    // strings.
                    stateText.setText(state.errorText.getText(context))
                    stateButton.setText(state.retryText.getText(context))
                    stateButton.onClick { onRetryClicked?.invoke() }
                    stateText.showView()
                    stateButton.showView()
                    // The types layout is hidden here so that toggles left over from an earlier
                    // success render do not show under the error message.
                    stateProgress.hideView()
                    typesLayout.hideView()
                }
            }

            is FindRoutePanelState.Loading -> {
                with(binding) {
                    // Loading hides the button but leaves its last click handler attached; the
                    // handler is only replaced by the next Error or Success render.
                    stateText.setText(state.loadingText.getText(context))
                    stateText.showView()
                    stateProgress.showView()
                    stateButton.hideView()
                    typesLayout.hideView()
                }
            }

            is FindRoutePanelState.Success -> {
                with(binding) {

                    // Replaces any retry handler set by an earlier error render, because the same
                    // button is reused.
                    stateButton.onClick {
                        onReadyClicked?.invoke()
                    }

                    stateButton.setText(state.readyText.getText(context))

                    stateButton.showView()

                    stateProgress.hideView()
                    // The status text is made visible but not set in this branch;
                    // selectCurrentType below fills it with the selected route's duration and
                    // distance.
                    stateText.showView()

                    // Only the navigation types matter for visibility; the full route infos are
                    // used further down to build the click handlers.
                    val navigationTypes = state.allTypes.map {
                        it.navigationType
                    }

                    // Each flag controls one toggle's visibility. For example, allTypes holding
                    // routes for foot and bike gives withWalk and withCity true and the other four
                    // false, so only the walk and city toggles appear.
                    val withTourist = navigationTypes.contains(NavigationTypes.trekkingBike)

                    val withTest = navigationTypes.contains(NavigationTypes.testBike)

                    val withCity = navigationTypes.contains(NavigationTypes.bike)

                    val withTerrain = navigationTypes.contains(NavigationTypes.mtbBike)

                    val withRoad = navigationTypes.contains(NavigationTypes.roadBike)

                    val withWalk = navigationTypes.contains(NavigationTypes.foot)

                    walkType.setVisibilityBoolean(withWalk)

                    bikeTourist.setVisibilityBoolean(withTourist)

                    bikeTest.setVisibilityBoolean(withTest)

                    bikeCity.setVisibilityBoolean(withCity)

                    bikeTerrain.setVisibilityBoolean(withTerrain)

                    bikeRoad.setVisibilityBoolean(withRoad)

                    // The container is shown only after each toggle's visibility is set, so
                    // toggles for absent modes never appear even briefly.
                    typesLayout.showView()

                    // Runs after visibility is applied; if the selected type's rawType matches
                    // none of the six known ones, its else branch hides all six toggles again.
                    selectCurrentType(state.selectedType)

                    // Handlers are attached only for modes present in allTypes, and the when has
                    // no else, so other types are skipped. Each closure captures its own route
                    // info, so a tap shows that route's distance and duration, not the initially
                    // selected one's.
                    state.allTypes.forEach { foundRouteInfo ->
                        when (foundRouteInfo.navigationType) {
                            NavigationTypes.foot -> {
                                // Reports the mode first, then highlights it; both happen on every
                                // tap, including a tap on the toggle that is already selected.
                                walkType.onClick {
                                    onNavigationTypeChanged?.invoke(NavigationTypes.foot)
                                    selectWalk(
                                        distance = foundRouteInfo.distance,
                                        duration = foundRouteInfo.duration
                                    )
                                }
                            }

                            NavigationTypes.bike -> {
                                bikeCity.onClick {
                                    onNavigationTypeChanged?.invoke(NavigationTypes.bike)
                                    selectCityBike(
                                        distance = foundRouteInfo.distance,
                                        duration = foundRouteInfo.duration
                                    )
                                }
                            }

                            NavigationTypes.mtbBike -> {
                                bikeTerrain.onClick {
                                    onNavigationTypeChanged?.invoke(NavigationTypes.mtbBike)
                                    selectMtbBike(
                                        distance = foundRouteInfo.distance,
                                        duration = foundRouteInfo.duration
                                    )
                                }
                            }

                            NavigationTypes.trekkingBike -> {
                                bikeTourist.onClick {
                                    onNavigationTypeChanged?.invoke(NavigationTypes.trekkingBike)
                                    selectTouristBike(
                                        distance = foundRouteInfo.distance,
                                        duration = foundRouteInfo.duration
                                    )
                                }
                            }

                            NavigationTypes.testBike -> {
                                bikeTest.onClick {
                                    onNavigationTypeChanged?.invoke(NavigationTypes.testBike)
                                    selectTestBike(
                                        distance = foundRouteInfo.distance,
                                        duration = foundRouteInfo.duration
                                    )
                                }
                            }

                            NavigationTypes.roadBike -> {
                                bikeRoad.onClick {
                                    onNavigationTypeChanged?.invoke(NavigationTypes.roadBike)
                                    selectRoadBike(
                                        distance = foundRouteInfo.distance,
                                        duration = foundRouteInfo.duration
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches on rawType, unlike render, which compares NavigationType values directly. Any
     * selected type whose rawType equals one of the six known ones highlights that toggle.
     */
    private fun selectCurrentType(
        selectedFoundRouteInfo: FoundRouteInfo
    ) {
        when (selectedFoundRouteInfo.navigationType.rawType) {
            NavigationTypes.foot.rawType -> {
                selectWalk(
                    distance = selectedFoundRouteInfo.distance,
                    duration = selectedFoundRouteInfo.duration
                )
            }

            NavigationTypes.trekkingBike.rawType -> {
                selectTouristBike(
                    distance = selectedFoundRouteInfo.distance,
                    duration = selectedFoundRouteInfo.duration
                )
            }

            NavigationTypes.testBike.rawType -> {
                selectTestBike(
                    distance = selectedFoundRouteInfo.distance,
                    duration = selectedFoundRouteInfo.duration
                )
            }

            NavigationTypes.bike.rawType -> {
                selectCityBike(
                    distance = selectedFoundRouteInfo.distance,
                    duration = selectedFoundRouteInfo.duration
                )
            }

            NavigationTypes.mtbBike.rawType -> {
                selectMtbBike(
                    distance = selectedFoundRouteInfo.distance,
                    duration = selectedFoundRouteInfo.duration
                )
            }

            NavigationTypes.roadBike.rawType -> {
                selectRoadBike(
                    distance = selectedFoundRouteInfo.distance,
                    duration = selectedFoundRouteInfo.duration
                )
            }

            else -> {
                // Fallback for an unknown type: every toggle is hidden and none is highlighted,
                // while stateText keeps whatever it held before this render.
                binding.walkType.hideView()
                binding.bikeTourist.hideView()
                binding.bikeTest.hideView()
                binding.bikeCity.hideView()
                binding.bikeTerrain.hideView()
                binding.bikeRoad.hideView()
            }
        }
    }

    /**
     * Highlights the walk toggle and shows its route figures. The other five select functions
     * follow the same three steps for their own toggle: tint it, set the status text, and unselect
     * the rest.
     */
    private fun selectWalk(
        distance: Distance,
        duration: Duration
    ) {
        // The icon tint needs a resolved colour resource, so the theme attribute is first resolved
        // through getAttrColorRes; the text helper takes the attribute itself.
        binding.walkType.setIconTintResource(
            context.getAttrColorRes(R.attr.colorSecondary)
        )
        binding.walkType.setTextColorAttrResource(
            R.attr.colorSecondary
        )
        // Status text becomes the duration in its minute form followed by the distance in
        // parentheses, and it overwrites any loading or error text left in stateText.
        binding.stateText.setText("${duration.toStringMinute()} (${distance.toStringKmMetres()})")

        // Resets every other toggle, hidden ones included, so a highlight from an earlier
        // selection or render never stays on alongside this one.
        unselectTouristBike()
        unselectTestBike()
        unselectCityBike()
        unselectTerrainBike()
        unselectRoadBike()
    }

    /**
     * Same steps as selectWalk, applied to the tourist toggle, which stands for the trekkingBike
     * type.
     */
    private fun selectTouristBike(
        distance: Distance,
        duration: Duration
    ) {
        binding.bikeTourist.setIconTintResource(
            context.getAttrColorRes(R.attr.colorSecondary)
        )
        binding.bikeTourist.setTextColorAttrResource(
            R.attr.colorSecondary
        )
        binding.stateText.setText("${duration.toStringMinute()} (${distance.toStringKmMetres()})")

        unselectWalkType()
        unselectTestBike()
        unselectCityBike()
        unselectTerrainBike()
        unselectRoadBike()
    }

    /**
     * Same steps as selectWalk, applied to the test-bike toggle.
     */
    private fun selectTestBike(
        distance: Distance,
        duration: Duration
    ) {
        binding.bikeTest.setIconTintResource(
            context.getAttrColorRes(R.attr.colorSecondary)
        )
        binding.bikeTest.setTextColorAttrResource(
            R.attr.colorSecondary
        )
        binding.stateText.setText("${duration.toStringMinute()} (${distance.toStringKmMetres()})")

        unselectWalkType()
        unselectTouristBike()
        unselectCityBike()
        unselectTerrainBike()
        unselectRoadBike()
    }

    /**
     * Same steps as selectWalk, applied to the city toggle, which stands for the plain bike type.
     */
    private fun selectCityBike(
        distance: Distance,
        duration: Duration
    ) {
        binding.bikeCity.setIconTintResource(
            context.getAttrColorRes(R.attr.colorSecondary)
        )
        binding.bikeCity.setTextColorAttrResource(
            R.attr.colorSecondary
        )
        binding.stateText.setText("${duration.toStringMinute()} (${distance.toStringKmMetres()})")

        unselectWalkType()
        unselectTouristBike()
        unselectTestBike()
        unselectTerrainBike()
        unselectRoadBike()
    }

    /**
     * Same steps as selectWalk, applied to the terrain toggle, which stands for the mtbBike type;
     * its unselect counterpart is unselectTerrainBike.
     */
    private fun selectMtbBike(
        distance: Distance,
        duration: Duration
    ) {
        binding.bikeTerrain.setIconTintResource(
            context.getAttrColorRes(R.attr.colorSecondary)
        )
        binding.bikeTerrain.setTextColorAttrResource(
            R.attr.colorSecondary
        )
        binding.stateText.setText("${duration.toStringMinute()} (${distance.toStringKmMetres()})")

        unselectWalkType()
        unselectTouristBike()
        unselectTestBike()
        unselectCityBike()
        unselectRoadBike()
    }

    /**
     * Same steps as selectWalk, applied to the road-bike toggle.
     */
    private fun selectRoadBike(
        distance: Distance,
        duration: Duration
    ) {
        binding.bikeRoad.setIconTintResource(
            context.getAttrColorRes(R.attr.colorSecondary)
        )
        binding.bikeRoad.setTextColorAttrResource(
            R.attr.colorSecondary
        )
        binding.stateText.setText("${duration.toStringMinute()} (${distance.toStringKmMetres()})")

        unselectWalkType()
        unselectTouristBike()
        unselectTestBike()
        unselectCityBike()
        unselectTerrainBike()
    }

    /**
     * Returns the walk toggle to the unselected look, using colorOnPrimary for both icon and text.
     * Each unselect function only recolours its toggle and does not change its visibility or click
     * handler.
     */
    private fun unselectWalkType() {
        binding.walkType.setIconTintResource(
            context.getAttrColorRes(R.attr.colorOnPrimary)
        )
        binding.walkType.setTextColorAttrResource(
            R.attr.colorOnPrimary
        )
    }

    /**
     * Unselected look for the tourist toggle, which the select functions for the other five modes
     * call.
     */
    private fun unselectTouristBike() {
        binding.bikeTourist.setIconTintResource(
            context.getAttrColorRes(R.attr.colorOnPrimary)
        )
        binding.bikeTourist.setTextColorAttrResource(
            R.attr.colorOnPrimary
        )
    }

    /**
     * Unselected look for the test-bike toggle.
     */
    private fun unselectTestBike() {
        binding.bikeTest.setIconTintResource(
            context.getAttrColorRes(R.attr.colorOnPrimary)
        )
        binding.bikeTest.setTextColorAttrResource(
            R.attr.colorOnPrimary
        )
    }

    /**
     * Unselected look for the city toggle.
     */
    private fun unselectCityBike() {
        binding.bikeCity.setIconTintResource(
            context.getAttrColorRes(R.attr.colorOnPrimary)
        )
        binding.bikeCity.setTextColorAttrResource(
            R.attr.colorOnPrimary
        )
    }

    /**
     * Unselected look for the terrain toggle, called from every select function except
     * selectMtbBike.
     */
    private fun unselectTerrainBike() {
        binding.bikeTerrain.setIconTintResource(
            context.getAttrColorRes(R.attr.colorOnPrimary)
        )
        binding.bikeTerrain.setTextColorAttrResource(
            R.attr.colorOnPrimary
        )
    }

    /**
     * Unselected look for the road-bike toggle, called from every select function except
     * selectRoadBike.
     */
    private fun unselectRoadBike() {
        binding.bikeRoad.setIconTintResource(
            context.getAttrColorRes(R.attr.colorOnPrimary)
        )
        binding.bikeRoad.setTextColorAttrResource(
            R.attr.colorOnPrimary
        )
    }
}
