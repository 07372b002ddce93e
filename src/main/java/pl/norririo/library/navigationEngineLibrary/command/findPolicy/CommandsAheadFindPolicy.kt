package pl.norririo.library.navigationEngineLibrary.command.findPolicy

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngineLibrary.command.ClosestCommand
import pl.norririo.library.navigationEngineLibrary.command.CommandsAheadOfUser
import pl.norririo.library.navigationEngineLibrary.command.NextCommand
import pl.norririo.library.navigationEngineLibrary.pointOnRoute.PointOnRoute
import pl.norririo.library.navigationEngineLibrary.pointOnRoute.PointOnRouteRelativeToUser

/**
 * Finds navigation commands (POIs) ahead of the user.
 *
 * This abstraction provides a shared interface for finding upcoming navigation commands
 * regardless of the filtering method used by the implementation.
 *
 * @property pointsOnRoute The complete list of all points of interest for this navigation route.
 */
abstract class CommandsAheadFindPolicy(
    val pointsOnRoute: List<PointOnRoute>
) {

    /**
     * Finds the closest command ahead of the user and the next commands after it,
     * ordered by distance from the user.
     *
     * The returned [CommandsAheadOfUser] includes:
     * - The closest command with distance from user and importance flag
     * - A list of subsequent commands with their distances
     * - Total commands count
     *
     * If no commands are found ahead, returns a [CommandsAheadOfUser] with:
     * - `closestCommand`: null
     * - `nextPois`: empty list
     * - `size`: 0
     *
     * @param latLngAlt The user's current location
     * @return [CommandsAheadOfUser] containing closest command, subsequent commands, and total count
     */
    fun poisAheadOfUser(latLngAlt: LatLngAlt): CommandsAheadOfUser {
        // Sorted here, so the closest command is first whatever order poisAhead returns.
        val allCommandsAheadOfUser = poisAhead(latLngAlt)
            .sortedBy { it.distanceFromUser }
        val closestCommandAhead = allCommandsAheadOfUser.firstOrNull()
        // No point ahead (all passed or visited) yields the empty result with size 0.
        return if (closestCommandAhead == null) {
            CommandsAheadOfUser.empty()
        } else {
            val closestCommand = ClosestCommand(
                poi = closestCommandAhead.pointOnRoute.landmark,
                isImportant = closestCommandAhead.pointOnRoute.isCommandImportant(closestCommandAhead.distanceFromUser),
                distance = closestCommandAhead.distanceFromUser
            )
            CommandsAheadOfUser(
                closestCommand = closestCommand,
                nextPois = allCommandsAheadOfUser.drop(1).map { NextCommand(it.pointOnRoute.landmark, it.distanceFromUser) }
            )
        }
    }

    /**
     * Finds all points of interest that are ahead of the user on the route.
     *
     * Each implementation applies its own filtering strategy.
     *
     * @param latLngAlt The user's current location
     * @return List of POIs ahead of the user with their distances
     */
    protected abstract fun poisAhead(latLngAlt: LatLngAlt): List<PointOnRouteRelativeToUser>
}
