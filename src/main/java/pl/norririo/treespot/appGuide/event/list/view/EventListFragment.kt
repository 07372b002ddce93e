/*
 * Shows the list of events and routes the user to the detail and filter screens. Its view model is
 * scoped to the feature_events navigation graph. The fragment observes that model's state from
 * onViewStateRestored and renders it into the EventList and an empty-list label. Search queries
 * from the bottom bar go to onQuery, and ListFilterWidget connects the filter view to
 * itemModifierData.
 */
package pl.norririo.treespot.appGuide.event.list.view

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomappbar.BottomAppBar

import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.event.list.recyclerView.EventViewHolderManager
import pl.norririo.treespot.appGuide.event.viewData.EventListViewState
import pl.norririo.treespot.appGuideUi.listFilter.ListFilterWidget
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingFilterView
import pl.norririo.treespot.application_core.SearchViewFacade
import pl.norririo.treespot.guideCommon.event.list.EventList
import pl.norririo.treespot.guideCommon.item.putItemId

class EventListFragment : Fragment(R.layout.fragment_event_list) {

    /**
     * navGraphViewModels keeps one instance while the feature_events graph is on the back stack,
     * so other fragments in that graph share it.
     */
    private val eventListViewModel: EventListViewModel by navGraphViewModels(R.id.feature_events)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<EventList>(R.id.event_list_recycler_view).initialize(
            EventViewHolderManager(),
            LinearLayoutManager(requireContext())
        )

        // A click passes only the row's id, stored with putItemId, to the event detail
        // destination.
        requireView().findViewById<EventList>(R.id.event_list_recycler_view).onRowClickedListener {
            val bundle = Bundle().putItemId(it.id)
            findNavController().navigate(R.id.action_eventListFragment_to_feature_event_detail, bundle)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Observing with viewLifecycleOwner ties the observer to this view, so a recreated view
        // registers a fresh observer without leaving the old one attached. loadAll runs again on
        // every view restore.
        eventListViewModel.stateData.observeSkipNull(viewLifecycleOwner) { renderViewState(it) }
        eventListViewModel.loadAll()

        requireView().findViewById<CollapsingFilterView>(R.id.filter_view).filterView.setOnOpenFilterClick {
            findNavController()
                .navigate(R.id.action_eventListFragment_to_eventModifiersListFragment2)
        }

        prepareToolbar()

        ListFilterWidget(
            requireView().findViewById<CollapsingFilterView>(R.id.filter_view).filterView,
            eventListViewModel.itemModifierData
        ).startListening(viewLifecycleOwner)
    }

    private fun prepareToolbar() {
        val menu = requireView().findViewById<BottomAppBar>(R.id.bottom_app_bar).menu
        val searchItem = menu.findItem(R.id.app_bar_search)
        val filterItem = menu.findItem(R.id.app_bar_filter)

        // The menu item's action view is used as a SearchView, and each query the facade reports
        // goes to onQuery.
        val searchView = searchItem.actionView as SearchView
        SearchViewFacade(searchView) {
            eventListViewModel.onQuery(it)
        }.prepareSearchView(Color.GRAY, Color.GRAY, Color.GRAY)

        // Returning true marks the click as handled. Both this item and the filter view button
        // open the same modifiers list.
        filterItem.setOnMenuItemClickListener {
            findNavController().navigate(R.id.action_eventListFragment_to_eventModifiersListFragment2)
            true
        }

        // The navigation icon opens the drawer only when the hosting context implements
        // DrawerMenuView; otherwise the click does nothing.
        requireView().findViewById<BottomAppBar>(R.id.bottom_app_bar)?.setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }
    }

    private fun renderViewState(viewState: EventListViewState) {
        // The events are copied into a new mutable list before they are submitted. The empty label
        // follows that list's size: zero events shows it, and one or more hides it.
        val eventList = viewState.events.toMutableList()
        requireView().findViewById<EventList>(R.id.event_list_recycler_view).submitList(eventList)
        if (eventList.isEmpty()) {
            requireView().findViewById<TextView>(R.id.empty_list).showView()
        } else {
            requireView().findViewById<TextView>(R.id.empty_list).hideView()
        }
    }
}
