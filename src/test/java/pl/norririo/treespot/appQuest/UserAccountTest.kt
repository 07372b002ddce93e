package pl.norririo.treespot.appQuest

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.defaultRequest
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import java.io.File
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.networking.AndroidDeviceInterceptor
import pl.norririo.framework.questUserAccount.QuestUserConfiguration
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.SignInResponse
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.ranking.Ranking
import pl.norririo.framework.questUserAccount.ranking.RankingResponse
import pl.norririo.framework.questUserAccount.sendGame.PlayedQuest
import pl.norririo.framework.questUserAccount.sendGame.SendQuestsTask
import pl.norririo.framework.treespot_quest_database.awaitQuestDatabase
import pl.norririo.framework.treespot_quest_database.interferer.QuestPlayInterferer
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserAccountInitialization
import pl.norririo.library.userAccountLibrary.UserSession
import pl.norririo.stubs.server.StandInServer
import pl.norririo.treespot.appQuest.ranking.viewData.UserRanking
import pl.norririo.treespot.powiat_nyski.service.AuthenticationInterceptor

@RunWith(RobolectricTestRunner::class)
class UserAccountTest {
    private lateinit var server: StandInServer
    private lateinit var activity: QuestHostActivity
    private val networking = UserAccountNetworking()
    private val userAccount get() = GlobalContext.get().get<UserAccount<QuestUserData>>()

    @Before
    fun start() {
        awaitQuestDatabase()
        server = StandInServer(File("src/test/server")).start()
        TreespotApplication.baseUrl = server.baseUrl
        activity = Robolectric.buildActivity(QuestHostActivity::class.java).setup().get()
    }

    @After
    fun stop() = server.stop()

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun shown(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE
    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    private fun submit(button: Int, login: String, password: String) {
        waitFor { activity.findViewById<View>(button) != null }
        activity.findViewById<TextInputEditText>(R.id.login).setText(login)
        activity.findViewById<TextInputEditText>(R.id.password).setText(password)
        click(button)
    }

    /** Signs up on the server and sends the scores of quests 1, 2...; it stays signed in. */
    private fun account(login: String, vararg scores: Int) = runBlocking {
        userAccount.userSession = UserSession.OnSignedIn((networking.signUp(login, "pass") as SignInResponse.Success).userData)
        if (scores.isNotEmpty()) networking.sendQuests(scores.mapIndexed { i, score -> PlayedQuest(i + 1, score) })
    }

    @Test
    fun signInShowsTheErrorThenTheUser() {
        account("ala")
        userAccount.userSession = UserSession.OnSignedOut
        activity.appNavigation.openQuests()
        waitFor { shown(R.id.user_sign_in) }
        click(R.id.user_sign_in)
        submit(R.id.sign_in, "ala", "wrong")
        waitFor { shown(R.id.errors) }
        assertEquals("Nieprawidłowy login lub hasło\n", text(R.id.errors))
        submit(R.id.sign_in, "ala", "pass")
        waitFor { shown(R.id.user_profile) }
        assertEquals("ala", text(R.id.user_profile))
        assertTrue(!shown(R.id.user_sign_in))
    }

    @Test
    fun signUpSignsInAndTheProfileSignsOut() {
        account("ala")
        userAccount.userSession = UserSession.OnSignedOut
        activity.appNavigation.openQuests()
        waitFor { shown(R.id.user_sign_in) }
        click(R.id.user_sign_in)
        waitFor { activity.findViewById<View>(R.id.create_account) != null }
        click(R.id.create_account)
        submit(R.id.sign_up, "ala", "x")
        waitFor { shown(R.id.errors) }
        assertEquals("Login ala jest już zajęty", text(R.id.errors))
        submit(R.id.sign_up, "ola", "secret")
        waitFor { shown(R.id.user_profile) }
        assertEquals("ola", text(R.id.user_profile))
        // the session is stored: another account object reads it
        assertEquals("ola", (UserAccount<QuestUserData>().userSession as UserSession.OnSignedIn).userData.login)

        click(R.id.user_profile)
        waitFor { text(R.id.user_login) == "ola" }
        click(R.id.sign_out)
        waitFor { shown(R.id.user_sign_in) }
        assertTrue(!shown(R.id.user_profile))
        assertNull(QuestUserConfiguration().preferences.getString("user", null))
    }

    @Test
    fun finishedQuestIsSentAndTheRankingCountsIt() {
        account("ala", 5, 4); account("ola", 6); account("ela", 3, 3); account("iza", 2); account("me")
        QuestPlayInterferer.finishGame(31, 1)
        runBlocking { SendQuestsTask(Bundle()).execute(activity) }
        assertEquals(
            listOf(Ranking("ala", 9, 1), Ranking("ela", 6, 2), Ranking("ola", 6, 3), Ranking("iza", 2, 4), Ranking("me", 1, 5)),
            (runBlocking { networking.getQuestRanking() } as RankingResponse.Success).ranking
        )

        activity.appNavigation.openQuests()
        waitFor { shown(R.id.ranking_list) }
        @Suppress("UNCHECKED_CAST")
        val rows = (activity.findViewById<RecyclerView>(R.id.ranking_list).adapter as DifferentialListAdapter<UserRanking>).items
        assertEquals(listOf(UserRanking("ala", 9, 1, false), UserRanking("ela", 6, 2, false), UserRanking("ola", 6, 3, false), UserRanking("me", 1, 5, true)), rows)
    }

    @Test
    fun requestsCarryTheDeviceHeadersAndTheSignedInUsersToken() {
        val client = GlobalContext.get().get<HttpClient>()
        fun headers() = runBlocking { client.get<HttpResponse>(server.baseUrl + "account/ranking").call.request.headers }
        val signedOut = headers()
        assertEquals(listOf(Build.MODEL, "1.0.0", Locale.getDefault().language, null),
            listOf("Device-Id", "Version", HttpHeaders.AcceptLanguage, HttpHeaders.Authorization).map { signedOut[it] })
        // the server takes plays only with a session token
        assertTrue(runCatching { runBlocking { networking.sendQuests(listOf(PlayedQuest(1, 1))) } }.isFailure)
        account("ala", 1)
        assertEquals("Bearer ${(userAccount.userSession as UserSession.OnSignedIn).userData.token}", headers()[HttpHeaders.Authorization])
    }
}

/** What AppModule (joined in step 16) adds for the account: its initialization and the app's HttpClient. */
fun joinUserAccount() {
    UserAccountInitialization(QuestUserConfiguration()).initialize()
    loadKoinModules(module(override = true) {
        single<HttpClient> {
            val androidDeviceInterceptor = AndroidDeviceInterceptor()
            val authenticationInterceptor = AuthenticationInterceptor()
            HttpClient(OkHttp) {
                install(JsonFeature) { serializer = KotlinxSerializer(Serialization.commonJson) }
                engine { config { retryOnConnectionFailure(true) } }
                defaultRequest {
                    with(androidDeviceInterceptor) { intercept() }
                    authenticationInterceptor.apply { intercept() }
                }
            }
        }
    })
}
