package pl.norririo.framework.questUserAccount.network

import io.ktor.client.HttpClient
import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.Serializable
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.ranking.RankingResponse
import pl.norririo.framework.questUserAccount.sendGame.PlayedQuest
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.library.mvvm.architecture.error.RequestFailure

/**
 * The account server's calls, under <base url>/account/, through the app's HttpClient (which adds
 * the device headers and the signed-in user's token). A refused request (4xx) is a Failure, any
 * other error a ServerError.
 */
class UserAccountNetworking : KoinComponent {

    suspend fun signIn(login: String, password: String) = sendCredentials("sign-in", login, password)

    /** Creates the account and, like signIn, answers with its session. */
    suspend fun signUp(login: String, password: String) = sendCredentials("sign-up", login, password)

    suspend fun getQuestRanking(): RankingResponse = try {
        RankingResponse.Success(get<HttpClient>().get(url("ranking")))
    } catch (e: ClientRequestException) {
        RankingResponse.Failure
    } catch (e: Exception) {
        RankingResponse.ServerError(RequestFailure(e))
    }

    /** Sends the signed-in user's played quests; throws when the server does not take them. */
    suspend fun sendQuests(playedQuests: List<PlayedQuest>) {
        get<HttpClient>().post<Unit>(url("quests")) { json(playedQuests) }
    }

    private suspend fun sendCredentials(path: String, login: String, password: String): SignInResponse = try {
        SignInResponse.Success(get<HttpClient>().post<QuestUserData>(url(path)) { json(Credentials(login, password)) })
    } catch (e: ClientRequestException) {
        val error = runCatching { Serialization.commonJson.decodeFromString(Error.serializer(), e.response.readText()) }.getOrNull()
        SignInResponse.Failure(error?.message, error?.errors.orEmpty())
    } catch (e: Exception) {
        SignInResponse.ServerError(e)
    }

    private fun url(path: String) = TreespotApplication.baseUrl.trimEnd('/') + "/account/" + path

    private fun HttpRequestBuilder.json(content: Any) {
        contentType(ContentType.Application.Json)
        body = content
    }

    @Serializable
    private class Credentials(val login: String, val password: String)

    @Serializable
    private class Error(val message: String? = null, val errors: List<String> = emptyList())
}
