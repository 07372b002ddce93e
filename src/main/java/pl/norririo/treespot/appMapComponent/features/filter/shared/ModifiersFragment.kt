/*
 * Keeps a fragment's modifier selection across view recreation in a snapshot supplied by
 * subclasses. The selection is gathered and saved before instance state is written. It is reloaded
 * after view state is restored, and the snapshot is emptied on destroy.
 */
package pl.norririo.treespot.appMapComponent.features.filter.shared

import android.os.Bundle
import androidx.fragment.app.Fragment
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

abstract class ModifiersFragment : Fragment() {

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        retainInstance = true
        loadModifiersToStartWith()
    }

    private fun loadModifiersToStartWith() {
        // An empty snapshot, as left by onDestroy or never saved, falls back to the defaults.
        loadForModifiers(getSnapshot().ifEmpty { getDefaults() })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        saveSnapshot(gatherModifiers())

        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        saveSnapshot(emptyList())
    }

    protected abstract fun getDefaults(): List<ItemModifier>
    protected abstract fun loadForModifiers(modifiersToLoad: List<ItemModifier>)
    protected abstract fun gatherModifiers(): List<ItemModifier>
    protected abstract fun getSnapshot(): List<ItemModifier>
    protected abstract fun saveSnapshot(snapshot: List<ItemModifier>)
}
