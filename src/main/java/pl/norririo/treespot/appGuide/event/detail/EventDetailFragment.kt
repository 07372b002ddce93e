/*
 * Shows one event's details in a bottom sheet laid over a photo pager, using a view model shared
 * across the event-detail navigation graph. onViewCreated sets up the views and info-click
 * handlers, reads the item id from the arguments, starts loading, then observes states and one-off
 * effects for the view's lifetime. Each state is drawn as success, error or loading, and success
 * fills the name, description, related places, photos and info pager. Effects and related-place
 * clicks leave through the navigation controller, with a bundle that carries a map policy or an
 * item id.
 */
package pl.norririo.treespot.appGuide.event.detail

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navGraphViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.info_pager_library.VerticalInfoPager
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photopager.PagerBuilder
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.views.bottomSheet.getBottomSheetBehavior
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.event.detail.viewData.EventDetailViewEffect
import pl.norririo.treespot.appGuide.event.detail.viewData.EventDetailViewState
import pl.norririo.treespot.appGuide.place.recommended.recyclerView.ThumbnailPlaceViewHolderManager
import pl.norririo.treespot.appGuide.trip.detail.view.BackgroundCreator
import pl.norririo.treespot.appGuideUi.extensions.collapseSheet
import pl.norririo.treespot.appGuideUi.extensions.hideSheet
import pl.norririo.treespot.appGuideUi.info.ItemDetailInfo
import pl.norririo.treespot.appMap.policy.putCumulativeMapPolicy
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.event.EventDetail
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.filterNoRole
import pl.norririo.treespot.guideCommon.place.list.PlaceList
import pl.norririo.treespot.treespotCommon.gallery.GalleryScreen
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

class EventDetailFragment : Fragment(R.layout.fragment_event_detail) {

    /**
     * Scoped to the feature_event_detail navigation graph, so every destination in that graph gets
     * this same instance while the graph stays on the back stack.
     */
    internal val viewModel by navGraphViewModel<EventDetailViewModel>(R.id.feature_event_detail)

    /**
     * Assigned in onViewCreated after the info-click handlers are registered; the map-info lambda
     * reads it only when clicked, by which point it is set.
     */
    lateinit var itemId: ItemId

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val detailInfo by lazy { ItemDetailInfo(requireContext()) }

    /**
     * Looks up the panel on every access, so requireView throws if this is used while no view
     * exists.
     */
    val bottomSheet: BottomSheetBehavior<View>
        get() = requireView().findViewById<FrameLayout>(R.id.event_detail_scroll_panel).getBottomSheetBehavior()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupInitialViews()
        setupPlaceDetailInfo()

        // The arguments must hold an item id; a missing bundle or id throws here.
        itemId = arguments?.getItemId()!!

