/*
 * Loads the favourite places or trips for the chosen tab and publishes each step as one state
 * object. Removals are chained one after another. Each load waits for the removal pending at its
 * start, so a reload after a removal does not show the removed item. The private state mirrors the
 * LiveData value so every copy builds on the latest state, and a result arriving after the tab
 * changed is dropped.
 */
package pl.norririo.treespot.appGuide.favourites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appGuide.favourites.FavouritesSettings.FavouriteType
import pl.norririo.treespot.appGuide.favourites.viewData.FavouritesListViewState
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

/** The planner's places or trips, one type at a time; a load waits for a removal asked before it. */
class FavouritesViewModel(
    private val placeRepository: PlaceRepository,
    private val tripRepository: TripRepository,
    private val favouritesRepository: FavouritesRepository
) : BaseCoroutineViewModel() {

    private val mutableStateData = MutableLiveData<FavouritesListViewState>()
    val stateData: LiveData<FavouritesListViewState> = mutableStateData

    /**
     * The source for every copy; it starts on the first favourite type, so loadInitial begins with
     * places.
     */
    private var state = FavouritesListViewState()
    /**
     * The last removal started; each new removal joins it first, so removals reach the repository
     * in the order asked.
     */
    private var removal: Job? = null

    fun loadInitial() = load(state.type)

    fun loadPlaces() = load(FavouriteType.PLACE)

    fun loadTrips() = load(FavouriteType.TRIP)

    fun removeFromFavourites(itemId: ItemId) {
        val previous = removal
        removal = launch {
            previous?.join()
            favouritesRepository.remove(itemId.rawValue)
        }
    }

    private fun load(type: FavouriteType) {
        // Shows loading at once and keeps the other type's list in the state.
        render(state.copy(showLoading = true, showEmpty = false, showSuccess = false, type = type))
        // Captured now, so removals asked after this load started are not waited for.
        val pending = removal
        launch {
            pending?.join()
            val favourites = listOf(ItemModifier.Favourites)
            val items = when (type) {
                FavouriteType.PLACE -> placeRepository.getPlaces(favourites)
                FavouriteType.TRIP -> tripRepository.getTrips(favourites)
            }
            // Drops a stale result; e.g. loadPlaces then loadTrips before the places return keeps
            // only the trips result.
            if (state.type != type) return@launch
            // filterIsInstance turns the shared result of the when into the typed list.
            val loaded = if (type == FavouriteType.PLACE) state.copy(places = items.filterIsInstance<Place>())
            else state.copy(trips = items.filterIsInstance<Trip>())
            // Empty and success exclude each other and depend only on the item count.
            render(loaded.copy(showLoading = false, showEmpty = items.isEmpty(), showSuccess = items.isNotEmpty()))
        }
    }

    private fun render(newState: FavouritesListViewState) {
        state = newState
        mutableStateData.value = newState
    }
}
