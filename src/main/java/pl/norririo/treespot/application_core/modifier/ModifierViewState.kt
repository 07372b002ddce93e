/*
 * Filter state: the modifier representations shown, empty until loaded.
 */
package pl.norririo.treespot.application_core.modifier

import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

data class ModifierViewState(val modifiers: List<ModifierViewRepresentation> = emptyList())
