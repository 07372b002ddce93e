package pl.norririo.treespot.appGuide.favourites.widget

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

/** The planner's ids as the hearts of one screen see them; every heart bound to it agrees. */
class FavouritesWidgetModel(
    private val favouritesRepository: FavouritesRepository,
    lifecycleOwner: LifecycleOwner
) : BaseWidgetModel(lifecycleOwner) {

    private val idsData = MutableLiveData<Set<Int>>()

    fun isFavourite(itemId: ItemId): LiveData<Boolean> = idsData.map { itemId.rawValue in it }

    fun load() {
        launch { idsData.value = favouritesRepository.getIds().toSet() }
    }

    /** Adds the item to the planner or removes it; onChanged gets true when it was added. */
    fun toggle(itemId: ItemId, onChanged: (added: Boolean) -> Unit) {
        launch {
            val added = !favouritesRepository.contains(itemId.rawValue)
            if (added) favouritesRepository.add(itemId.rawValue) else favouritesRepository.remove(itemId.rawValue)
            idsData.value = favouritesRepository.getIds().toSet()
            onChanged(added)
        }
    }
}
