/*
 * Pairs an upcoming landmark with its distance from the user.
 */
package pl.norririo.library.navigationEngineLibrary.command

import pl.norririo.library.navigationEngineLibrary.landmark.Landmark
import pl.norririo.library.units.distance.Distance

open class NextCommand(
    val poi: Landmark,
    val distance: Distance
)
