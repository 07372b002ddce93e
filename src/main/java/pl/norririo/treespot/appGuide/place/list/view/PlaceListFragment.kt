/*
 * Shows a searchable, filterable list of places and routes the user from it to place details, a
 * filter screen and a map. The view model is shared across the places navigation graph.
 * onViewCreated sets up the recycler list, row clicks and the toolbar. onViewStateRestored
 * subscribes to the view model's state, starts loading and attaches the filter widget. Search text
 * goes to the view model's onQuery, and each state it emits is rendered by submitting its places
 * and toggling the empty-list label.
 */
package pl.norririo.treespot.appGuide.place.list.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navGraphViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.lists.recyclerView.ScrollToTopAfterSubmitDataObserver
import pl.norririo.library.mvvm.architecture.liveData.state.observeStateSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.place.list.recyclerView.PlaceViewHolderManager
import pl.norririo.treespot.appGuide.place.list.viewData.PlaceListViewState
import pl.norririo.treespot.appGuide.util.prepareStatusBar
import pl.norririo.treespot.appGuideUi.listFilter.ListFilterWidget
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingFilterView
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.appMap.policy.putCumulativeMapPolicy
import pl.norririo.treespot.application_core.SearchViewFacade
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.place.list.PlaceList
import pl.norririo.treespot.treespotCommon.location.LocationCacheLoader

internal class PlaceListFragment : Fragment(R.layout.fragment_place_list) {

    /**
     * Scoped to the feature_places navigation graph, so every destination in that graph sees the
     * same instance while the graph is on the back stack.
     */
    private val placeListViewModel: PlaceListViewModel by navGraphViewModel(R.id.feature_places)
    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<PlaceList>(R.id.place_list_recycler_view).run {
            initialize(PlaceViewHolderManager(), LinearLayoutManager(requireContext()))
            // Passes only the clicked place's id in the bundle to the detail feature.
            onRowClickedListener { place ->
                findNavController().navigate(R.id.action_navPlaceListFragment_to_place_detail_feature, Bundle().putItemId(place.id))
            }
            // Registered on the adapter so the list scrolls back to the top after new data is
            // submitted, so a fresh search or filter result starts at its first row.
            val scrollObserver = ScrollToTopAfterSubmitDataObserver(this, true)
            adapter?.registerAdapterDataObserver(scrollObserver)
        }

        prepareToolbar()
        prepareStatusBar(requireActivity(), requireContext(), R.color.flamingo)
    }

    private fun prepareToolbar() {
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).run {
            setMenu(R.menu.menu_search_map)
            setTextTitleColorRes(R.color.white)
            setTitle(getString(R.string.places))
            setOnNavigationClick { requireActivity().onBackPressed() }

            menu.run {
                findItem(R.id.menu_drawer).setOnMenuItemClickListener {
                    (requireActivity() as? DrawerMenuView)?.openMenu()
                    true
                }
                findItem(R.id.menu_search).actionView.let { it as SearchView }.run {
                    // Each query typed in the search view is passed on to
                    // placeListViewModel.onQuery.
                    SearchViewFacade(this) { placeListViewModel.onQuery(it) }.prepareSearchView(-1, -1, -1)
                }
                findItem(R.id.menu_map).setOnMenuItemClickListener {
                    startMap()
                    true
                }
            }
        }
    }

    /**
     * This runs on every view re-creation, including a return from the back stack, so the observer
     * is re-attached to the new viewLifecycleOwner and loadAll runs again each time.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Asks for a location load only when none is cached, before the list load starts.
        LocationCacheLoader.loadIfNotCached()
        placeListViewModel.stateData.observeStateSkipNull(viewLifecycleOwner, ::renderViewState)
        placeListViewModel.loadAll()

        requireView().findViewById<CollapsingFilterView>(R.id.filter_view).run {
            filterView.setOnOpenFilterClick {
                findNavController().navigate(R.id.action_navPlaceListFragment_to_placeModifiersListFragment)
            }

            // Binds the filter view to itemModifierData and stops listening when the view
            // lifecycle ends.
            ListFilterWidget(
                filterView,
                placeListViewModel.itemModifierData
            ).startListening(viewLifecycleOwner)
        }
    }

    private fun startMap() {
        // The map loads places with the view model's currentModifiers, so it shows the same
        // filtered set as the list; the 20 is converted from dp to pixels by dip.
        findNavController().navigate(
            R.id.action_navPlaceListFragment_to_cumulative_map_feature,
            CumulativeMapPolicy(
                CumulativeMapAnimatePolicy.ToPois(dip(20), 15.0, false),
                CumulativeMapLoadPolicy.Places(placeListViewModel.currentModifiers)
            ).let { Bundle().putCumulativeMapPolicy(it) }
        )
    }

    private fun renderViewState(viewState: PlaceListViewState) {
        // Copied into a new mutable list, so the adapter gets its own list instance, not the one
        // held by the view state.
        val placesList = viewState.places.toMutableList()
        requireView().findViewById<PlaceList>(R.id.place_list_recycler_view).submitList(placesList)

        // The empty label appears when zero places come back, for example when a query matches
        // nothing, and is hidden otherwise.
        if (placesList.isEmpty()) {
            requireView().findViewById<TextView>(R.id.empty_list).showView()
        } else {
            requireView().findViewById<TextView>(R.id.empty_list).hideView()
        }
    }
}
