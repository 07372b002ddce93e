package pl.norririo.treespot.appGuide.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/**
 * A filter screen: it starts from the snapshot kept while it was away, else from [defaults]; the
 * snapshot is cleared when the screen goes for good.
 */
abstract class ModifiersFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract val defaults: List<ItemModifier>?
    abstract fun loadForModifiers(modifiersToLoad: List<ItemModifier>)
    abstract fun gatherModifiers(): List<ItemModifier>
    abstract fun getSnapshot(): List<ItemModifier>?
    abstract fun saveSnapshot(snapshot: List<ItemModifier>)

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        loadForModifiers(getSnapshot()?.ifEmpty { null } ?: defaults.orEmpty())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // nothing to gather before the first view state has built the pickers
        if (view != null) saveSnapshot(gatherModifiers())
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        saveSnapshot(emptyList())
    }
}
