/*
 * Shows the detail screen for one place: it reads an item id from the fragment arguments, asks the
 * view model to load that place, and renders each non-null state the view model emits.
 * onViewCreated sets up the related-trips list and the info click handlers, then subscribes to
 * state and effects. A success state fills the toolbar, texts, trips, category image and info
 * buttons, and rebuilds the photo pager only when flagged. Two favourites widgets, one in the body
 * and one in the toolbar, share viewModel.favouritesWidgetModel. The map info button goes through
 * the view model, which answers with an effect that opens the cumulative map.
 */
package pl.norririo.treespot.appGuide.place.detail

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navGraphViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.google.android.material.appbar.AppBarLayout
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.info_pager_library.InfoItem
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photopager.PagerBuilder
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.favourites.widget.FavouritesStateListener
import pl.norririo.treespot.appGuide.favourites.widget.FavouritesWidget
import pl.norririo.treespot.appGuide.place.detail.viewData.PlaceDetailViewEffect
import pl.norririo.treespot.appGuide.place.detail.viewData.PlaceDetailViewState
import pl.norririo.treespot.appGuide.trip.recommended.recyclerView.ThumbnailTripViewHolderManager
import pl.norririo.treespot.appGuide.util.prepareStatusBar
import pl.norririo.treespot.appGuideUi.favourites.FavouritesSnackbar
import pl.norririo.treespot.appGuideUi.favourites.FavouritesToolbarView
import pl.norririo.treespot.appGuideUi.favourites.FavouritesView
import pl.norririo.treespot.appGuideUi.info.ItemDetailInfo
import pl.norririo.treespot.appGuideUi.toolbar.ApplicationToolbarTransparent
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.filterNoRole
import pl.norririo.treespot.guideCommon.place.PlaceDetail
import pl.norririo.treespot.guideCommon.trip.list.TripList
import pl.norririo.treespot.treespotCommon.gallery.GalleryScreen
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

/**
 * Open, and viewModel is open too, so a subclass can supply its own view model. The default is
 * scoped to the feature_place_detail navigation graph, so every fragment in that graph gets the
 * same instance.
 */
internal open class PlaceDetailFragment: Fragment(R.layout.fragment_place_detail) {

    /**
     * Navigation is read through this provider on every access; the AppNavigation is not cached.
     */
    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()
    private val navigation: AppNavigation
        get() = appNavigationProvider.appNavigation

    /**
     * Assigned in onViewCreated. Any read before that throws UninitializedPropertyAccessException.
     * The map click handler reads it only when the button is clicked.
     */
    private lateinit var itemId: ItemId

    /**
     * Lazy, so requireContext is called only on first use in setupPlaceDetailInfo, when the
     * fragment is already attached.
     */
    private val detailInfo by lazy { ItemDetailInfo(requireContext()) }

