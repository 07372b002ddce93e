/*
 * Runs turn-by-turn navigation on a straight eight-point route built in the test. Positions are
 * fed through the shadow LocationManager and speech is read from the shadow TextToSpeech. navigate
 * hands the route to the view model and waits for the navigation screen. speechCheckPasses must
 * follow it, because speech exists only once the screen's voice-data check is answered with a
 * pass. setUp grants fine location and enables GPS before the activity is built. Service starts
 * and stops are read from the application's shadow.
 */
package pl.norririo.treespot.appMapComponent

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import kotlin.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngineLibrary.landmark.Landmark
import pl.norririo.library.navigationEngineLibrary.landmark.TurnType
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoute
import pl.norririo.treespot.appMapComponent.features.mapRoute.actions.navigation.MainMapNavigationFragment
import pl.norririo.treespot.appMapComponent.features.mapRoute.actions.navigation.action.MapRouteNavigationAction
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.appMapComponent.features.mapRoute.actions.navigation.foregroundService.NavigationService

/** Turn-by-turn navigation in the map activity, fed by the device's location. */
@RunWith(RobolectricTestRunner::class)
class MainMapNavigationTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var host: MainMapScreen
    /**
     * The cast throws whenever another screen is the nav host's primary one.
     */
    private val screen get() = host.screen as MainMapNavigationFragment

    // 0.014° east along lat 50.47 is about 1 km; a right turn half way
    private val route = List(8) { LatLngAlt.create(50.47, 17.33 + it * 0.002) }
    private val turn = Landmark.Turn(LatLngAlt.create(50.47, 17.336), TurnType.RIGHT)

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        host = MainMapScreen()
    }

    /** "Navigate -> along the trip" on a route with these instructions. */
    private fun navigate(instructions: List<Landmark>) {
        // The route has an empty name, zero duration and distance, and the given instructions as
        // its landmarks.
        host.viewModel.handle(MapRouteNavigationAction.OnRoute, MapRoute(MapRoute.Id.Designated("n"), "", emptyList(), Duration.ZERO,
            Distance(0.0), route.map(::MapPoint), emptyList(), emptyList(), "", instructions))
        idleUntil("navigation") { host.destination == R.id.mainMapNavigationFragment && screen.view != null }
    }

    private fun text(id: Int) = screen.requireView().findViewById<TextView>(id).text.toString()

    /** The screen asks whether speech can run; the device says yes. */
    private fun speechCheckPasses(): ShadowTextToSpeech {
        // The check is started for a result on the activity and answered through receiveResult
        // with CHECK_VOICE_DATA_PASS; only then does the screen create its TextToSpeech, read here
        // as the last instance.
        idleUntil("speech check asked") { shadowOf(host.activity).peekNextStartedActivityForResult() != null }
        val check = shadowOf(host.activity).nextStartedActivityForResult.intent
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.action)
        shadowOf(host.activity).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null)
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
    }

    private fun at(lat: Double, lng: Double) = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            // A speed of 5 m/s shows as 18 km/h (5 × 3.6); the fix carries the current clock time.
            latitude = lat; longitude = lng; speed = 5f; time = System.currentTimeMillis()
        })

    @Test
    fun followsTheRouteWarnsOffItAndFinishesWithSpeechAndTheOngoingNotification() {
        navigate(listOf(turn, Landmark.Finish(route.last())))
        val tts = speechCheckPasses()
        assertEquals(NavigationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.navigation_layout).visibility)

        // on the route, 100 m from its start: the turn is next, 892 m left
        at(50.47, 17.3314)
        idleUntil("first command") { tts.spokenTextList.isNotEmpty() }
        // The turn lies 0.0046° further east, about 326 m, spoken in whole metres.
        assertEquals("In 326 m turn right", tts.spokenTextList.single())
        assertEquals("892 m", text(R.id.distance_to_end))
        assertEquals("2 min", text(R.id.time_to_end))
        assertEquals("18 km/h", text(R.id.speed_text))
        assertEquals("10 min", text(R.id.text_walk))
        val pager = screen.requireView().findViewById<ViewPager2>(R.id.commands_pager)
        assertEquals(View.VISIBLE, pager.visibility)
        // Two pages, one per landmark: the turn and the finish.
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(listOf(turn, Landmark.Finish(route.last())), host.viewModel.navigation.stateFlow.value.landmarks)
        // the same command again is not repeated
        at(50.47, 17.3316)
        // A single idle suffices here, since the check is that nothing gets added.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(1, tts.spokenTextList.size)

        // 200 m north of the route: a warning, no commands
        at(50.4718, 17.338)
        idleUntil("off route") { tts.spokenTextList.size == 2 }
        assertEquals("You are off the route", tts.spokenTextList.last())
        assertEquals("You are off the route", text(R.id.info_text))
        assertEquals("--", text(R.id.distance_to_end))
        assertEquals(View.GONE, pager.visibility)

        // past the turn and 10 m from the end: finished, speech released, service stopped
        at(50.47, 17.3439)
        // Finishing is read from the fragment's own view model, and the loop also waits for
        // TextToSpeech to shut down.
        idleUntil("finished") { screen.navigationViewModel.viewStateData.value!!.isFinished && tts.isShutdown }
        assertEquals("You have reached the end of the route", tts.spokenTextList.last())
        assertEquals(View.GONE, screen.requireView().findViewById<View>(R.id.navigation_layout).visibility)
        assertEquals(NavigationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun aScreenRecreatedWhileNavigatingStartsSpeechAndTheServiceAgain() {
        navigate(listOf(turn, Landmark.Finish(route.last())))
        speechCheckPasses()
        assertEquals(NavigationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // a configuration change, e.g. the device turned
        host.started.recreate()
        idleUntil("navigation again") { host.destination == R.id.mainMapNavigationFragment && screen.view != null }
        // The recreated screen asks for the voice check again and gets a new TextToSpeech
        // instance.
        val tts = speechCheckPasses()
        assertEquals(NavigationService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
        at(50.47, 17.3314)
        idleUntil("first command") { tts.spokenTextList.isNotEmpty() }
        // Only the new instance's list is read, so this single entry was spoken on the recreated
        // screen.
        assertEquals(listOf("In 326 m turn right"), tts.spokenTextList)
    }

    @Test
    fun theServiceShowsAnOngoingNotificationThatReopensTheApp() {
        // The service is built on its own, without the activity; startCommand(0, 1) passes no
        // flags and start id 1.
        val service = Robolectric.buildService(NavigationService::class.java).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertNotNull(notification)
        assertTrue(notification.flags and android.app.Notification.FLAG_ONGOING_EVENT != 0)
        assertEquals("Navigation", shadowOf(notification).contentTitle)
        // The notification's content intent is checked to start an activity.
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent)
    }

    @Test
    fun withoutLocationThePanelSaysSo() {
        // setUp enabled GPS, so both GPS and network providers are switched off here.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        navigate(emptyList())
        idleUntil("location error") { text(R.id.info_text) == "Your location is unavailable" }
    }
}
