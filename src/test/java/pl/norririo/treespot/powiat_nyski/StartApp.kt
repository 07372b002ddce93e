package pl.norririo.treespot.powiat_nyski

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.stubs.server.StandInServer
import pl.norririo.treespot.guideCommon.event.repository.EventRepository

/**
 * The README's "Start" (not part of the test suite): `mvn -B test -Dtest=StartApp`. Starts the
 * stand-in server on src/test/server, points the app at it, starts the manifest's launcher
 * activity, runs the clock for up to 30 s following the activities and services it starts, prints
 * each activity with the texts it shows and writes its screenshot to target/start-<n>-<activity>.png;
 * then waits for the background sync and shows the last activity again.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
class StartApp {
    private val services = mutableListOf<android.app.Service>()

    @Test
    fun start() {
        // Native graphics look up their Java classes once, on first use: do it here on the main
        // thread, as a background thread (image decoding) can't find them.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4))
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var n = 0
        var activity = open(intent, ++n)
        // The splash waits for the databases, which are made in real time.
        while (!TreespotApplication.databasesCreated.isCompleted) Thread.sleep(10).also { shadowOf(Looper.getMainLooper()).idle() }
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            shadowOf(app).nextStartedService?.let(::startService)
            intent = shadowOf(activity).nextStartedActivity ?: return@repeat
            activity = open(intent, ++n)
        }
        println("Landed on ${activity.javaClass.name}")
        // The background sync runs in real time; give it up to a minute.
        var waited = 0
        while (services.any { !shadowOf(it).isStoppedBySelf } && waited++ < 600) Thread.sleep(100).also { shadowOf(Looper.getMainLooper()).idle() }
        println("Services stopped: ${services.all { shadowOf(it).isStoppedBySelf }}; guide events: ${runBlocking { EventRepository().getEvents(emptyList()).map { it.name } }}")
        shoot(activity, "${++n}-${activity.javaClass.simpleName}")
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: android.content.Intent, n: Int): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        shoot(activity, "$n-${type.simpleName}")
        return activity
    }

    private fun shoot(activity: Activity, name: String) {
        val root = activity.window.decorView
        println("Activity ${activity.javaClass.name} shows: ${texts(root)}")
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }

    @Suppress("UNCHECKED_CAST")
    private fun startService(intent: android.content.Intent) {
        val type = Class.forName(intent.component!!.className) as Class<android.app.Service>
        services += Robolectric.buildService(type, intent).create().startCommand(0, 1).get()
        println("Service ${type.name} started")
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        private val server = StandInServer(File("src/test/server"))

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server.start()
            System.setProperty(App.BASE_URL_PROPERTY, server.baseUrl)
            println("Stand-in server: ${server.baseUrl}")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            System.clearProperty(App.BASE_URL_PROPERTY)
            server.stop()
        }
    }
}
