/*
 * Holds the recommended places for the home widget. load fetches them in a coroutine and posts
 * them to a LiveData that Widget1 observes.
 */
package pl.norririo.treespot.powiat_nyski.home.widgets.widget1

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository

/** The recommended places: the heaviest-weighted ones. */
class Widget1Model(
    lifecycleOwner: LifecycleOwner,
    private val placeRepository: PlaceRepository,
) : BaseWidgetModel(lifecycleOwner) {
    private val mutablePlacesLiveData: MutableLiveData<List<Place>> = MutableLiveData()
    val placesLiveData: LiveData<List<Place>> = mutablePlacesLiveData

    fun load() {
        // At most ten places, sorted by weight. postValue hands the list to the main thread, and
        // each call to load starts a new query.
        launch { mutablePlacesLiveData.postValue(placeRepository.getPlaces(listOf(ItemModifier.Sort.Weight), LIMIT)) }
    }

    private companion object {
        const val LIMIT = 10
    }
}
