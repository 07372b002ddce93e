/*
 * Shows the user's favourite places and trips in two tabbed lists, driven by a view model shared
 * across the favourites navigation graph. When the view is created, the fragment builds the tabs,
 * sets up both lists with swipe-to-remove, asks the view model for an initial load and then
 * renders every non-null state it emits. Selecting a tab starts a load for that type. The
 * resulting state either selects the matching tab and shows its list or shows an empty message.
 * The toolbar map item is offered only after a successful load and opens a map of all favourites.
 */
package pl.norririo.treespot.appGuide.favourites

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navGraphViewModel
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.fragment_favourites.*
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.favourites.viewData.FavouritesListViewState
import pl.norririo.treespot.appGuide.place.list.recyclerView.PlaceViewHolderManager
import pl.norririo.treespot.appGuide.trip.list.recyclerView.TripViewHolderManager
import pl.norririo.treespot.appGuide.util.prepareStatusBar
import pl.norririo.treespot.appGuideUi.extensions.addOnSelectedListener
import pl.norririo.treespot.application_core.ApplicationPreferences
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

class FavouritesFragment : Fragment(R.layout.fragment_favourites) {

    /**
     * Resolved through ParentActivityDelegate; navigation below reads appNavigation from it on
     * every access.
     */
    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()

    private val navigation: AppNavigation
        get() = appNavigationProvider.appNavigation

    /**
     * Scoped to the R.id.feature_favourites graph, so destinations inside that graph share this
     * instance for as long as the graph stays on the back stack.
     */
    private val viewModel: FavouritesViewModel by navGraphViewModel(R.id.feature_favourites)

    /**
     * Tabs and lists are set up before prepareViewModel starts observing, so a state delivered on
     * observation can already select tabs and submit rows.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeTabs()
        initializeLists()
        prepareViewModel()
        setTutorialView()
        initializeClicks()
        prepareToolbar()
        prepareStatusBar(requireActivity(), requireContext(), R.color.flamingo)
    }

    private fun prepareToolbar() {
        toolbar.setMenu(R.menu.menu_map)
        toolbar.setTextTitleColorRes(R.color.white)
        toolbar.setTitle(getString(R.string.planner))
        toolbar.setOnNavigationClick { requireActivity().onBackPressed() }
        // Opens the drawer only when the host activity implements DrawerMenuView; returning true
        // consumes the click either way.
        toolbar.menu.findItem(R.id.menu_drawer).setOnMenuItemClickListener {
            (requireActivity() as? DrawerMenuView)?.openMenu()
            true
        }
        // The map item starts hidden; renderSuccess makes it visible and renderEmpty hides it
        // again.
        changeMapButtonVisibility(false)
    }

    /**
     * The click listener is attached only when the item is shown. A hidden item keeps its old
     * listener, but it cannot be tapped.
     */
    private fun changeMapButtonVisibility(visibility: Boolean) {
        val mapMenuItem = toolbar.menu.findItem(R.id.menu_map)
        mapMenuItem.isVisible = visibility
        if (visibility) {
            mapMenuItem.setOnMenuItemClickListener {
                openMap()
                true
            }
        }
    }

    private fun openMap() {
        // 40 dp converted to pixels for the current screen density, passed as extra height to the
        // route-network animation.
        val extraHeight =
            requireContext().dip(40)
        val animatePolicy = CumulativeMapAnimatePolicy.ToRouteNetwork(extraHeight, false)
        // Loads both favourite places and favourite trips, whichever tab is selected.
        val policies = listOf(
            CumulativeMapLoadPolicy.Places(ItemModifier.Favourites),
            CumulativeMapLoadPolicy.Trip(ItemModifier.Favourites)
        )
        val mapPolicy = CumulativeMapPolicy(animationPolicy = animatePolicy, loadPolicies = policies)
        navigation.openMap(mapPolicy)
    }

    private fun initializeTabs() {
        // Tabs are added in FavouritesSettings.types order, so a tab's position indexes straight
        // back into that list.
        val tabs = FavouritesSettings.types.map { it to tab_layout.newTab().setText(it.titleRes) }
        tabs.forEach { pair ->
            tab_layout.addTab(pair.second)
        }
        // The listener is registered after the tabs are added, so adding them does not start a
        // load.
        tab_layout.addOnSelectedListener {
            // For example, selecting the tab at position 1 loads types[1]. A null tab falls back
            // to index 0. moveTab hard-codes PLACE as 0 and TRIP as 1, so types must keep that
            // order.
            val type = FavouritesSettings.types[it?.position ?: 0]
            startLoading(type)
        }
    }

    private fun prepareViewModel() {
        viewModel.loadInitial()
        // Null states are skipped. The observer is tied to the view lifecycle, so it stops when
        // the view is destroyed.
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
    }

    private fun initializeClicks() {
        tip_view.onClick {
            // Tapping the tip stores the seen flag persistently and hides the tip straight away.
            ApplicationPreferences().wasTutorialSeen = true
            setTutorialView()
        }
    }

