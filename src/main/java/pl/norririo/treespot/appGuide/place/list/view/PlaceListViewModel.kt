/*
 * Loads places for the current modifiers and shows them filtered by a name query. The loaded list
 * and the query are kept apart, so typing only re-filters in memory. Confirming new modifiers runs
 * a new repository load.
 */
package pl.norririo.treespot.appGuide.place.list.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appGuide.place.list.viewData.PlaceListViewState
import pl.norririo.treespot.appGuide.util.filterByName
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository

/** The places that the current modifiers select, narrowed by the name query. */
internal class PlaceListViewModel(
    private val placeRepository: PlaceRepository
) : BaseCoroutineViewModel() {

    private val mutableItemModifierData = MutableLiveData<List<ItemModifier>>(emptyList())
    val itemModifierData: LiveData<List<ItemModifier>> = mutableItemModifierData
    /**
     * Empty until the filter screen confirms, so the first loadAll fetches without modifiers.
     */
    val currentModifiers: List<ItemModifier> get() = mutableItemModifierData.value.orEmpty()

    private val mutableStateData = MutableLiveData<PlaceListViewState>()
    val stateData: LiveData<PlaceListViewState> = mutableStateData

    private var places: List<Place> = emptyList()
    private var query = ""

    fun loadAll() {
        launch {
            places = placeRepository.getPlaces(currentModifiers)
            render()
        }
    }

    /**
     * Re-filters the last loaded places without calling the repository; before any load the result
     * is empty.
     */
    fun onQuery(query: String) {
        this.query = query
        render()
    }

    /** The filter screen's choice: reloads the list with these modifiers. */
    fun onModifiersConfirmed(modifiers: List<ItemModifier>) {
        mutableItemModifierData.value = modifiers
        loadAll()
    }

    private fun render() {
        // Each render builds a fresh state from both, so a finished load keeps a query typed
        // meanwhile.
        mutableStateData.value = PlaceListViewState(places.filterByName(query))
    }
}
