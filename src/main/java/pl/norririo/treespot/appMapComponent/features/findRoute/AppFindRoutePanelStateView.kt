/*
 * Shows the route-finding status panel in one of three modes: an error with a retry button,
 * loading with a progress indicator, or success with a ready button and a row of navigation-type
 * buttons. render is the single entry point and switches the visibility of views in the shared
 * binding for each state. On success it shows only the type buttons whose types are listed,
 * highlights the selected type, and wires each shown button's click to report the new type and
 * re-highlight. Each select helper tints its own button with colorSecondary, writes duration and
 * distance into stateText, and resets the other four buttons to colorPrimary.
 */
package pl.norririo.treespot.appMapComponent.features.findRoute

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import pl.norririo.library.findRoutePanelUiLibrary.R
import pl.norririo.treespot.appMapComponent.databinding.FindRoutePanelStatusViewBinding
import pl.norririo.library.findRoutePanelUiLibrary.status.FindRoutePanelState
import pl.norririo.library.findRoutePanelUiLibrary.status.FindRoutePanelStateView
import pl.norririo.library.findRoutePanelUiLibrary.status.FoundRouteInfo
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationType
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationTypes
import pl.norririo.library.units.distance.Distance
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
import kotlin.time.Duration

/**
 * Acts as the FindRoutePanelStateView implementation; the owner assigns the callback properties
 * and then calls render with each new state.
 */
