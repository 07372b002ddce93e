/*
 * One row of the quest ranking, decoded from the server's JSON.
 */
package pl.norririo.framework.questUserAccount.ranking

import kotlinx.serialization.Serializable

@Serializable
data class Ranking(val login: String, val score: Int, val no: Int)