    fun startLoading(favouriteType: FavouritesSettings.FavouriteType) {
        // The when covers both FavouriteType values, so each type maps to exactly one load call.
        when (favouriteType) {
            FavouritesSettings.FavouriteType.PLACE -> viewModel.loadPlaces()
            FavouritesSettings.FavouriteType.TRIP -> viewModel.loadTrips()
        }
    }

    private fun initializeLists() {
        favourites_place_list.apply {
            initialize(PlaceViewHolderManager(), LinearLayoutManager(requireContext()))
            onRowClickedListener { startPlaceDetail(it.id) }
            // Drag flags are 0 and swipe flags are LEFT, so only a left swipe triggers a callback.
            // onMove is never reached through dragging.
            ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    return true
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    // Looks up the swiped row's item by adapter position, then rewraps its raw id
                    // in a new ItemId.
                    val removedItemId =
                        this@apply.items[viewHolder.adapterPosition].let { item -> item.id.rawValue }
                    viewModel.removeFromFavourites(ItemId(removedItemId))
                    // Reloading redraws the list, so the swiped row does not stay displaced.
                    viewModel.loadPlaces()
                }
            }).attachToRecyclerView(this)
        }

        favourites_trip_list.apply {
            initialize(TripViewHolderManager(), LinearLayoutManager(requireContext()))
            onRowClickedListener { startTripDetail(it.id) }
            ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    return true
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    val removedItemId =
                        this@apply.items[viewHolder.adapterPosition]
                            .let { item -> item.id.rawValue }
                    viewModel.removeFromFavourites(ItemId(removedItemId))
                    viewModel.loadTrips()
                }
            }).attachToRecyclerView(this)
        }
    }

    /**
     * Empty takes priority over success, and success over loading. A state with none of these
     * flags set leaves the screen unchanged.
     */
    fun renderViewState(viewState: FavouritesListViewState) {
        when {
            viewState.showEmpty -> renderEmpty(viewState.type)
            viewState.showSuccess -> renderSuccess(viewState)
            viewState.showLoading -> renderLoading()
        }
    }

    /**
     * Only the lists and the empty views are hidden. The tabs and the map item keep their current
     * state.
     */
    private fun renderLoading() {
        hideView(favourites_place_list)
        hideView(favourites_trip_list)
        hideView(fav_empty_message)
        hideView(fav_empty_image)
    }

    private fun renderEmpty(type: FavouritesSettings.FavouriteType) {
        hideView(favourites_place_list)
        hideView(favourites_trip_list)
        changeMapButtonVisibility(false)
        // The message text comes from the type, so each tab gets its own empty text.
        fav_empty_message.setText(type.getEmptyMessage(requireContext()))
        showView(fav_empty_message)
        showView(fav_empty_image)
    }

    /**
     * Both lists receive fresh copies of their rows, but only the list for viewState.type is made
     * visible.
     */
    private fun renderSuccess(viewState: FavouritesListViewState) {
        changeMapButtonVisibility(true)
        moveTab(viewState.type)
        showList(viewState.type)
        favourites_place_list.submitList(viewState.places.toMutableList())
        favourites_trip_list.submitList(viewState.trips.toMutableList())
        hideView(fav_empty_message)
        hideView(fav_empty_image)
    }

    private fun showList(type: FavouritesSettings.FavouriteType) {
        when (type) {
            FavouritesSettings.FavouriteType.PLACE -> {
                showView(favourites_place_list)
                hideView(favourites_trip_list)
            }
            FavouritesSettings.FavouriteType.TRIP -> {
                hideView(favourites_place_list)
                showView(favourites_trip_list)
            }
        }
    }

    /**
     * Maps the type to a fixed tab index: PLACE to 0, TRIP to 1.
     */
    private fun moveTab(type: FavouritesSettings.FavouriteType) {
        tab_layout.selectTab(
            tab_layout.getTabAt(type.let {
                when (it) {
                    FavouritesSettings.FavouriteType.PLACE -> 0
                    FavouritesSettings.FavouriteType.TRIP -> 1
                }
            })
        )
    }

    private fun setTutorialView() {
        // This only ever hides the tip. A tip hidden once stays hidden for as long as this view
        // exists.
        if (ApplicationPreferences().wasTutorialSeen) hideView(tip_view)
    }

    private fun startPlaceDetail(placeId: ItemId) {
        // The item id travels to the place detail destination inside the argument Bundle via
        // putItemId.
        findNavController()
            .navigate(
                R.id.action_favouritesFragment_to_placeDetailFeature,
                Bundle().putItemId(placeId)
            )
    }


    /**
     * Mirrors startPlaceDetail, using the trip detail action instead.
     */
    private fun startTripDetail(tripId: ItemId) {
        findNavController().navigate(
            R.id.action_favouritesFragment_to_tripDetailFeature,
            Bundle().putItemId(tripId)
        )
    }

}
