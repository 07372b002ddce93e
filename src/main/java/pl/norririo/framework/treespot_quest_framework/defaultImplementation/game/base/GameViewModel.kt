package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import androidx.lifecycle.ViewModel

/** Keeps the game being played across the screen's re-creation. */
class GameViewModel : ViewModel() {
    var gameManager: GameManager? = null
}
