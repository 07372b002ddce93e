package pl.norririo.treespot.appQuest

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import java.util.Locale
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.questUserAccount.QuestUserConfiguration
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.SignInResponse
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.ranking.Ranking
import pl.norririo.framework.questUserAccount.ranking.RankingResponse
import pl.norririo.framework.questUserAccount.sendGame.PlayedQuest
import pl.norririo.framework.treespot_quest_database.awaitQuestDatabase
import pl.norririo.framework.treespot_quest_database.interferer.QuestPlayInterferer
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession
import pl.norririo.stubs.server.StandInServer
import pl.norririo.treespot.appGuide.waitFor
import pl.norririo.treespot.appQuest.ranking.viewData.UserRanking
import pl.norririo.treespot.powiat_nyski.App
import pl.norririo.treespot.powiat_nyski.navigation.AppActivity
import pl.norririo.treespot.powiat_nyski.service.BackgroundTaskService

@RunWith(RobolectricTestRunner::class)
class UserAccountTest {
    companion object {
        @BeforeClass @JvmStatic fun point() { pointAppAtServer() }
        @AfterClass @JvmStatic fun unpoint() { System.clearProperty(App.BASE_URL_PROPERTY) }
    }

    private lateinit var server: StandInServer
    private lateinit var activity: AppActivity
    private val networking = UserAccountNetworking()
    /**
     * A getter, so each read asks the Koin context that is current at that moment.
     */
    private val userAccount get() = GlobalContext.get().get<UserAccount<QuestUserData>>()

    @Before
    fun start() {
        awaitQuestDatabase()
        server = startServer()
    }

    @After
    fun stop() = server.stop()

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun shown(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE
    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    private fun submit(button: Int, login: String, password: String) {
        // The form is shown asynchronously, so the button is awaited. The sign-in and sign-up
        // forms share the login and password ids.
        waitFor { activity.findViewById<View>(button) != null }
        activity.findViewById<TextInputEditText>(R.id.login).setText(login)
        activity.findViewById<TextInputEditText>(R.id.password).setText(password)
        click(button)
    }

    /** Signs up on the server and sends the scores of quests 1, 2...; it stays signed in. */
    private fun account(login: String, vararg scores: Int) = runBlocking {
        // The cast throws if sign-up fails, for example when the login is taken. The session is
        // set before sendQuests, which is then sent as that user. Score i goes to quest i + 1:
        // account("ala", 5, 4) sends quest 1 = 5 and quest 2 = 4.
        userAccount.userSession = UserSession.OnSignedIn((networking.signUp(login, "pass") as SignInResponse.Success).userData)
        if (scores.isNotEmpty()) networking.sendQuests(scores.mapIndexed { i, score -> PlayedQuest(i + 1, score) })
    }

    @Test
    fun signInShowsTheErrorThenTheUser() {
        account("ala")
        // The account exists on the server but the app starts signed out, so the sign-in button
        // shows.
        userAccount.userSession = UserSession.OnSignedOut
        activity = openApp { openQuests() }.get()
        waitFor { shown(R.id.user_sign_in) }
        click(R.id.user_sign_in)
        submit(R.id.sign_in, "ala", "wrong")
        waitFor { shown(R.id.errors) }
        // The error text for a wrong password ends with a newline.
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
        activity = openApp { openQuests() }.get()
        waitFor { shown(R.id.user_sign_in) }
        click(R.id.user_sign_in)
        waitFor { activity.findViewById<View>(R.id.create_account) != null }
        click(R.id.create_account)
        submit(R.id.sign_up, "ala", "x")
        waitFor { shown(R.id.errors) }
        // Signing up with a login that is taken shows this error and keeps the form open.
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
        // Signing out also removes the stored "user" preference.
        assertNull(QuestUserConfiguration().preferences.getString("user", null))
    }

    @Test
    fun finishedQuestIsSentAndTheRankingCountsIt() {
        // Totals: ala 5+4=9, ela 3+3=6, ola 6, iza 2. "me" is the last to sign up, so it stays
        // signed in and gets 1 from finished game 31 once the background task sends it. Expected
        // ranks 1 to 5 follow.
        account("ala", 5, 4); account("ola", 6); account("ela", 3, 3); account("iza", 2); account("me")
        QuestPlayInterferer.finishGame(31, 1)
        // the background task, as the app's start runs it
        val app = RuntimeEnvironment.getApplication()
        // start() only records the service intent. The service is then built from it, and create
        // and startCommand run it as the system would.
        BackgroundTaskService.start(app, Bundle())
        Robolectric.buildService(BackgroundTaskService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val expected = listOf(Ranking("ala", 9, 1), Ranking("ela", 6, 2), Ranking("ola", 6, 3), Ranking("iza", 2, 4), Ranking("me", 1, 5))
        waitFor { (runBlocking { networking.getQuestRanking() } as RankingResponse.Success).ranking == expected }

        activity = openApp { openQuests() }.get()
        waitFor { shown(R.id.ranking_list) }
        @Suppress("UNCHECKED_CAST")
        val rows = (activity.findViewById<RecyclerView>(R.id.ranking_list).adapter as DifferentialListAdapter<UserRanking>).items
        // On screen, iza (rank 4) is absent and only "me" is marked as the current user.
        assertEquals(listOf(UserRanking("ala", 9, 1, false), UserRanking("ela", 6, 2, false), UserRanking("ola", 6, 3, false), UserRanking("me", 1, 5, true)), rows)
    }

    @Test
    fun requestsCarryTheDeviceHeadersAndTheSignedInUsersToken() {
        val client = GlobalContext.get().get<HttpClient>()
        // Reads the headers of the request as it was sent, taken from the response's call.
        fun headers() = runBlocking { client.get<HttpResponse>(server.baseUrl + "account/ranking").call.request.headers }
        val signedOut = headers()
        // Expected values in order: Device-Id is the device model, Version is "1.0.0",
        // Accept-Language is the default locale's language, and there is no Authorization while
        // signed out.
        assertEquals(listOf(Build.MODEL, "1.0.0", Locale.getDefault().language, null),
            listOf("Device-Id", "Version", HttpHeaders.AcceptLanguage, HttpHeaders.Authorization).map { signedOut[it] })
        // the server takes plays only with a session token
        assertTrue(runCatching { runBlocking { networking.sendQuests(listOf(PlayedQuest(1, 1))) } }.isFailure)
        val logged = mutableListOf<String>()
        // Collects every message written to the OkHttpClient logger during sign-up and sending.
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        })
        account("ala", 1)
        val token = (userAccount.userSession as UserSession.OnSignedIn).userData.token
        // Once signed in, each request carries the session token as a Bearer token.
        assertEquals("Bearer $token", headers()[HttpHeaders.Authorization])
        // the client's log holds neither the token nor the bodies
        assertTrue(logged.isNotEmpty() && logged.none { token in it || "login" in it })
    }
}
