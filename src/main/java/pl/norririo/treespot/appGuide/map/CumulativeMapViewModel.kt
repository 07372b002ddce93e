/*
 * Holds the guide map's state: places and events as POIs, styled route segments and the trips
 * found under a tap. Each load runs in a coroutine and replaces its part of the state through
 * copy. It then asks the registered animator for a camera move, which goes out as a one-off
 * effect. Place and event loads are recorded with their modifiers so that a new category filter
 * can replay them. Every such query also gets a position requirement and the chosen categories.
 */
package pl.norririo.treespot.appGuide.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appMap.cloud.ClickedTrips
import pl.norririo.treespot.appMap.poi.Poi
import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.coretreespotbridge.router.segment.ClickedSegmentsFinder
import pl.norririo.treespot.guideCommon.cumulativeMap.DefaultCumulativeMapAnimator
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.segment.StyledSegment
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

/** The guide map: places and events with a position, the routes of the chosen trips, and the trips of a tapped route. */
class CumulativeMapViewModel(
    private val placeRepository: PlaceRepository,
    private val eventRepository: EventRepository,
    private val segmentsRepository: StyledSegmentsRepository,
    private val tripRepository: TripRepository,
) : BaseCoroutineViewModel() {

    /**
     * Starts from an empty state, and every later value is a copy of the current one, so the live
     * data never holds null.
     */
    private val mutableViewStateData = MutableLiveData(CumulativeMapViewState())
    val viewStateData: LiveData<CumulativeMapViewState> = mutableViewStateData

    /**
     * Camera moves go out wrapped in LifecycledObject through postEvent, apart from the lasting
     * view state.
     */
    private val mutableViewEffectData = MutableLiveData<LifecycledObject<CumulativeMapViewEffect>>()
    val viewEffectData: LiveData<LifecycledObject<CumulativeMapViewEffect>> = mutableViewEffectData

    /**
     * The `!!` holds because the live data gets an initial state and is never set to null.
     */
    private val state get() = mutableViewStateData.value!!
    /**
     * Stays null until registerAnimator runs, and until then animate posts nothing.
     */
    private var animator: DefaultCumulativeMapAnimator? = null
    /**
     * Places and events are kept apart so that each load replaces only its own half. For example,
     * with 3 places and 2 events, state.pois holds 5 items, places first.
     */
    private var places = emptyList<Poi>()
    private var events = emptyList<Poi>()

    /** The categories the filter screen keeps on the map; none keeps every place and event. */
    var categoryFilter: List<Int> = emptyList()
        private set
    /**
     * Each place load (true) or event load (false) with its modifiers, appended in call order;
     * filterCategories replays them.
     */
    private var poiLoads = emptyList<Pair<Boolean, List<ItemModifier>>>()

    fun loadSegments(modifiers: List<ItemModifier>) {
        launch {
            val segments = segmentsRepository.getStyled(modifiers)
            loaded(state.copy(segments = segments))
        }
    }

    fun loadPois(modifiers: List<ItemModifier>) {
        poiLoads = poiLoads + (true to modifiers)
        launch {
            // filter() is read when the coroutine runs, so a reload after filterCategories queries
            // the new categories.
            places = placeRepository.getPlaces(modifiers + filter()).map(::Poi)
            // The copy keeps segments and clickedTrips, and the POIs are rebuilt from both halves.
            loaded(state.copy(pois = places + events))
        }
    }

    fun loadEvents(modifiers: List<ItemModifier>) {
        poiLoads = poiLoads + (false to modifiers)
        launch {
            events = eventRepository.getEvents(modifiers + filter()).map(::Poi)
            loaded(state.copy(pois = places + events))
        }
    }

    /** Reloads the places and events shown with only these categories. */
    fun filterCategories(categoryIds: List<Int>) {
        categoryFilter = categoryIds
        // The list is emptied before the replay because loadPois and loadEvents append again. Two
        // recorded loads therefore leave two entries in the same order, not four.
        poiLoads.also { poiLoads = emptyList() }.forEach { (isPlace, modifiers) -> if (isPlace) loadPois(modifiers) else loadEvents(modifiers) }
    }

    /**
     * Asks for items with a position and for the categories in categoryFilter.
     */
    private fun filter() = listOf(ItemModifier.WithPosition, ItemModifier.Category(categoryFilter))

    /** The camera follows [animator] from now on, starting with what is already loaded. */
    fun registerAnimator(animator: DefaultCumulativeMapAnimator) {
        this.animator = animator
        animate()
    }

    /** The trips whose shown routes pass the tap; a tap beside every route hides them. */
    fun onMapClicked(position: LatLngAlt, zoom: Float, router: Router) {
        launch {
            // Matches the tap against the segments now in the state at the given zoom; the
            // returned point is kept in ClickedTrips.
            val (found, point) = ClickedSegmentsFinder.findClickedMapSegment(position, state.segments, zoom)
            // Only StyledSegment hits carry trip ids, and distinct lists a trip once even if
            // several of its segments were hit.
            val ids = found.filterIsInstance<StyledSegment>().flatMap { it.trips }.distinct()
            // Skips the repository when nothing was hit.
            val trips = if (ids.isEmpty()) emptyList() else tripRepository.getTrips(listOf(ItemModifier.Ids(ids)))
            // takeIf leaves clickedTrips null when the lookup returns no trips, even though
            // segments were hit.
            mutableViewStateData.value = state.copy(clickedTrips = ClickedTrips(trips, point).takeIf { trips.isNotEmpty() })
        }
    }

    /**
     * The state is set before animate runs, because animate reads the new POIs and segments from
     * it.
     */
    private fun loaded(newState: CumulativeMapViewState) {
        mutableViewStateData.value = newState
        animate()
    }

    private fun animate() {
        // onLoaded gets every POI's position and the segments. A null result posts no move.
        animator?.onLoaded(state.pois.map { it.item.position }, state.segments)
            ?.let { mutableViewEffectData.postEvent(CumulativeMapViewEffect.MoveToPosition(it)) }
    }
}
