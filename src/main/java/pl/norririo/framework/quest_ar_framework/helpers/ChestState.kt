/*
 * The chest's states, as passed to OnStateChangedListener.
 */
package pl.norririo.framework.quest_ar_framework.helpers

enum class ChestState { FIND_CHEST, CHEST_RENDERED, COIN_CLICKED }
