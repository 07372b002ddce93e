/*
 * Shows the searchable, filterable list of trips. onViewCreated sets up the TripList recycler, row
 * clicks and the toolbar. onViewStateRestored subscribes to the view model, starts loading and
 * connects the filter widget. State flows from TripListViewModel's stateData into renderViewState,
 * and user input flows back through onQuery and the filter screen. The view model is scoped to the
 * feature_trips navigation graph, so this list and the filter screen it opens share one instance
 * while that graph stays on the back stack.
 */
package pl.norririo.treespot.appGuide.trip.list.view

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager

import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.lists.recyclerView.ScrollToTopAfterSubmitDataObserver
import pl.norririo.library.mvvm.architecture.liveData.state.observeStateSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.trip.list.recyclerView.TripViewHolderManager
import pl.norririo.treespot.appGuide.trip.list.viewData.TripListViewState
import pl.norririo.treespot.appGuide.util.prepareStatusBar
import pl.norririo.treespot.appGuideUi.listFilter.ListFilterWidget
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingFilterView
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.application_core.SearchViewFacade
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.trip.list.TripList
import pl.norririo.treespot.treespotCommon.location.LocationCacheLoader

class TripListFragment : Fragment(R.layout.fragment_trip_list) {

    private val appNavigationProvider by ParentActivityDelegate<AppNavigationProvider>()

    /**
     * appNavigation is read again from the provider on every access and is never cached here.
     */
    private val navigation: AppNavigation
        get() = appNavigationProvider.appNavigation

    private val tripListViewModel by navGraphViewModels<TripListViewModel>(R.id.feature_trips)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TripList>(R.id.trip_list_recycler_view).apply {
            initialize(TripViewHolderManager(), LinearLayoutManager(requireContext()))
            // The clicked row's id is put into a fresh Bundle, which becomes the arguments of the
            // trip detail destination.
            onRowClickedListener {
                val bundle = putItemId(Bundle(), it.id)
                findNavController().navigate(
                    R.id.action_navTripListFragment_to_trip_detail_feature,
                    bundle
                )
            }

            // The observer is registered on the adapter that initialize has just set, so it must
            // come after that call. If adapter is null, nothing is registered.
            ScrollToTopAfterSubmitDataObserver(this, true).also {
                adapter?.registerAdapterDataObserver(it)
            }
        }
        prepareToolbar()
        prepareStatusBar(requireActivity(), context!!, R.color.flamingo)
    }


    private fun prepareToolbar() = with(requireView()) {
        val toolbar = findViewById<CollapsingListToolbar>(R.id.toolbar)
        toolbar.setMenu(R.menu.menu_search_map)
        toolbar.setTitle(getString(R.string.routes))
        toolbar.setOnNavigationClick { requireActivity().onBackPressed() }

        val menu = toolbar.menu
        menu.findItem(R.id.menu_drawer).setOnMenuItemClickListener {
            (requireActivity() as? DrawerMenuView)?.openMenu()
            true
        }

        // Every query the search view reports goes straight to tripListViewModel.onQuery.
        val facade = SearchViewFacade(menu.findItem(R.id.menu_search).actionView as SearchView) {
            tripListViewModel.onQuery(it)
        }
        facade.prepareSearchView(-1, -1, -1)

        // Returning true marks the click as handled, so the menu does no further processing.
        menu.findItem(R.id.menu_map).setOnMenuItemClickListener {
            startMap()
            true
        }
    }

    /**
     * This runs each time a new view is created. Observers bound to viewLifecycleOwner are
     * therefore added again for each view and removed when that view is destroyed.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        LocationCacheLoader.loadIfNotCached()

        // The observer is attached before loadAll, so the loaded state reaches renderViewState.
        // Null states are skipped.
        tripListViewModel.stateData.observeStateSkipNull(viewLifecycleOwner, ::renderViewState)

        tripListViewModel.loadAll()

        requireView().findViewById<CollapsingFilterView>(R.id.filter_view).filterView.setOnOpenFilterClick {
            findNavController().navigate(R.id.action_navTripListFragment_to_tripModifiersListFragment)
        }

        // The widget follows itemModifierData only for the current view's lifetime.
        ListFilterWidget(
            requireView().findViewById<CollapsingFilterView>(R.id.filter_view).filterView,
            tripListViewModel.itemModifierData
        ).startListening(viewLifecycleOwner)
    }

    private fun startMap() {
        // The map loads trips filtered by the modifiers currently held in the view model and
        // animates toward the route network, using dip(20) and false as its parameters.
        CumulativeMapLoadPolicy.Trip(tripListViewModel.currentModifiers)
            .let {
                val network = CumulativeMapAnimatePolicy.ToRouteNetwork(dip(20), false)
                CumulativeMapPolicy(network, it)
            }.also {
                navigation.openMap(it)
            }
    }


    private fun renderViewState(viewState: TripListViewState) {
        // toMutableList makes a new list, so the recycler never holds the view state's own
        // collection.
        val tripList = viewState.trips.toMutableList()

        requireView().findViewById<TripList>(R.id.trip_list_recycler_view).submitList(tripList)

        // The empty-list text is shown only when no trips are submitted and is hidden again as
        // soon as any trips arrive.
        if (tripList.isEmpty()) {
            requireView().findViewById<TextView>(R.id.empty_list).showView()
        } else {
            requireView().findViewById<TextView>(R.id.empty_list).hideView()
        }
    }
}
