/*
 * Feeds the trip modifier screen by turning the shared modifier loading flow into view states and
 * by fetching the trip category tree once and caching it. Each ModifierViewResult written to
 * mutableResultData is combined by scanMap with the previous state, starting from a default
 * ModifierViewState, and the outcome appears in viewStateData. Categories are kept in a
 * CompletableDeferred, so resetCategories acts only after getCategories has filled it.
 */
package pl.norririo.treespot.appGuide.trip.modifier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.treespot.appCategories.viewEntity.CategoryHierarchyParent
import pl.norririo.treespot.application_core.modifier.ModifierViewResult
import pl.norririo.treespot.application_core.modifier.ModifierViewState
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.ModifiersViewModel
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

class TripModifiersViewModel(
    private val categoryRepository: CategoryRepository,
    modifierRepository: ModifierRepresentationRepository
) : ModifiersViewModel(modifierRepository) {

    /**
     * Written only by the scanMap set up in init and by the null from onLoadStarted; others see it
     * read-only through viewStateData.
     */
    private val mutableViewStateData = MediatorLiveData<ModifierViewState>()

    override val categoryType: CategoryType
        get() = CategoryType.TRIP

    val viewStateData: LiveData<ModifierViewState> = mutableViewStateData

    private val mutableResultData = MutableLiveData<ModifierViewResult>()

    /**
     * Completed at most once by getCategories, so later calls and resetCategories work on the same
     * objects and checked flags set on them persist.
     */
    private val categories = CompletableDeferred<List<CategoryHierarchyParent>>()

    init {
        // Each new result is mapped with the current state as its base, so a result only changes
        // what its toViewState alters and keeps the rest of the last state.
        mutableViewStateData.scanMap(
            default = ModifierViewState(),
            source = mutableResultData,
            mapping = ::mapToViewState
        )
    }

    private fun mapToViewState(lastState: ModifierViewState, result: ModifierViewResult): ModifierViewState =
        result.toViewState(lastState)

    override fun onModifiersLoaded(
        representations: List<ModifierViewRepresentation>,
        modifiers: List<ItemModifier>
    ) {
        // postValue lets this run off the main thread; the value reaches the scan later on the
        // main thread, and several quick posts may collapse into the last one.
        mutableResultData.postValue(ModifierViewResult.Loaded(representations))
    }

    // The state of the screen's last opening would show, and confirm, its old ranges until this load ends.
    override fun onLoadStarted() {
        mutableViewStateData.value = null
    }

    override fun clearModifiers(defaultModifiers: List<ItemModifier>) {
        // Assigned directly, so this must run on the main thread, and the state is updated before
        // the call returns.
        mutableResultData.value = ModifierViewResult.ResetToDefault(defaultModifiers)
    }

    suspend fun getCategories(): List<CategoryHierarchyParent> {
        // Fetches only while the cache is empty. A Single hierarchy throws before anything is
        // stored, so a later call fetches again.
        if (!categories.isCompleted)
            (categoryRepository.getCategories(categoryType))
                .also { value ->
                    when (value) {
                        is CategoryHierarchy.Single -> throw NotImplementedError()
                        is CategoryHierarchy.Double ->
                            categories.complete(value.categories.map { CategoryHierarchyParent(it, it.children) })
                    }
                }
        return categories.await()
    }

    fun resetCategories() {
        // Suspends until getCategories has completed the cache, then marks every parent and every
        // child checked.
        launch {
            categories.await()
                .forEach { category ->
                    category.checked = true
                    category.children.forEach { it.checked = true }
                }
        }
    }
}
