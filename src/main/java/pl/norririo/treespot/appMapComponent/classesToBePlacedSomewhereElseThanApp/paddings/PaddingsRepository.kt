package pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Paddings requested under keys; a key observes the sum of those requested under the other keys of
 * its level or a lower one (the insets below the panels, the route sheet below the "return to
 * route" button of the same level, the panels below the HUD).
 */
class PaddingsRepository(scope: CoroutineScope, private val levels: Map<String, Int>) {

    private val requested = MutableStateFlow(mapOf<PaddingKey, ExternalPaddings>())

    fun requestAdditional(paddings: ExternalPaddings, key: PaddingKey) {
        requested.value = requested.value + (key to paddings)
    }

    fun release(key: PaddingKey) {
        requested.value = requested.value - key
    }

    fun observeFor(key: PaddingKey): Flow<ExternalPaddings> = requested
        .map { all ->
            all.filterKeys { it != key && level(it) <= level(key) }.values.fold(ExternalPaddings()) { sum, p -> sum + p }
        }
        .distinctUntilChanged()

    private fun level(key: PaddingKey) = levels.getValue(key.name)
}
