package pl.norririo.treespot.appGuide.trip.list.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appGuide.trip.list.viewData.TripListViewState
import pl.norririo.treespot.appGuide.util.filterByName
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

/** The trips that the current modifiers select, in their order, narrowed by the name query. */
class TripListViewModel : BaseCoroutineViewModel(), KoinComponent {

    private val tripRepository: TripRepository = get()

    val defaultModifiers: List<ItemModifier> = emptyList()

    private val mutableItemModifierData = MutableLiveData(defaultModifiers)
    val itemModifierData: LiveData<List<ItemModifier>> = mutableItemModifierData
    val currentModifiers: List<ItemModifier> get() = mutableItemModifierData.value.orEmpty()

    private val mutableStateData = MutableLiveData<TripListViewState>()
    val stateData: LiveData<TripListViewState> = mutableStateData

    private var trips: List<Trip> = emptyList()
    private var query = ""

    fun loadAll() {
        launch {
            trips = tripRepository.getTrips(currentModifiers)
            render()
        }
    }

    fun loadWithModifiers(modifiers: List<ItemModifier>) {
        mutableItemModifierData.value = modifiers
        loadAll()
    }

    fun onQuery(query: String) {
        this.query = query
        render()
    }

    private fun render() {
        mutableStateData.value = TripListViewState(trips.filterByName(query))
    }
}
