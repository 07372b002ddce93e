package pl.norririo.treespot.appMapComponent.features.findRoute

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteSpecification
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationTypes
import pl.norririo.stubs.server.StandInServer
import pl.norririo.treespot.mapServices.routeFinder.HttpRouteFinder

/** The route finder's cache in front of the route server (the stand-in, on loopback). */
class CacheRouteFinderTest {
    private val server = StandInServer(File("src/test/server")).start()
    private var requests = 0
    private val client = HttpClient(OkHttp) { engine { addInterceptor { requests++; it.proceed(it.request()) } } }
    private val finder = CacheRouteFinder(HttpRouteFinder(server.baseUrl + "route-finder/routes", client))
    private val types = listOf(NavigationTypes.foot, NavigationTypes.bike)

    private fun spec(vararg points: Pair<Double, Double>) =
        FindRouteSpecification(points.map { FindRouteSpecification.Point(LatLngAlt.create(it.first, it.second)) })

    @After
    fun stop() = server.stop()

    @Test
    fun keepsTheNewestFoundRoutesAndNoErrors() = runBlocking {
        val a = spec(50.4735 to 17.3348, 50.4751 to 17.3364)
        val b = spec(50.4735 to 17.3348, 50.503 to 17.171)
        val c = spec(50.4751 to 17.3364, 50.4737 to 17.3326)
        listOf(a, b, c, a, c).forEach { assertTrue(finder.findRoute(it, types) is Ok) }
        assertEquals(3, requests)
        // one type is a key of its own; the fourth entry pushes out the oldest (a with both types)
        val walk = finder.findRoute(a, NavigationTypes.foot)
        assertEquals((finder.findRoute(a, listOf(NavigationTypes.foot)) as Ok).value.single(), (walk as Ok).value)
        assertEquals(4, requests)
        finder.findRoute(a, types)
        assertEquals(5, requests)
        // the lake loop does not join the town's trails: the failure is asked again each time
        val apart = spec(50.454 to 17.39, 50.503 to 17.171)
        repeat(2) { assertTrue(finder.findRoute(apart, types) is Err) }
        assertEquals(7, requests)
    }
}
