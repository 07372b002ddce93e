package pl.norririo.treespot.appGuide

import android.Manifest
import android.location.LocationManager
import android.os.Looper
import java.io.File
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import pl.norririo.stubs.server.StandInServer
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.powiat_nyski.App
import pl.norririo.treespot.powiat_nyski.navigation.AppActivity
import pl.norririo.treespot.powiat_nyski.navigation.DefaultAppNavigationFactory

/** Waits, running the main looper, until the condition holds; the databases and servers work on their own threads. */
internal fun waitFor(what: String = "condition not met", seconds: Int = 10, condition: () -> Boolean) {
    repeat(seconds * 40) {
        shadowOf(Looper.getMainLooper()).idle()
        if (runCatching(condition).getOrDefault(false)) return
        Thread.sleep(25)
    }
    assertTrue(what, condition())
}

/** Opens a screen as the app does: AppNavigation from outside an activity starts AppActivity. */
internal fun openApp(open: AppNavigation.() -> Unit): ActivityController<AppActivity> {
    awaitGuideData()
    val app = RuntimeEnvironment.getApplication()
    DefaultAppNavigationFactory().fromContext(app).open()
    return Robolectric.buildActivity(AppActivity::class.java, shadowOf(app).nextStartedActivity).setup()
}

/** Lets the app read the device's location from GPS; its LocationManager, to set or simulate the location. */
internal fun enableGps(): LocationManager {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    return app.getSystemService(LocationManager::class.java).also { shadowOf(it).setProviderEnabled(LocationManager.GPS_PROVIDER, true) }
}

internal fun awaitGuideData() =
    waitFor { runCatching { runBlocking { GlobalContext.get().get<PlaceRepository>().getPlaces(emptyList()) } }.isSuccess }

/** The stand-in server on src/test/server, on the port that the app was pointed at (pointAppAtServer). */
internal fun startServer() = StandInServer(File("src/test/server")).start(serverPort)

private val serverPort = ServerSocket(0).use { it.localPort }

/** Call from @BeforeClass: App reads the property when it starts, before each test. */
internal fun pointAppAtServer() = System.setProperty(App.BASE_URL_PROPERTY, "http://127.0.0.1:$serverPort/")
