/*
 * One ranking row: login, score, position, and whether it belongs to the signed-in user.
 */
package pl.norririo.treespot.appQuest.ranking.viewData

data class UserRanking(val login: String, val score: Int, val no: Int, val isUser: Boolean)
