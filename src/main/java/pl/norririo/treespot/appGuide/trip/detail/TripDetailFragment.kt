/*
 * Hosts a trip's detail as two child fragments, content and map, switched by a two-tab bar, and
 * serves as their TripDetailPort. The feature view model loads the trip named in the arguments.
 * Each loaded detail goes on to the content and map view models, all scoped to the
 * feature_trip_detail navigation graph. One-off effects open the gallery, hand navigation to the
 * main map or an external maps app, or show a toast.
 */
package pl.norririo.treespot.appGuide.trip.detail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navGraphViewModel
import androidx.navigation.navGraphViewModels
import com.google.android.material.tabs.TabLayout
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.trip.detail.content.TripContentViewModel
import pl.norririo.treespot.appGuide.trip.detail.content.TripDetailContentFragment
import pl.norririo.treespot.appGuide.trip.detail.content.TripDetailPort
import pl.norririo.treespot.appGuide.trip.detail.map.TripDetailMapFragment
import pl.norririo.treespot.appGuide.trip.detail.map.TripMapViewModel
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewEffect
import pl.norririo.treespot.appGuideUi.extensions.addOnSelectedListener
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.treespotCommon.gallery.GalleryScreen

/** The trip detail of feature_trip_detail: its content and map tabs, and what they ask for. */
class TripDetailFragment : Fragment(R.layout.fragment_trip_detail), TripDetailPort {

    private val appNavigationProvider by ParentActivityDelegate<AppNavigationProvider>()
    /**
     * All three view models are scoped to the feature_trip_detail graph, so they outlive this
     * fragment's view.
     */
    private val viewModel by navGraphViewModel<TripDetailFeatureViewModel>(R.id.feature_trip_detail)
    private val contentViewModel by navGraphViewModels<TripContentViewModel>(R.id.feature_trip_detail)
    private val mapViewModel by navGraphViewModels<TripMapViewModel>(R.id.feature_trip_detail)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Children are added only when none exist yet, since after recreation the fragment manager
        // restores them by tag. commitNow makes them findable before showTab runs.
        if (childFragmentManager.findFragmentByTag(CONTENT) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.trip_detail_container, TripDetailMapFragment(), MAP)
                .add(R.id.trip_detail_container, TripDetailContentFragment(), CONTENT)
                .commitNow()
        }
        val tabs = view.findViewById<TabLayout>(R.id.trip_detail_tabs)
        // Tabs are added in this order, so position 0 is content and 1 is map, which showTab
        // relies on.
        listOf(R.string.trip_tab_content, R.string.trip_tab_map).forEach { tabs.addTab(tabs.newTab().setText(it)) }
        // A null tab falls back to position 0, the content tab.
        tabs.addOnSelectedListener { showTab(it?.position ?: 0) }
        // A selectedTabPosition of -1 (no tab selected) is turned into the content tab.
        showTab(tabs.selectedTabPosition.coerceAtLeast(0))

        // Without an item id in the arguments nothing is loaded.
        requireArguments().getItemId()?.let(viewModel::load)
        // A state without a detail is skipped; otherwise the content and map view models both get
        // each detail.
        viewModel.viewStateData.observeSkipNull(viewLifecycleOwner) { state ->
            state.detail?.let {
                contentViewModel.show(it)
                mapViewModel.show(it)
            }
        }
        viewModel.viewEffectData.observeEvent(viewLifecycleOwner, ::resolveEffect)
    }

    private fun showTab(position: Int) {
        // Both children must exist, which the add above ensures before the first call.
        val content = childFragmentManager.findFragmentByTag(CONTENT)!!
        val map = childFragmentManager.findFragmentByTag(MAP)!!
        childFragmentManager.beginTransaction().apply {
            if (position == 0) show(content).hide(map) else show(map).hide(content)
        }.commitNow()
        // Each switch to the map tab zooms the map out again.
        if (position == 1) mapViewModel.zoomOutMap()
    }

    private fun resolveEffect(effect: TripDetailFeatureViewEffect) {
        when (effect) {
            is TripDetailFeatureViewEffect.OpenGallery -> GalleryScreen(effect.photos).show(requireContext())
            // turn-by-turn runs on the main map, which loads this trip's trace and route
            is TripDetailFeatureViewEffect.StartNavigation ->
                viewModel.currentDetail?.let { appNavigationProvider.appNavigation.openTripDetail(it.trip.id) }
            TripDetailFeatureViewEffect.CannotNavigate -> toast(R.string.trip_cannot_navigate)
            is TripDetailFeatureViewEffect.NavigateByGoogle ->
                requireContext().startGoogleMapNavigation(effect.userLatLng, effect.tripLatLng)
            is TripDetailFeatureViewEffect.NoLocationMessage -> toast(R.string.trip_no_location)
            // Stopping navigation needs no action here.
            TripDetailFeatureViewEffect.StopNavigation -> Unit
        }
    }

    override fun hideNavigationButtons() = setNavigationButtonsVisible(false)

    override fun showNavigationButtons() = setNavigationButtonsVisible(true)

    private fun setNavigationButtonsVisible(visible: Boolean) {
        // A button missing from this view is skipped through the null-safe call.
        listOf(R.id.trip_detail_navigate, R.id.trip_detail_navigate_by_google)
            .forEach { requireView().findViewById<View>(it)?.setVisibilityBoolean(visible) }
    }

    override fun startPlaceDetail(itemId: ItemId) = appNavigationProvider.appNavigation.openPlaceDetail(itemId)

    /**
     * The port's navigation requests are forwarded to the feature view model.
     */
    override fun navigateOnTrip() = viewModel.startNavigation()

    override fun navigateByGoogle() = viewModel.tryToNavigateByGoogle()

    private companion object {
        // Tags for finding the child fragments in childFragmentManager.
        const val CONTENT = "content"
        const val MAP = "map"
    }
}
