/*
 * Builds the trip content tab's state from a loaded trip detail. It adds the distance from the
 * user's last cached location and posts a message effect when no location is known. It also owns
 * the favourites widget model for the tab's heart, created with this view model as its lifecycle
 * owner.
 */
package pl.norririo.treespot.appGuide.trip.detail.content

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.favourites.widget.FavouritesWidgetModel
import pl.norririo.treespot.appGuide.trip.detail.content.viewData.TripContentViewEffect
import pl.norririo.treespot.appGuide.trip.detail.content.viewData.TripContentViewState
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

/** The trip detail's content tab: the trip, its distance from the user's last known place, its text, photos and places. */
class TripContentViewModel : BaseCoroutineViewModel(), KoinComponent {

    /**
     * Its repository comes from Koin when the view model is built, since the class takes no
     * constructor parameters.
     */
    val favouritesWidgetModel = FavouritesWidgetModel(get<FavouritesRepository>(), this)

    private val mutableStateData = MutableLiveData<TripContentViewState>()
    val stateData: LiveData<TripContentViewState> = mutableStateData

    private val mutableEffectData = MutableLiveData<LifecycledObject<TripContentViewEffect>>()
    val contentViewEffectData: LiveData<LifecycledObject<TripContentViewEffect>> = mutableEffectData

    fun show(detail: TripDetail) {
        // A repeated show of an equal trip is ignored, so neither the distance nor the message is
        // produced again.
        if (mutableStateData.value?.trip == detail.trip) return
        // Reads only the cached location and does not request a new fix.
        val user = getLastCachedLocation().toLatLngAlt()
        mutableStateData.value = TripContentViewState(
            trip = detail.trip,
            distanceFromUser = user?.distanceToPoint(detail.trip.position)?.takeIf { detail.trip.hasPosition },
            description = detail.description,
            photos = detail.photos.map { it.photo },
            places = detail.places,
        )
        // Posted only when no cached location exists, once for each new trip shown.
        if (user == null) mutableEffectData.postEvent(TripContentViewEffect.ShowMessage(R.string.trip_no_location))
    }
}
