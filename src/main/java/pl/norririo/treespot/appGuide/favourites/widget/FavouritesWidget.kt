/*
 * Ties a heart view to the favourites model for one item. The view follows the model's LiveData,
 * and a tap toggles the item and reports the outcome to the listener.
 */
package pl.norririo.treespot.appGuide.favourites.widget

import androidx.lifecycle.LifecycleOwner
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appGuideUi.favourites.FavouritesView
import pl.norririo.treespot.guideCommon.item.ItemId

/** A heart: shows whether the item is in the planner, and a tap adds or removes it. */
class FavouritesWidget(
    private val itemView: FavouritesView,
    private val model: FavouritesWidgetModel,
    private val itemId: ItemId,
    private val favouritesStateListener: FavouritesStateListener
) {
    fun startListening(lifecycleOwner: LifecycleOwner) {
        // Bound to the owner's lifecycle, so updates stop when it is destroyed.
        model.isFavourite(itemId).observe(lifecycleOwner) { itemView.isFavourite = it }
        itemView.onClick {
            // The listener learns the outcome from this callback, not from the LiveData.
            model.toggle(itemId) { added ->
                if (added) favouritesStateListener.onAdded(itemId) else favouritesStateListener.onRemoved(itemId)
            }
        }
        // Called once per startListening, after the observer and click handler are set.
        model.load()
    }
}
