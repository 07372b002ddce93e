/*
 * Loads up to ten trips from the repository, sorted by weight, and publishes them through a
 * read-only LiveData that Widget2 observes. Nothing is published until load is called.
 */
package pl.norririo.treespot.powiat_nyski.home.widgets.widget2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

/** The recommended trips: the heaviest-weighted ones. */
class Widget2Model(
    lifecycleOwner: LifecycleOwner,
    private val tripRepository: TripRepository,
) : BaseWidgetModel(lifecycleOwner) {
    private val mutableTripsLiveData: MutableLiveData<List<Trip>> = MutableLiveData()
    val tripsLiveData: LiveData<List<Trip>> = mutableTripsLiveData

    fun load() {
        // postValue can be called from whatever thread the launched coroutine runs on. If two
        // loads finish close together, LiveData delivers only the latest pending value.
        launch { mutableTripsLiveData.postValue(tripRepository.getTrips(listOf(ItemModifier.Sort.Weight), LIMIT)) }
    }

    private companion object {
        const val LIMIT = 10
    }
}
