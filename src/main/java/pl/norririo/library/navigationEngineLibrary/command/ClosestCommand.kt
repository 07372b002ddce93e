/*
 * Extends NextCommand with a flag that marks whether the nearest upcoming landmark counts as
 * important.
 */
package pl.norririo.library.navigationEngineLibrary.command

import pl.norririo.library.navigationEngineLibrary.landmark.Landmark
import pl.norririo.library.units.distance.Distance

class ClosestCommand(
    poi: Landmark,
    val isImportant: Boolean,
    distance: Distance
) : NextCommand(poi, distance)
