/*
 * Serializable choices of what a map loads: trips, places or events, each narrowed by a list of
 * item modifiers.
 */
package pl.norririo.treespot.guideCommon.cumulativeMap

import kotlinx.serialization.Serializable
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

@Serializable
sealed class CumulativeMapLoadPolicy {
    /**
     * The conditions that select which items of this kind are loaded.
     */
    abstract val modifiers: List<ItemModifier>

    /** Trail segments of the trips the modifiers select. */
    @Serializable
    class Trip(override val modifiers: List<ItemModifier>) : CumulativeMapLoadPolicy() {
        // Wraps a single modifier in a one-element list; Places and Events offer the same
        // shortcut.
        constructor(modifier: ItemModifier) : this(listOf(modifier))
    }

    @Serializable
    class Places(override val modifiers: List<ItemModifier>) : CumulativeMapLoadPolicy() {
        constructor(modifier: ItemModifier) : this(listOf(modifier))
    }

    @Serializable
    class Events(override val modifiers: List<ItemModifier>) : CumulativeMapLoadPolicy() {
        constructor(modifier: ItemModifier) : this(listOf(modifier))
    }
}
