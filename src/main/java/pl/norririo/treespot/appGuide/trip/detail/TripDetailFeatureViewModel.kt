/*
 * Loads a trip detail for an item id and turns repository results and user actions into view state
 * and one-shot view effects. load sets idData, and each new distinct id starts loadDetail in a
 * coroutine, which caches currentDetail and pushes a DetailLoaded result; every result in
 * mutableResultData is folded into viewStateData through mapResultToState. Gallery, POI and Google
 * navigation do nothing until a detail is cached, the route methods post CannotNavigate, and
 * closePoiMenu and fullScreenStateChanged still post with counts of 0. isNavigationReversed tracks
 * the route direction: startNavigation clears it and reverseNavigation flips it.
 */
package pl.norririo.treespot.appGuide.trip.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import kotlinx.coroutines.launch
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.getLastLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.staticPermission.SuspendPermissions
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.navigationEngineLibrary.navigation.Navigation
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationType
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationTypes
import pl.norririo.treespot.appGuide.favourites.widget.FavouritesWidgetModel
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewEffect
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewResult
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewState
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

class TripDetailFeatureViewModel(
    internal val tripRepository: TripDetailRepository,
    private val suspendPermissions: SuspendPermissions,
    private val favouritesRepository: FavouritesRepository
) : BaseCoroutineViewModel() {


    /**
     * Requested id; it is read through distinctUntilChanged, so calling load twice with the same
     * id does not reload.
     */
    private val idData = MutableLiveData<ItemId>()

    private val mutableViewStateData = MediatorLiveData<TripDetailFeatureViewState>()
    val viewStateData: LiveData<TripDetailFeatureViewState> = mutableViewStateData

    internal val mutableViewEffectData = MutableLiveData<LifecycledObject<TripDetailFeatureViewEffect>>()
    val tripFavouritesWidgetModel = FavouritesWidgetModel(favouritesRepository, this)

    val viewEffectData: LiveData<LifecycledObject<TripDetailFeatureViewEffect>> =
        mutableViewEffectData

    internal val mutableResultData = MutableLiveData<TripDetailFeatureViewResult>()
    /**
     * Written only by loadDetail and null until the first load completes; every action handler
     * reads it at call time.
     */
    internal var currentDetail: TripDetail? = null
    private var isNavigationReversed = false

    /**
     * Falls back to 0 when no detail is cached or its list is null, e.g. 4 photos gives 4, no
     * detail gives 0.
     */
    private val photosCount get() = currentDetail?.photos?.size ?: 0
    private val placesCount get() = currentDetail?.places?.size ?: 0


    init {
        // Wires the result source into the state with an empty starting state and mapResultToState
        // as the step that combines the previous state with each new result.
        mutableViewStateData.scanMap(
            TripDetailFeatureViewState(),
            mutableResultData,
            ::mapResultToState
        )
        // Gives observers an empty state before any result arrives.
        mutableViewStateData.postValue(TripDetailFeatureViewState())

        // Null ids are skipped, and each new id launches its own load.
        idData.distinctUntilChanged().observeSkipNull(this) {
            launch { loadDetail(it) }
        }

    }


    /**
     * The previous state may be null, and result.toViewState decides how to merge into it.
     */
    internal fun mapResultToState(
        lastState: TripDetailFeatureViewState?,
        result: TripDetailFeatureViewResult
    ) =
        result.toViewState(lastState)


    private suspend fun loadDetail(itemId: ItemId) {
        val detail = tripRepository.getTripDetail(itemId)
        // The detail is cached before the result is pushed, so handlers reacting to the new state
        // already see it.
        currentDetail = detail
        mutableResultData.value = TripDetailFeatureViewResult.DetailLoaded(detail)
    }

    fun load(itemId: ItemId) {
        idData.value = itemId
    }

    fun onGalleryClicked() {
        val photos = currentDetail?.photos
        // An empty or missing photo list opens nothing.
        if (!photos.isNullOrEmpty())
            mutableViewEffectData.postEvent(TripDetailFeatureViewEffect.OpenGallery(photos))
    }

    fun onShowPoiClicked() {
        val places = currentDetail?.places
        if (!places.isNullOrEmpty()) {
            mutableResultData.value = TripDetailFeatureViewResult.PoiLoadedToShow(places)
        }
    }

    fun closePoiMenu() {
        // Carries the photo count, e.g. a detail with 3 photos posts ClosePoiMenu(3).
        mutableResultData.value = TripDetailFeatureViewResult.ClosePoiMenu(photosCount)

    }

    fun fullScreenStateChanged(isFullscreen: Boolean) {
        mutableResultData.value =
            TripDetailFeatureViewResult.FullscreenChanged(
                isFullscreen,
                placesCount,
                photosCount
            )
    }

    fun tryToNavigateByGoogle() {
        // The detail is captured when the call is made; a Success location leads to
        // NavigateByGoogle, and any other state is passed to NoLocationMessage.
        currentDetail?.let {
            launch {
                val location = suspendPermissions.getLastLocation()
                if (location is LocationState.Success)
                    navigateByGoogle(it, location)
                else
                    noLocationForNavigation(location)
            }
        }
    }



    fun startNavigation() {
        // This always uses foot navigation on the forward route, so the reversed flag is cleared
        // and a later `reverseNavigation` call loads the reversed route.
        val navigation = currentDetail?.tripTrace?.loadNavigation(NavigationTypes.foot)
        propagateNavigation(navigation)
        isNavigationReversed = false
    }

    /**
     * Alternates direction on each call, e.g. after startNavigation the first call loads the
     * reversed route and sets the flag, and the next loads the forward route and clears it.
     */
    fun reverseNavigation(navigationType: NavigationType) {
        val detail = currentDetail
        val navigation =
            if (!isNavigationReversed)
                detail?.tripTrace?.loadReversedNavigation(navigationType)
            else
                detail?.tripTrace?.loadNavigation(navigationType)
        propagateNavigation(navigation)
        isNavigationReversed = !isNavigationReversed
    }

    fun changeNavigationType(navigationType: NavigationType) {
        // Always loads the forward route and leaves isNavigationReversed unchanged.
        val navigation = currentDetail?.tripTrace?.loadNavigation(navigationType)
        propagateNavigation(navigation)
    }

    /**
     * A null navigation, whether from no detail, no trace or no route, becomes CannotNavigate.
     */
    private fun propagateNavigation(navigation: Navigation?) {
        mutableViewEffectData.postEvent(
            navigation
                ?.let { TripDetailFeatureViewEffect.StartNavigation(navigation = it) }
                ?: TripDetailFeatureViewEffect.CannotNavigate
        )
    }


    private fun navigateByGoogle(
        detail: TripDetail,
        lastLocation: LocationState.Success
    ) {
        mutableViewEffectData.postEvent(
            TripDetailFeatureViewEffect.NavigateByGoogle(
                tripLatLng = detail.trip.position,
                userLatLng = lastLocation.location.toLatLngAlt()
            )
        )
    }

    private fun noLocationForNavigation(
        lastLocation: LocationState?
    ) {
        mutableViewEffectData.postEvent(
            TripDetailFeatureViewEffect.NoLocationMessage(lastLocation = lastLocation)
        )
    }

    /**
     * Only posts the effect and leaves isNavigationReversed unchanged.
     */
    fun stopNavigation() {
        mutableViewEffectData.postEvent(TripDetailFeatureViewEffect.StopNavigation)
    }


}
