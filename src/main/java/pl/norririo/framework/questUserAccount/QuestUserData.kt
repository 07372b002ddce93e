package pl.norririo.framework.questUserAccount

import kotlinx.serialization.Serializable

/** The signed-in player: the login and the session token that the account server handed out. */
@Serializable
data class QuestUserData(val login: String, val token: String)
