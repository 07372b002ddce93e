/*
 * Receives each new ChestState of the chest.
 */
package pl.norririo.framework.quest_ar_framework.normal

import pl.norririo.framework.quest_ar_framework.helpers.ChestState

interface OnStateChangedListener {
    fun onStateChanged(state: ChestState)
}
