package pl.norririo.library.navigationEngineLibrary

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngineLibrary.landmark.Landmark
import pl.norririo.library.navigationEngineLibrary.landmark.TurnType
import pl.norririo.library.navigationEngineLibrary.navigation.Navigation
import pl.norririo.library.navigationEngineLibrary.state.NavigationResult

class NavigationTest {
    // Five points due east along lat 50.47, each segment about 708.6 m.
    private val route = (0..4).map { LatLngAlt.create(50.47, 17.30 + it * 0.01, 200.0) }
    private val turn = Landmark.Turn(route[2], TurnType.LEFT)
    private val finish = Landmark.Finish(route[4])
    private val segment = route[0].distanceToPoint(route[1]).inMeters

    @Test
    fun followsUserAlongRoute() {
        val navigation = Navigation(route, listOf(turn, finish))

        // 10 m north of the second point: three segments left plus the 10 m to the route.
        val onRoute = navigation.updateLocation(LatLngAlt.create(50.47 + 10 / 111_195.0, 17.31))
        val remaining = (onRoute.result as NavigationResult.Navigating).distanceToEnd.inMeters
        assertEquals(3 * segment + 10, remaining, 1.0)
        val commands = onRoute.commandsAheadOfUser
        assertSame(turn, commands.closestCommand!!.poi)
        assertEquals(segment, commands.closestCommand!!.distance.inMeters, 1.0)
        assertEquals(listOf(finish), commands.nextPois.map { it.poi })

        // Past the turn only the finish is ahead.
        val pastTurn = navigation.updateLocation(LatLngAlt.create(50.47, 17.33))
        assertSame(finish, pastTurn.commandsAheadOfUser.closestCommand!!.poi)
        assertEquals(0, pastTurn.commandsAheadOfUser.nextPois.size)

        // About 110 m off the route (limit 50 m): no distance, no commands.
        val off = navigation.updateLocation(LatLngAlt.create(50.471, 17.325))
        assertSame(NavigationResult.OutOfRoute, off.result)
        assertNull(off.commandsAheadOfUser.closestCommand)

        // 20 m before the end is within the 30 m finish margin.
        val end = navigation.updateLocation(LatLngAlt.create(50.47, 17.34 - 20 / 70_860.0))
        assertSame(NavigationResult.Finished, end.result)
    }
}
