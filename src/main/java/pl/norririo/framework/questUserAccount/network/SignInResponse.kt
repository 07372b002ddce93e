/*
 * Sign-in or sign-up outcome: Success with the session, Failure for a refusal, ServerError for
 * anything else.
 */
package pl.norririo.framework.questUserAccount.network

import pl.norririo.framework.questUserAccount.QuestUserData

sealed class SignInResponse {
    data class Success(val userData: QuestUserData) : SignInResponse()
    data class Failure(val message: String?, val errors: List<String>) : SignInResponse()
    data class ServerError(val throwable: Throwable) : SignInResponse()
}
