/*
 * Backs the place detail screen. Each PlaceDetailViewResult pushed into resultData is folded by
 * scanMap, together with the previous state, into the state exposed as stateData, starting from an
 * empty PlaceDetailViewState. One-shot navigation requests travel separately through effectData.
 */
package pl.norririo.treespot.appGuide.place.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appGuide.favourites.widget.FavouritesWidgetModel
import pl.norririo.treespot.appGuide.place.detail.viewData.PlaceDetailViewEffect
import pl.norririo.treespot.appGuide.place.detail.viewData.PlaceDetailViewResult
import pl.norririo.treespot.appGuide.place.detail.viewData.PlaceDetailViewState
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.place.repository.PlaceDetailRepository
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

class PlaceDetailViewModel(
    private val placeRepository: PlaceDetailRepository,
    private val favouritesRepository: FavouritesRepository
) : BaseCoroutineViewModel() {
    private val functionBlock = LoggingFunctionBlock()

    /**
     * This is the only input to the state pipeline, so loadPlace feeds the screen state only by
     * writing results here.
     */
    private val resultData = MutableLiveData<PlaceDetailViewResult>()

    private val mutableStateData = MediatorLiveData<PlaceDetailViewState>()
    val stateData: LiveData<PlaceDetailViewState> = mutableStateData

    /**
     * Effects are wrapped in LifecycledObject so they are kept apart from the persistent state.
     */
    private var mutableEffectData =
        MutableLiveData<LifecycledObject<PlaceDetailViewEffect>>()
    val effectData: LiveData<LifecycledObject<PlaceDetailViewEffect>> = mutableEffectData

    val favouritesWidgetModel = FavouritesWidgetModel(favouritesRepository, this)

    init {
        mutableStateData.scanMap(
            PlaceDetailViewState(),
            resultData,
            ::mapResultToViewState
        )
    }

    /**
     * Each result type decides for itself how to change the previous state.
     */
    private fun mapResultToViewState(
        lastState: PlaceDetailViewState,
        result: PlaceDetailViewResult
    ): PlaceDetailViewState {
        return result.toViewState(lastState)
    }

    fun loadPlace(itemId: ItemId) {
        // The load runs inside functionBlock's executeOnce under the fixed key loadPlace, so the
        // key does not depend on itemId.
        functionBlock.executeOnce("loadPlace") {
            // LoadingStarted is set synchronously, so the state shows loading before the
            // repository call begins.
            resultData.value = PlaceDetailViewResult.LoadingStarted
            launch {
                val place = placeRepository.loadPlaceById(itemId)
                resultData.value = PlaceDetailViewResult.PlaceDetailDataLoaded(place)
            }
        }
    }

    /**
     * The map is asked to load only places matching this item's id, and to animate to their points
     * of interest with the fixed ToPois arguments.
     */
    fun navigateToCumulativeMap(itemId: ItemId) {
        mutableEffectData.postEvent(
            PlaceDetailViewEffect.OpenCumulativeMap(
                CumulativeMapPolicy(
                    animate = CumulativeMapAnimatePolicy.ToPois(0, 16.0, false),
                    load = CumulativeMapLoadPolicy.Places(
                        ItemModifier.Id(itemId)
                    )
                )
            )
        )
    }
}
