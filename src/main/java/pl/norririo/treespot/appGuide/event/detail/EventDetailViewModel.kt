/*
 * Drives the event detail screen: loadEvent emits results into resultData, and the init block
 * folds each result into stateData through mapResultToViewState, so the view only ever receives
 * whole states. The repository call runs in a coroutine and posts its outcome as another result.
 * Navigation to the map travels separately through effectData, wrapped in LifecycledObject, and
 * never enters the state.
 */
package pl.norririo.treespot.appGuide.event.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.launch

import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appGuide.event.detail.viewData.EventDetailViewEffect
import pl.norririo.treespot.appGuide.event.detail.viewData.EventDetailViewResult
import pl.norririo.treespot.appGuide.event.detail.viewData.EventDetailViewState
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

internal class EventDetailViewModel constructor(
    private val eventRepository: EventRepository
) : BaseCoroutineViewModel() {

    private val functionBlock = LoggingFunctionBlock()

    internal val resultData = MutableLiveData<EventDetailViewResult>()

    private val mutableStateData = MediatorLiveData<EventDetailViewState>()
    val stateData: LiveData<EventDetailViewState> = mutableStateData

    private var mutableEffectData = MutableLiveData<LifecycledObject<EventDetailViewEffect>>()
    val effectData: LiveData<LifecycledObject<EventDetailViewEffect>> = mutableEffectData

    init {
        // Each incoming result is folded into the previous view state
        mutableStateData.scanMap(
            EventDetailViewState(),
            resultData,
            ::mapResultToViewState
        )
    }

    /**
     * Delegates to the result itself, so each EventDetailViewResult subclass decides which state
     * fields it changes; for example LoadingStarted keeps the previous eventDetail and changes
     * only the visibility flags.
     */
    internal fun mapResultToViewState(
        lastState: EventDetailViewState,
        result: EventDetailViewResult
    ): EventDetailViewState {
        return result.toViewState(lastState)
    }

    fun loadEvent(itemId: ItemId) {
        functionBlock.executeOnce("loadEvent") {
            // This is set with value rather than posted, so the loading state is applied
            // immediately, before the coroutine starts and before any posted loaded or error
            // result can arrive.
            resultData.value = EventDetailViewResult.LoadingStarted
            launch {
                try {
                    // Any failure becomes an ErrorOccurred result and an error state instead of
                    // escaping the coroutine.
                    val eventDetail = eventRepository.getEventDetail(itemId)
                    // postValue may be called from any thread, so this works whichever thread the
                    // coroutine resumes on.
                    resultData.postValue(EventDetailViewResult.OnEventLoaded(eventDetail))
                } catch (exception: Exception) {
                    resultData.postValue(EventDetailViewResult.ErrorOccurred(exception))
                }
            }
        }
    }

    /**
     * The policy limits the cumulative map to this one event through ItemModifier.Id. It is
     * emitted on effectData instead of being folded into stateData.
     */
    fun navigateToCumulativeMap(itemId: ItemId) {
        val policy = CumulativeMapPolicy(
            CumulativeMapAnimatePolicy.ToPois(0, 14.0, false),
            CumulativeMapLoadPolicy.Events(ItemModifier.Id(itemId))
        )
        mutableEffectData.postEvent(EventDetailViewEffect.OpenCumulativeMap(policy))
    }
}
