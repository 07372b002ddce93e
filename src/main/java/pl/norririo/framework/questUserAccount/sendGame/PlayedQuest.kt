package pl.norririo.framework.questUserAccount.sendGame

import kotlinx.serialization.Serializable

/** A finished quest as the account server takes it: the score is the number of tasks solved. */
@Serializable
data class PlayedQuest(val questId: Int, val score: Int)
