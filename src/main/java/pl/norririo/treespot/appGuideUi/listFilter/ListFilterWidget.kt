/*
 * Keeps the filter view's label in step with the number of active modifiers. It observes the
 * LiveData for as long as the owner's lifecycle allows.
 */
package pl.norririo.treespot.appGuideUi.listFilter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/** Shows in the filter view how many filters the list has on. */
class ListFilterWidget(
    private val filterView: ListFilterView,
    private val modifiers: LiveData<List<ItemModifier>>
) {
    fun startListening(owner: LifecycleOwner) {
        modifiers.observe(owner) {
            // A null list counts as zero, which shows filter_none. Two modifiers show
            // filter_active formatted with 2.
            val count = it.orEmpty().size
            filterView.setFilterText(
                if (count == 0) filterView.context.getString(R.string.filter_none)
                else filterView.context.getString(R.string.filter_active, count)
            )
        }
    }
}
