/*
 * Adds an Authorization header of the form "Bearer <token>" to a ktor request when the user
 * account from Koin has a signed-in session.
 */
package pl.norririo.treespot.powiat_nyski.service

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession

/** Adds the signed-in user's session token to each request; nothing when signed out. */
class AuthenticationInterceptor : KoinComponent {
    fun HttpRequestBuilder.intercept() {
        // The account is fetched from Koin on every call, so the header follows the current
        // session.
        val session = get<UserAccount<QuestUserData>>().userSession
        if (session is UserSession.OnSignedIn) header(HttpHeaders.Authorization, "Bearer ${session.userData.token}")
    }
}
