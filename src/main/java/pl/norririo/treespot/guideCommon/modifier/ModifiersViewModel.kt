package pl.norririo.treespot.guideCommon.modifier

import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

/** Base of the filter screens' view models: loads what the database offers for `categoryType`. */
abstract class ModifiersViewModel(private val modifierRepository: ModifierRepresentationRepository) : BaseCoroutineViewModel() {
    abstract val categoryType: CategoryType

    /** The modifiers the screen showed last, kept while it is away. */
    var snapshot: List<ItemModifier> = emptyList()

    abstract fun onModifiersLoaded(representations: List<ModifierViewRepresentation>, modifiers: List<ItemModifier>)

    abstract fun clearModifiers(defaultModifiers: List<ItemModifier>)

    /** Before each load: what an earlier load showed no longer stands for the modifiers now loaded. */
    protected open fun onLoadStarted() {}

    fun loadForModifiers(modifiers: List<ItemModifier>) {
        onLoadStarted()
        launch { onModifiersLoaded(modifierRepository.get(categoryType, modifiers), modifiers) }
    }
}