        prepareViewModel(itemId)
        prepareBackground()
    }

    private fun prepareViewModel(itemId: ItemId) {
        viewModel.loadEvent(itemId)
        // Null states are skipped, so renderViewState always gets a state object.
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        viewModel.effectData.observeEvent(viewLifecycleOwner, ::resolveEffect)
    }

    /**
     * Only OpenCumulativeMap is acted on; any other effect is ignored.
     */
    internal fun resolveEffect(effect: EventDetailViewEffect) {
        if (effect is EventDetailViewEffect.OpenCumulativeMap) {
            openCumulativeMap(effect.policy)
        }
    }

    private fun openCumulativeMap(policy: CumulativeMapPolicy) {
        val bundle = Bundle().putCumulativeMapPolicy(policy)
        findNavController().navigate(R.id.action_eventDetailFragment_to_cumulativeMapFeature, bundle)
    }

    private fun setupPlaceDetailInfo() {
        detailInfo.onEmailInfoClick = { emailAddress -> emailAddress.writeTo(requireContext()) }
        detailInfo.onMapInfoClick = { viewModel.navigateToCumulativeMap(itemId) }
        detailInfo.onNavigateInfoClick = ::navigateByGoogleMaps
        detailInfo.onPhoneInfoClick = { phoneNumbers -> phoneNumbers.openDialer(requireContext(), childFragmentManager) }
        detailInfo.onWwwInfoClick = { www -> www.openInBrowser(requireContext()) }
    }

    internal fun navigateByGoogleMaps(userPosition: LatLngAlt, destination: LatLngAlt) {
        requireContext().startGoogleMapNavigation(userPosition, destination)
    }

    /**
     * The panel background is rebuilt from the slide offset on every drag, and the peek height is
     * set once the layout has been measured.
     */
    private fun prepareBackground() {
        val backgroundCreator = BackgroundCreator(dip(22))

        val behavior = BottomSheetBehavior.from(requireView().findViewById<FrameLayout>(R.id.event_detail_scroll_panel))
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                requireView().findViewById<FrameLayout>(R.id.event_detail_scroll_panel).background =
                    backgroundCreator.onNewOffset(slideOffset)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }
        })

        // Peek height is measured once the layout is done, leaving the photo pager visible above the sheet
        view?.post {
            // The posted block can run after the view is gone, so it does nothing when view is
            // null.
            view?.let {
                // Example: a root height of 2000 px, a pager container of 800 px and dip(30) of 90
                // px give 2000 - (800 - 90) = 1290, so the collapsed sheet covers the bottom 30dp
                // of the pager.
                behavior.peekHeight =
                    it.height - (requireView().findViewById<FrameLayout>(R.id.event_photo_pager_container).height - dip(30))
            }
        }
    }

    private fun setupInitialViews() {
        // The sheet starts hidden and is collapsed only by a success state with showBottomPanel.
        bottomSheet.hideSheet()

        requireView().findViewById<PlaceList>(R.id.event_related_places)
            .initialize(
                ThumbnailPlaceViewHolderManager(),
                LinearLayoutManager(requireContext()),
                GravitySnapHelper(Gravity.START)
            )

        requireView().findViewById<PlaceList>(R.id.event_related_places).onRowClickedListener { place ->
            val bundle = Bundle().putItemId(place.id)
            findNavController().navigate(R.id.action_eventDetailFragment_to_placeDetailFeature, bundle)
        }
    }

    internal fun renderViewState(viewState: EventDetailViewState) {
        // Checks run in order: success with a non-null detail wins, then error, then loading. A
        // success flag with a null detail falls through to the later checks, and a state matching
        // none of them leaves the screen unchanged.
        when {
            viewState.showSuccess && viewState.eventDetail != null -> renderSuccess(viewState, viewState.eventDetail)
            viewState.showError -> renderError()
            viewState.showLoading -> renderLoading()
        }
    }

    private fun renderLoading() {
        requireView().findViewById<ProgressBar>(R.id.event_detail_progress).showView()
    }

    private fun renderError() {
        // An error only hides the progress bar; no message is shown here.
        requireView().findViewById<ProgressBar>(R.id.event_detail_progress).hideView()
    }

    private fun renderSuccess(viewState: EventDetailViewState, eventDetail: EventDetail) {
        requireView().findViewById<ProgressBar>(R.id.event_detail_progress).hideView()

        when {
            // Without showBottomPanel the sheet keeps whatever state it already has.
            viewState.showBottomPanel -> bottomSheet.collapseSheet()
        }

        requireView().findViewById<TextView>(R.id.event_name).text = eventDetail.event.name

        eventDetail.description.loadToTextView(requireView().findViewById<TextView>(R.id.event_description))

        requireView().findViewById<PlaceList>(R.id.event_related_places).setVisibilityBoolean(viewState.showRelatedPlaces)
        requireView().findViewById<TextView>(R.id.event_related_places_label)
            .setVisibilityBoolean(viewState.showRelatedPlaces)
        // The list is copied into a new mutable list before it is submitted.
        requireView().findViewById<PlaceList>(R.id.event_related_places)
            .submitList(eventDetail.relatedPlaces.toMutableList())

        // The pager fragment is rebuilt only when this flag is set, so other re-renders keep the
        // current pager and its position.
        if (viewState.reloadMultimedia) {
            renderMultimedia(eventDetail.multimedia)
        }

        val detailedItems = detailInfo.getDetailedItems(eventDetail)
        // Placement items use the last cached location instead of asking for a new fix; the
        // detailed items come first in the combined list.
        val placementableItems = detailInfo.getPlacementableItems(eventDetail, getLastCachedLocation())
        val infoItems = detailedItems + placementableItems

        requireView().findViewById<VerticalInfoPager>(R.id.event_info_pager).setInfoItems(infoItems)
    }

    /**
     * Keeps only entries with no role that are scaled photo images, each mapped to its medium-size
     * variant with a description.
     */
    private fun renderMultimedia(multimedia: List<ItemMultimedia>) {
        val images = multimedia
            .filterNoRole()
            .filterIsInstance<ItemMultimedia.ScaledPhoto.Image>()
            .map { it.getWithDescription(ImageSize.MEDIUM) }
        renderImages(images)
    }

    private fun renderImages(images: List<PhotoWithDescription>) {
        val pager = PagerBuilder()
            .setPlaceholder(R.drawable.no_photo)
            .setScrollable(true, 5000)
            .build()

        // The pager gets only the photos, while the full photo-and-description list is kept for
        // the gallery.
        pager.load(images.map(PhotoWithDescription::photo))

        // replace swaps out any pager fragment added by an earlier render into the same container.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.event_photo_pager_container, pager)
            .commit()

        // A click on any page opens the gallery with every image, not just the one that was
        // tapped.
        pager.setOnItemClick { startGallery(images) }
    }

    private fun startGallery(images: List<PhotoWithDescription>) {
        GalleryScreen(images).show(requireContext())
    }
}
