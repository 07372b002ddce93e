/*
 * Renders a trip's detail screen from view states held by a view model scoped to the trip-detail
 * navigation graph, and hands navigation and place-row clicks to a TripDetailPort. onViewCreated
 * sets up the horizontal place list and click handlers before it starts observing, so the first
 * state is drawn into views that are already set up. Each render compares its photos and
 * description against lastState to skip reloading unchanged content, then stores the new state.
 * Favourites are handled by a widget tied to the view lifecycle, whose listener shows snackbars.
 */
package pl.norririo.treespot.appGuide.trip.detail.content

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.photopager.PagerBuilder
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.favourites.widget.FavouritesStateListener
import pl.norririo.treespot.appGuide.favourites.widget.FavouritesWidget
import pl.norririo.treespot.appGuide.place.recommended.recyclerView.ThumbnailPlaceViewHolderManager
import pl.norririo.treespot.appGuide.trip.detail.content.viewData.TripContentViewState
import pl.norririo.treespot.appGuideUi.favourites.FavouritesSnackbar
import pl.norririo.treespot.appGuideUi.favourites.FavouritesView
import pl.norririo.treespot.appGuideUi.info.TripDetailInfo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.list.PlaceList
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

class TripDetailContentFragment() : Fragment(R.layout.fragment_trip_content) {
    /**
     * Scoped to the feature_trip_detail graph, so the same instance and its state survive while
     * this fragment's view is destroyed and recreated within that graph.
     */
    private val contentViewModel by navGraphViewModels<TripContentViewModel>(R.id.feature_trip_detail)
    /**
     * Click handlers for navigation and place rows call this port instead of navigating
     * themselves.
     */
    private val contentPort: TripDetailPort by ParentFragmentDelegate()
    /**
     * State drawn last into the current view; null means nothing has been drawn yet, so every
     * section renders.
     */
    private var lastState: TripContentViewState? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeRelatedPlacesList()
        initializeClicks()
        // The fragment can outlive its view, so a leftover state here would make renderPhotos and
        // renderDescription skip filling freshly inflated views.
        lastState = null
        contentViewModel.stateData.observeSkipNull(viewLifecycleOwner) {
            renderViewState(viewState = it)
        }
        // One-off effects arrive as events, separately from the state stream observed above.
        contentViewModel.contentViewEffectData.observeEvent(
            viewLifecycleOwner,
            contentEffectObserver(view = view)
        )
    }

    private fun initializeClicks() {
        // The location row and the Google button both lead to navigateByGoogle.
        requireView().findViewById<View>(R.id.item_location_info).onClick {
            contentPort.navigateByGoogle()
        }
        requireView().findViewById<TextView>(R.id.trip_detail_navigate).onClick {
            contentPort.navigateOnTrip()
        }
        requireView().findViewById<TextView>(R.id.trip_detail_navigate_by_google).onClick {
            contentPort.navigateByGoogle()
        }
    }

    /**
     * Rows scroll horizontally and snap to the start edge; tapping a row opens that place's detail
     * by its id.
     */
    private fun initializeRelatedPlacesList() {
        requireView().findViewById<PlaceList>(R.id.trip_places_label_recycler_view).initialize(
            ThumbnailPlaceViewHolderManager(),
            LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.HORIZONTAL,
                false
            ),
            GravitySnapHelper(Gravity.START)
        )
        requireView().findViewById<PlaceList>(R.id.trip_places_label_recycler_view)
            .onRowClickedListener { place ->
                contentPort.startPlaceDetail(place.id)
            }
    }

    /**
     * Helpers run before lastState is replaced, so the change checks compare the incoming values
     * against the previously drawn state.
     */
    fun renderViewState(viewState: TripContentViewState) {
        renderTrip(viewState.trip, viewState.distanceFromUser)
        renderDescription(viewState.description, view = requireView().findViewById(R.id.item_description_web_view))
        renderPhotos(viewState.photos)
        renderPlaces(viewState.places)
        // Favourites are set up only when a trip is present, and a new FavouritesWidget is created
        // for every such state.
        viewState.trip?.let { prepareFavourites(itemId = it.id) }
        // Rebinds the same navigateOnTrip handler already set in initializeClicks.
        requireView().findViewById<TextView>(R.id.trip_detail_navigate).onClick {
            contentPort.navigateOnTrip()
        }
        lastState = viewState
    }

    private fun prepareFavourites(itemId: ItemId) {
        val favouritesStateListener = object : FavouritesStateListener {
            override fun onAdded(itemId: ItemId) {
                // The added snackbar's action opens favourites through this fragment's
                // NavController, not through the port.
                FavouritesSnackbar(requireContext(), view)
                    .showAdded {
                        this@TripDetailContentFragment.findNavController()
                            .navigate(R.id.action_navTripDetailFragment_to_favourites)
                    }
            }

            override fun onRemoved(itemId: ItemId) {
                FavouritesSnackbar(requireContext(), view)
                    .showRemoved()
            }
        }

        FavouritesWidget(
            requireView().findViewById<FavouritesView>(R.id.trip_favourites_button),
            contentViewModel.favouritesWidgetModel,
            itemId,
            favouritesStateListener
        ).startListening(viewLifecycleOwner)
    }

    private fun renderPlaces(places: List<Place>) {
        // The header is hidden for an empty list, but the list still receives it, which clears any
        // rows shown before.
        if (places.isEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.trip_places_label).hideView()
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.trip_places_label).showView()
        }
        requireView().findViewById<PlaceList>(R.id.trip_places_label_recycler_view)
            .submitList(places.toMutableList())
    }

    private fun renderPhotos(photos: List<Photo>) {
        // Compared by list equality, so a new state carrying equal photos keeps the existing
        // pager; on a fresh view lastState is null and photos always load.
        if (lastState?.photos == photos) return

        val photoPager = PagerBuilder().setScrollable(true, 5000).build()

        if (photos.isNotEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.trip_pictures_label).showView()
            requireView().findViewById<FrameLayout>(R.id.trip_photo_pager_container).showView()
            photoPager.load(photos)
            // Each change of photos creates a new pager fragment that replaces the previous child
            // in the container.
            childFragmentManager.beginTransaction()
                .replace(R.id.trip_photo_pager_container, photoPager)
                .commit()
        } else if (photos.isEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.trip_pictures_label).hideView()
            requireView().findViewById<FrameLayout>(R.id.trip_photo_pager_container).hideView()
        }
    }

    private fun renderTrip(trip: Trip?, distanceFromUser: Distance?) {
        // Without a trip, the fields drawn from an earlier trip stay as they are.
        trip ?: return
        requireView().findViewById<TextView>(R.id.trip_detail_name).text = trip.name

        trip.getCategoryPhoto(ImageSize.MEDIUM).load(requireContext()).loadInto(
            requireView().findViewById<ImageView>(R.id.trip_detail_category_image)
        )
        requireView().findViewById<TripDetailInfo>(R.id.trip_detail_info).bind(
            trip.duration,
            trip.distance,
            distanceFromUser,
            trip.difficulty
        )
        // The distance row is shown only for a known distance under 5000 km: 12.3 km shows it,
        // while 6000 km or null hides it.
        if (distanceFromUser != null && distanceFromUser.inKilometers < 5000.0) {
            requireView().findViewById<TextView>(R.id.item_distance_text).text =
                distanceFromUser.toStringKmMetres()
            requireView().findViewById<View>(R.id.item_location_info).showView()
        } else {
            requireView().findViewById<View>(R.id.item_location_info).hideView()
        }
    }

    private fun renderDescription(description: HtmlDescription?, view: TextView) {
        description ?: return
        // An unchanged description is not reloaded, and a null one leaves the text view's current
        // content in place.
        if (lastState?.description?.equals(description) == true) return
        description.loadToTextView(view)
    }
}