class AppFindRoutePanelStateView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(
    context,
    attrs
), FindRoutePanelStateView {

    /**
     * Invoked from the state button only while it is wired by a Success render; the click lambda
     * reads this property at click time, so it can be assigned after render.
     */
    override var onReadyClicked: (() -> Unit)? = null

    /**
     * Invoked from the state button only while it is wired by an Error render; a null value makes
     * the click do nothing.
     */
    override var onRetryClicked: (() -> Unit)? = null

    /**
     * Receives the type of the tapped button before the panel re-highlights that button and
     * rewrites stateText.
     */
    override var onNavigationTypeChanged: ((navigationType: NavigationType) -> Unit)? = null

    /**
     * Assigned once in init, and every render and select helper reads the views through it, so it
     * must be set before render can run.
     */
    private val binding: FindRoutePanelStatusViewBinding

    init {
        // The layout is inflated directly into this view, then bound from it
        layoutInflater.inflate(R.layout.find_route_panel_status_view, this, true)
        // bind can find the child views here only because the inflate call above has already
        // attached the layout's children to this view.
        binding = FindRoutePanelStatusViewBinding.bind(this)
    }

    /**
     * Hands the bound root to callers that host the panel.
     */
    override val view: View get() = binding.root

    /**
     * Each branch sets both the shown and the hidden views, so the result does not depend on the
     * previous state; for example, going from Success to Loading hides the button and the type
     * row.
     */
    override fun render(state: FindRoutePanelState): Unit = with(binding) {
        when (state) {
            is FindRoutePanelState.Error -> {
                stateText.text = state.errorText.getText(context)
                val button = stateButton
                button.text = state.retryText.getText(context)
                // The same stateButton is shared with Success, so its click is re-wired on every
                // render to point at retry rather than ready.
                button.onClick {
                    onRetryClicked?.invoke()
                }

                stateText.showView()
                button.showView()
                stateProgress.hideView()
                typesLayout.hideView()
            }

            is FindRoutePanelState.Loading -> {
                // Loading only replaces the text; stateButton keeps whatever click wiring the last
                // Error or Success render gave it, but it is hidden here.
                stateText.text = state.loadingText.getText(context)

                stateText.showView()
                stateProgress.showView()
                stateButton.hideView()
                typesLayout.hideView()
            }

            is FindRoutePanelState.Success -> {
                val button = stateButton
                // Re-wires the shared button to the ready callback, replacing any retry wiring
                // from an earlier Error render.
                button.onClick {
                    onReadyClicked?.invoke()
                }
                button.text = state.readyText.getText(context)

                button.showView()
                stateProgress.hideView()
                stateText.showView()
                val allTypes = state.allTypes
                // Visibility is decided by membership in allTypes; for example, a list with foot
                // and bike shows walkType and bikeCity and hides the other three buttons.
                val navigationTypes = allTypes.map {
                    it.navigationType
                }
                val containTrekking =
                    navigationTypes.contains(NavigationTypes.trekkingBike)
                val containTest =
                    navigationTypes.contains(NavigationTypes.testBike)
                val containBike =
                    navigationTypes.contains(NavigationTypes.bike)
                val containMtb =
                    navigationTypes.contains(NavigationTypes.mtbBike)
                val containWalk = navigationTypes.contains(NavigationTypes.foot)
                walkType.setVisibilityBoolean(containWalk)
                bikeTourist.setVisibilityBoolean(containTrekking)
                bikeTest.setVisibilityBoolean(containTest)
                bikeCity.setVisibilityBoolean(containBike)
                bikeTerrain.setVisibilityBoolean(containMtb)
                // The row is shown only after each button's visibility has been set.
                typesLayout.showView()
                // Sets the initial highlight and stateText from the selected route before any
                // click handlers are attached.
                selectCurrentType(state.selectedType)
                // Each listed route wires its button with its own distance and duration captured
                // in the lambda, so a tap shows that route's numbers without another render; a
                // type outside these five matches no branch and wires nothing.
                allTypes.forEach { foundRouteInfo ->
                    when (foundRouteInfo.navigationType) {
                        NavigationTypes.foot -> {
                            walkType.onClick {
                                onNavigationTypeChanged?.invoke(NavigationTypes.foot)
                                // The callback fires first, then the local highlight and text are
                                // updated for the tapped type.
                                selectWalk(foundRouteInfo.distance, foundRouteInfo.duration)
                            }
                        }

                        NavigationTypes.bike -> {
                            bikeCity.onClick {
                                onNavigationTypeChanged?.invoke(NavigationTypes.bike)
                                selectCityBike(foundRouteInfo.distance, foundRouteInfo.duration)
                            }
                        }

                        NavigationTypes.mtbBike -> {
                            bikeTerrain.onClick {
                                onNavigationTypeChanged?.invoke(NavigationTypes.mtbBike)
                                selectMtbBike(foundRouteInfo.distance, foundRouteInfo.duration)
                            }
                        }

                        NavigationTypes.trekkingBike -> {
                            bikeTourist.onClick {
                                onNavigationTypeChanged?.invoke(NavigationTypes.trekkingBike)
                                selectTouristBike(foundRouteInfo.distance, foundRouteInfo.duration)
                            }
                        }

                        NavigationTypes.testBike -> {
                            bikeTest.onClick {
                                onNavigationTypeChanged?.invoke(NavigationTypes.testBike)
                                selectTestBike(foundRouteInfo.distance, foundRouteInfo.duration)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches on rawType rather than on the type object. A selected type that matches none of the
     * five hides all five buttons and leaves stateText unchanged, while typesLayout stays visible.
     */
    private fun selectCurrentType(foundRouteInfo: FoundRouteInfo) {
        when (foundRouteInfo.navigationType.rawType) {
            NavigationTypes.foot.rawType -> {
                selectWalk(foundRouteInfo.distance, foundRouteInfo.duration)
            }

            NavigationTypes.trekkingBike.rawType -> {
                selectTouristBike(foundRouteInfo.distance, foundRouteInfo.duration)
            }

            NavigationTypes.testBike.rawType -> {
                selectTestBike(foundRouteInfo.distance, foundRouteInfo.duration)
            }

            NavigationTypes.bike.rawType -> {
                selectCityBike(foundRouteInfo.distance, foundRouteInfo.duration)
            }

            NavigationTypes.mtbBike.rawType -> {
                selectMtbBike(foundRouteInfo.distance, foundRouteInfo.duration)
            }

            else -> {
                binding.walkType.hideView()
                binding.bikeTourist.hideView()
                binding.bikeTest.hideView()
                binding.bikeCity.hideView()
                binding.bikeTerrain.hideView()
            }
        }
    }

    /**
     * stateText becomes the minute string of duration followed by the distance in km and metres in
     * parentheses; each select helper then unselects exactly the four buttons that are not its
     * own.
     */
    private fun selectWalk(distance: Distance, duration: Duration) = with(binding) {
        walkType.setIconTintResource(context.getAttrColorRes(R.attr.colorSecondary))
        walkType.setTextColorAttrResource(R.attr.colorSecondary)
        stateText.text = duration.toStringMinute() + " (${distance.toStringKmMetres()})"
        unselectTouristBike()
        unselectTestBike()
        unselectCityBike()
        unselectTerrainBike()
    }

    /**
     * Same pattern as selectWalk, but it highlights bikeTourist, the button shown for
     * trekkingBike.
     */
    private fun selectTouristBike(distance: Distance, duration: Duration) = with(binding) {
        bikeTourist.setIconTintResource(context.getAttrColorRes(R.attr.colorSecondary))
        bikeTourist.setTextColorAttrResource(R.attr.colorSecondary)
        stateText.text = duration.toStringMinute() + " (${distance.toStringKmMetres()})"
        unselectWalkType()
        unselectTestBike()
        unselectCityBike()
        unselectTerrainBike()
    }

    /**
     * Same pattern as selectWalk, but it highlights bikeTest, the button for testBike.
     */
    private fun selectTestBike(distance: Distance, duration: Duration) = with(binding) {
        bikeTest.setIconTintResource(context.getAttrColorRes(R.attr.colorSecondary))
        bikeTest.setTextColorAttrResource(R.attr.colorSecondary)
        stateText.text = duration.toStringMinute() + " (${distance.toStringKmMetres()})"
        unselectWalkType()
        unselectTouristBike()
        unselectCityBike()
        unselectTerrainBike()
    }

    /**
     * Same pattern as selectWalk, but it highlights bikeCity, the button for bike.
     */
    private fun selectCityBike(distance: Distance, duration: Duration) = with(binding) {
        bikeCity.setIconTintResource(context.getAttrColorRes(R.attr.colorSecondary))
        bikeCity.setTextColorAttrResource(R.attr.colorSecondary)
        stateText.text = duration.toStringMinute() + " (${distance.toStringKmMetres()})"
        unselectWalkType()
        unselectTouristBike()
        unselectTestBike()
        unselectTerrainBike()
    }

    /**
     * Same pattern as selectWalk, but it highlights bikeTerrain, the button for mtbBike.
     */
    private fun selectMtbBike(distance: Distance, duration: Duration) = with(binding) {
        bikeTerrain.setIconTintResource(context.getAttrColorRes(R.attr.colorSecondary))
        bikeTerrain.setTextColorAttrResource(R.attr.colorSecondary)
        stateText.text = duration.toStringMinute() + " (${distance.toStringKmMetres()})"
        unselectWalkType()
        unselectTouristBike()
        unselectTestBike()
        unselectCityBike()
    }

    /**
     * Each unselect helper restores both the icon tint and the text colour to colorPrimary,
     * undoing both changes a select helper makes.
     */
    private fun unselectWalkType() = with(binding) {
        walkType.setIconTintResource(context.getAttrColorRes(R.attr.colorPrimary))
        walkType.setTextColorAttrResource(R.attr.colorPrimary)
    }

    private fun unselectTouristBike() = with(binding) {
        bikeTourist.setIconTintResource(context.getAttrColorRes(R.attr.colorPrimary))
        bikeTourist.setTextColorAttrResource(R.attr.colorPrimary)
    }

    private fun unselectTestBike() = with(binding) {
        bikeTest.setIconTintResource(context.getAttrColorRes(R.attr.colorPrimary))
        bikeTest.setTextColorAttrResource(R.attr.colorPrimary)
    }

    private fun unselectCityBike() = with(binding) {
        bikeCity.setIconTintResource(context.getAttrColorRes(R.attr.colorPrimary))
        bikeCity.setTextColorAttrResource(R.attr.colorPrimary)
    }

    /**
     * Pairs with selectMtbBike; bikeTerrain is the button shown for mtbBike.
     */
    private fun unselectTerrainBike() = with(binding) {
        bikeTerrain.setIconTintResource(context.getAttrColorRes(R.attr.colorPrimary))
        bikeTerrain.setTextColorAttrResource(R.attr.colorPrimary)
    }
}
