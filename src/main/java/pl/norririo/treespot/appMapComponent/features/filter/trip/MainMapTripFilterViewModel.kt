/*
 * Drives the trip filter view state. Each modifier result is written into a private LiveData, and
 * a mediator folds it into the previous state, which is exposed read-only as viewStateData. Both
 * loading and resetting reach the state only as results.
 */
package pl.norririo.treespot.appMapComponent.features.filter.trip

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.treespot.appMapComponent.features.filter.shared.MainMapFilterTypeViewModel
import pl.norririo.treespot.application_core.modifier.ModifierViewResult
import pl.norririo.treespot.application_core.modifier.ModifierViewState
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

class MainMapTripFilterViewModel(modifierRepository: ModifierRepresentationRepository) : MainMapFilterTypeViewModel(modifierRepository) {

    val defaultModifiers: List<ItemModifier> = emptyList()

    override val categoryType: CategoryType = CategoryType.TRIP

    private var mutableViewStateData = MediatorLiveData<ModifierViewState>()
    val viewStateData: LiveData<ModifierViewState> = mutableViewStateData

    private var mutableResultData = MutableLiveData<ModifierViewResult>()

    /**
     * The fold starts from an empty ModifierViewState, and mapToViewState combines each later
     * value of mutableResultData with the last state.
     */
    init {
        mutableViewStateData.scanMap(
            ModifierViewState(),
            mutableResultData,
            ::mapToViewState
        )
    }

    private fun mapToViewState(lastState: ModifierViewState, result: ModifierViewResult): ModifierViewState {
        return result.toViewState(lastState)
    }

    override fun onModifiersLoaded(representations: List<ModifierViewRepresentation>, modifiers: List<ItemModifier>) {
        // postValue lets this be called off the main thread, with the result applied later on it.
        mutableResultData.postValue(ModifierViewResult.Loaded(representations))
    }

    override fun clearModifiers(defaultModifiers: List<ItemModifier>) {
        // Assigning value directly requires the main thread and updates the state immediately.
        mutableResultData.value = ModifierViewResult.ResetToDefault(defaultModifiers)
    }

}
