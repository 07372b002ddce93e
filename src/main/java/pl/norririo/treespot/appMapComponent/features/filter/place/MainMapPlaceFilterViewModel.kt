/*
 * Keeps the place-filter modifier state for the main map by turning result events into view
 * states. Load and reset results are pushed into a result LiveData. The init block wires that
 * LiveData through scanMap into the exposed view state, with mapToViewState combining each result
 * with the previous state. When loaded representations include a two-level category tree,
 * onModifiersLoaded also turns that tree into checkable parent entries. resetCategories then marks
 * every one of those entries as checked.
 */
package pl.norririo.treespot.appMapComponent.features.filter.place

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.treespot.appCategories.viewEntity.CategoryHierarchyParent
import pl.norririo.treespot.appMapComponent.features.filter.shared.MainMapFilterTypeViewModel
import pl.norririo.treespot.application_core.modifier.ModifierViewResult
import pl.norririo.treespot.application_core.modifier.ModifierViewState
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

class MainMapPlaceFilterViewModel(
    modifierRepository: ModifierRepresentationRepository
) : MainMapFilterTypeViewModel(modifierRepository) {
    override val categoryType: CategoryType = CategoryType.PLACE
    val defaultModifiers: List<ItemModifier> = emptyList()

    /**
     * Mediator, so scanMap can attach mutableResultData as a source; only the read-only LiveData
     * view below is exposed.
     */
    private var mutableViewStateData = MediatorLiveData<ModifierViewState>()
    val viewStateData: LiveData<ModifierViewState> = mutableViewStateData

    private var mutableResultData = MutableLiveData<ModifierViewResult>()
    /**
     * Completed by the first load that holds the categories; resetCategories suspends until then,
     * so resets requested earlier take effect only once categories exist.
     */
    private val categories = CompletableDeferred<List<CategoryHierarchyParent>>()

    init {
        // Starts from an empty ModifierViewState, so observers see a state before any result
        // arrives.
        mutableViewStateData.scanMap(ModifierViewState(), mutableResultData, ::mapToViewState)
    }

    /**
     * Delegates to the result itself, so each result type decides which parts of lastState it
     * keeps or replaces.
     */
    private fun mapToViewState(lastState: ModifierViewState, result: ModifierViewResult): ModifierViewState =
        result.toViewState(lastState)

    override fun onModifiersLoaded(
        representations: List<ModifierViewRepresentation>,
        modifiers: List<ItemModifier>
    ) {
        // postValue hands the value to the main thread later, so this method can run off the main
        // thread; the category extraction below runs regardless.
        mutableResultData.postValue(ModifierViewResult.Loaded(representations))
        (representations.filterIsInstance<ModifierViewRepresentation.Category>().firstOrNull()?.categoryHierarchy as? CategoryHierarchy.Double)
            ?.let { hierarchy -> categories.complete(hierarchy.categories.map { CategoryHierarchyParent(it, it.children) }) }
    }

    override fun clearModifiers(defaultModifiers: List<ItemModifier>) {
        // Setting value directly delivers synchronously and requires the main thread, unlike the
        // postValue in onModifiersLoaded.
        mutableResultData.value = ModifierViewResult.ResetToDefault(defaultModifiers)
    }

    fun resetCategories() {
        launch {
            // Both parents and their children are set to checked, so after this runs no entry in
            // the stored tree is unchecked.
            categories.await().forEach {
                it.checked = true
                it.children.forEach {
                    it.checked = true
                }
            }
        }
    }
}
