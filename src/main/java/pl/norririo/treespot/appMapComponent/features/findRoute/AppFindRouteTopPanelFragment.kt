package pl.norririo.treespot.appMapComponent.features.findRoute

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.findRoutePanelUiLibrary.queryLabel.FindRouteQueryLabelView
import pl.norririo.library.findRoutePanelUiLibrary.status.FindRoutePanelStateView
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteTopPanelFragment
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.state.SearchViewState
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.ExternalPaddings
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.MainMapPaddingsHolder
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.PaddingKey
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.PaddingsRepository
import pl.norririo.treespot.appMapComponent.features.map.MainMapAndroidViewModel
import pl.norririo.treespot.appMapComponent.features.map.MainMapEvent

class AppFindRouteTopPanelFragment : FindRouteTopPanelFragment() {
    private val paddingKey = PaddingKey("findRoutePanel")
    private val paddingHolder by ParentActivityDelegate<MainMapPaddingsHolder>()
    private val paddings: PaddingsRepository
        get() = paddingHolder.paddings
    private val drawerMenuView by ParentActivityDelegate<DrawerMenuView>()
    private val mapViewModel by sharedViewModel<MainMapAndroidViewModel>()
    override val model by sharedViewModel<AppFindRouteTopPanelViewModel>()
    override val findRoutePanelStateView: FindRoutePanelStateView by lazyFragment {
        AppFindRoutePanelStateView(requireContext(), null)
    }

    /**
     * Uses the view lifecycle, so the collectors below stop when the view is destroyed, not the
     * fragment.
     */
    val lifecycleScope: LifecycleCoroutineScope
        get() = viewLifecycleOwner.lifecycleScope

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and is
        // not added twice on re-creation.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, popBackStackCallback)
        lifecycleScope.launchWhenCreated {
            paddings
                .observeFor(paddingKey)
                .collect {
                    // The panel's top edge follows the top padding reported back for this key.
                    binding.topGuideLine.setGuidelineBegin(it.top)
                }
        }
        labels.forEach(FindRouteQueryLabelView::hideView)
        // Reserve map padding for the part of the panel below the top guideline
        binding.findRouteTopPanelBackground.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            val top = view.height - binding.topGuideLine.guidelineBegin()
            // Runs on every layout change. With height 300 and guideline at 80, the request is top
            // = 220.
            paddings.requestAdditional(ExternalPaddings(top = top), paddingKey)
        }
        binding.menuButton.onClick {
            drawerMenuView.openMenu()
        }
        lifecycleScope.launchWhenCreated {
            mapViewModel.model.eventFlow.collect {
                when (it) {
                    is MainMapEvent.MapClicked -> model.selectPointFromMapIfNeeded(it.latLng)
                    else -> {}
                }
            }
        }
    }

    override fun renderSearchViewState(it: SearchViewState) {
        super.renderSearchViewState(it)
        // While querying, this callback does not consume back presses, so other handlers receive
        // them.
        popBackStackCallback.isEnabled = it !is SearchViewState.Querying
    }

    private fun Guideline.guidelineBegin() =
        (layoutParams as ConstraintLayout.LayoutParams).guideBegin

    override fun onStart() {
        super.onStart()
        // A new layout runs the listener above, which requests again the padding released in onStop.
        binding.findRouteTopPanelBackground.requestLayout()
    }

    override fun onStop() {
        // Drops this panel's padding request so the map stops reserving space once the panel is
        // hidden; onStart requests it again.
        paddings.release(paddingKey)
        super.onStop()
    }

    private val popBackStackCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // The view model is activity-shared and outlives this fragment, so its state is
            // cleared before popping. The close is told after popping: the route it reloads may
            // open its detail screen at once, which the pop would otherwise take off again.
            model.reset()
            findNavController().popBackStack()
            model.closedByBack()
        }
    }
}