    protected open val viewModel: PlaceDetailViewModel by navGraphViewModel(R.id.feature_place_detail)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInitialViews()
        // Can run before itemId is set, because the lambdas registered here read itemId only when
        // clicked.
        setupPlaceDetailInfo()
        // Throws NullPointerException if the fragment has no arguments or they hold no item id, so
        // this screen must always be opened with an item id.
        itemId = arguments?.getItemId()!!
        // Must follow the itemId assignment. Both calls pass the id on to the view model and the
        // favourites widget.
        setupViewModel(itemId)
        prepareFavourites(itemId)
        prepareStatusBar(requireActivity(), requireContext(), R.color.flamingo)
    }

    /**
     * Called from renderSuccess, so it runs each time a success state is rendered. It sets the
     * title, the drawer and back icons, the toolbar favourites widget and the collapse listener.
     */
    private fun prepareToolbar(title: String) {
        requireView()
            .findViewById<ApplicationToolbarTransparent>(R.id.toolbar)
            .setTitle(title)

        requireView()
            .findViewById<ApplicationToolbarTransparent>(R.id.toolbar)
            .findViewById<ImageView>(R.id.toolbar_drawer_icon)
            .onClick {
                (requireActivity() as? DrawerMenuView)?.openMenu()
            }

        requireView()
            .findViewById<ApplicationToolbarTransparent>(R.id.toolbar)
            .findViewById<ImageView>(R.id.toolbar_navigation_icon)
            .onClick {
                // Hands back navigation to the activity rather than popping the nav controller
                // directly.
                requireActivity().onBackPressed()
            }

        // The toolbar copy of the favourites toggle. Its snackbar gets only a context, while the
        // body button's snackbar also gets the fragment view.
        FavouritesWidget(
            itemView = requireView()
                .findViewById<ApplicationToolbarTransparent>(R.id.toolbar)
                .findViewById<FavouritesView>(R.id.toolbar_planner_icon),
            model = viewModel.favouritesWidgetModel,
            itemId = itemId,
            favouritesStateListener = object : FavouritesStateListener {
                override fun onAdded(itemId: ItemId) {
                    FavouritesSnackbar(requireContext()).showAdded(
                        onAction = {
                            findNavController().navigate(R.id.action_placeDetailFragment_to_favourites)
                        }
                    )
                }

                override fun onRemoved(itemId: ItemId) {
                    FavouritesSnackbar(requireContext()).showRemoved()
                }
            }
        ).startListening(viewLifecycleOwner)

        // verticalOffset runs from 0 when the bar is expanded to -totalScrollRange when it is
        // fully collapsed. With a range of 300, an offset of -300 sums to 0, which shows the title
        // and planner icon. An offset of -120 sums to 180, which hides them.
        requireView()
            .findViewById<AppBarLayout>(R.id.place_detail_app_bar_layout)
            .addOnOffsetChangedListener { appBarLayout, verticalOffset ->
                val totalScrollRange = appBarLayout.totalScrollRange

                val title = requireView()
                    .findViewById<ApplicationToolbarTransparent>(R.id.toolbar)
                    .findViewById<TextView>(R.id.toolbar_title)

                val planner = requireView()
                    .findViewById<ApplicationToolbarTransparent>(R.id.toolbar)
                    .findViewById<FavouritesToolbarView>(R.id.toolbar_planner_icon)

                if (totalScrollRange + verticalOffset == 0) {
                    title.showView()
                    planner.showView()
                } else {
                    // Hides only while the title is visible, so further scroll steps do not call
                    // hideView again.
                    if (title.isShown) {
                        title.hideView()
                        planner.hideView()
                    }
                }
            }
    }

    private fun setupViewModel(itemId: ItemId) {
        // The load is requested before observing. The results arrive through stateData, and
        // observeSkipNull ignores null values.
        viewModel.loadPlace(itemId)

        viewModel.stateData.observeSkipNull(
            owner = viewLifecycleOwner,
            observer = ::renderViewState
        )

        // Effects go through observeEvent, separately from state, so navigation is driven by
        // effect delivery rather than by re-rendered state.
        viewModel.effectData.observeEvent(
            owner = viewLifecycleOwner,
            observer = ::resolveEffect
        )
    }

    private fun resolveEffect(effect: PlaceDetailViewEffect) {
        when (effect) {
            is PlaceDetailViewEffect.OpenCumulativeMap -> openCumulativeMap(effect.policy)
        }
    }

    private fun openCumulativeMap(policy: CumulativeMapPolicy) {
        navigation.openMap(policy)
    }

    /**
     * Stores the click callbacks on detailInfo. prepareInfoPagerItems later binds the info buttons
     * to these callbacks with the matching data.
     */
    private fun setupPlaceDetailInfo() {
        with(detailInfo) {
            onEmailInfoClick = { it.writeTo(requireContext()) }
            // The map click goes to the view model, which emits OpenCumulativeMap. resolveEffect
            // then passes the effect's policy to navigation.openMap.
            onMapInfoClick = { viewModel.navigateToCumulativeMap(itemId) }
            onNavigateInfoClick = ::navigateByGoogleMaps
            onPhoneInfoClick = { it.openDialer(requireContext(), childFragmentManager) }
            onWwwInfoClick = { it.openInBrowser(requireContext()) }
        }
    }

    private fun navigateByGoogleMaps(userPosition: LatLngAlt, destination: LatLngAlt) {
        requireContext().startGoogleMapNavigation(userPosition, destination)
    }

    /**
     * The body favourites button. Its snackbar is given the fragment's view along with the
     * context.
     */
    private fun prepareFavourites(itemId: ItemId) {
        FavouritesWidget(
            itemView = requireView().findViewById<FavouritesView>(R.id.place_favourites_button),
            model = viewModel.favouritesWidgetModel,
            itemId = itemId,
            favouritesStateListener = object : FavouritesStateListener {
                override fun onAdded(itemId: ItemId) {
                    FavouritesSnackbar(
                        context = requireContext(),
                        view = view
                    ).showAdded(
                        onAction = {
                            findNavController().navigate(R.id.action_placeDetailFragment_to_favourites)
                        }
                    )
                }

                override fun onRemoved(itemId: ItemId) {
                    FavouritesSnackbar(
                        context = requireContext(),
                        view = view
                    ).showRemoved()
                }
            }
        ).startListening(viewLifecycleOwner)
    }

    /**
     * Sets up the related trips as a horizontal list. GravitySnapHelper(Gravity.START) snaps items
     * to the start edge.
     */
    private fun setupInitialViews() {
        requireView()
            .findViewById<TripList>(R.id.place_related_trips)
            .initialize(
                viewHolderManager = ThumbnailTripViewHolderManager(),
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false),
                snapHelper = GravitySnapHelper(Gravity.START)
            )
    }

    /**
     * Checks run in priority order: success with a non-null detail, then error, then loading. A
     * success flag with a null placeDetail falls through to the later checks. A state matching
     * none of them renders nothing.
     */
    private fun renderViewState(viewState: PlaceDetailViewState) {
        when {
            viewState.showSuccess && viewState.placeDetail != null -> {
                renderSuccess(viewState, viewState.placeDetail)
            }
            viewState.showError -> {
                renderError()
            }
            viewState.showLoading -> {
                renderLoading()
            }
        }
    }

    private fun renderError() {

    }

    private fun renderLoading() {

    }

    private fun renderSuccess(viewState: PlaceDetailViewState, placeDetail: PlaceDetail) {
        prepareToolbar(title = placeDetail.place.name)

        requireView()
            .findViewById<TextView>(R.id.item_detail_name).text = placeDetail.place.name

        // An empty address hides the view instead of showing a blank line.
        if (placeDetail.place.address.isNotEmpty()) {
            requireView()
                .findViewById<TextView>(R.id.item_address).text = placeDetail.place.address
        } else {
            requireView()
                .findViewById<TextView>(R.id.item_address).hideView()
        }

        placeDetail.description.loadToTextView(requireView().findViewById<TextView>(R.id.place_description))

        // The same showRelatedTrips flag drives both the list and its label, so they appear and
        // disappear together.
        requireView()
            .findViewById<TripList>(R.id.place_related_trips)
            .setVisibilityBoolean(viewState.showRelatedTrips)

        requireView()
            .findViewById<ConstraintLayout>(R.id.place_related_routes_label)
            .setVisibilityBoolean(viewState.showRelatedTrips)

        // toMutableList hands the list a new copy rather than the placeDetail's own list.
        requireView()
            .findViewById<TripList>(R.id.place_related_trips)
            .submitList(placeDetail.relatedTrips.toMutableList())

        requireView()
            .findViewById<TripList>(R.id.place_related_trips)
            .onRowClickedListener {
                // Opens the trip detail by the clicked row's id, through the same provider the
                // navigation property uses.
                appNavigationProvider.appNavigation.openTripDetail(it.id)
            }

        // Loads the category photo at medium size, with no_photo as the placeholder.
        placeDetail.place.getCategoryPhoto(ImageSize.MEDIUM)
            .load(requireContext())
            .addPlaceholder(R.drawable.no_photo)
            .loadInto(requireView().findViewById<ImageView>(R.id.item_detail_category_image))

        prepareInfoPagerItems(placeDetail)



        // Skipping this when the flag is false keeps the existing pager fragment and its position,
        // instead of replacing it on every success render.
        if (viewState.reloadMultimedia) {
            renderMultimedia(placeDetail.multimedia)
        }
    }

    private fun renderMultimedia(multimedia: List<ItemMultimedia>) {
        // Drops items through filterNoRole and keeps only ScaledPhoto.Image entries. Each one
        // becomes a medium-size photo with its description, and the pager and gallery both use
        // these.
        val images = multimedia
            .filterNoRole()
            .filterIsInstance<ItemMultimedia.ScaledPhoto.Image>()
            .map { it.getWithDescription(ImageSize.MEDIUM) }

        renderImages(images)
    }

    /**
     * Each of the four info buttons is disabled when its data is missing or invalid. Otherwise its
     * click forwards that data to the matching detailInfo callback. Lookups are nullable with ?.,
     * so a layout without a given button just skips it.
     */
    private fun prepareInfoPagerItems(placeDetail: PlaceDetail): List<InfoItem> {
        with(placeDetail) {
            // Without a position the map button is disabled, so the map flow can only start for
            // places that have coordinates.
            if (!hasPosition) {
                requireView().findViewById<InfoButton?>(R.id.info_map)?.setButtonDisabled()
            } else {
                requireView().findViewById<InfoButton?>(R.id.info_map)?.onClick {
                    detailInfo.onMapInfoClick?.invoke()
                }
            }

            if (numbers.isEmpty()) {
                requireView().findViewById<InfoButton?>(R.id.info_phone)?.setButtonDisabled()
            } else {
                requireView().findViewById<InfoButton?>(R.id.info_phone)?.onClick {
                    // Passes the whole numbers collection, and openDialer receives
                    // childFragmentManager for its dialog.
                    detailInfo.onPhoneInfoClick?.invoke(numbers)
                }
            }

            // The same rule applies to www and email: a value is bound only when isValid() is
            // true.
            if (!www.isValid()) {
                requireView().findViewById<InfoButton?>(R.id.info_www)?.setButtonDisabled()
            } else {
                requireView().findViewById<InfoButton?>(R.id.info_www)?.onClick {
                    detailInfo.onWwwInfoClick?.invoke(www)
                }
            }

            if (!email.isValid()) {
                requireView().findViewById<InfoButton?>(R.id.info_email)?.setButtonDisabled()
            } else {
                requireView().findViewById<InfoButton?>(R.id.info_email)?.onClick {
                    detailInfo.onEmailInfoClick?.invoke(email)
                }
            }
        }

        return listOf()
    }

    private fun renderImages(images: List<PhotoWithDescription>) {
        val photos = images.map { it.photo }

        // Builds a new pager on each call. Its scrollable flag and 5000 ms interval are passed to
        // PagerBuilder.setScrollable.
        val photoFragment = PagerBuilder()
            .setPlaceholder(R.drawable.no_photo)
            .setScrollable(true, scrollTimeMs = 5000)
            .build()

        photoFragment.load(photos)

        // replace swaps out any earlier pager in the container, so a reload leaves only one pager
        // in childFragmentManager.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.place_photo_pager_container, photoFragment)
            .commit()

        // A click on any photo opens the gallery with the full list of photos and descriptions,
        // not just the photo URLs the pager holds.
        photoFragment.setOnItemClick {
            startGallery(images)
        }
    }

    private fun startGallery(images: List<PhotoWithDescription>) {
        GalleryScreen(
            images = images
        ).show(requireContext())
    }

}
