/*
 * Holds one map route as an immutable value: its display data, its path geometry, its points of
 * interest and its attached actions. withSwitched returns a new copy with an updated action list.
 * isLoop works out from the stored points whether the path ends where it started. Id tells apart
 * three kinds of route identifier, and each one prints as its raw string.
 */
package pl.norririo.treespot.appMapComponent.features.mapRoute

import kotlin.time.Duration
import pl.norririo.library.navigationEngineLibrary.landmark.Landmark
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.appMapComponent.features.mapRoute.actions.detail.MapRouteAction
import pl.norririo.treespot.application_core.action.Action
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

data class MapRoute(
    val id: Id,
    val name: String,
    val photos: List<PhotoWithDescription>,
    val duration: Duration,
    val length: Distance,
    val points: List<MapPoint>,
    val pois: List<MapRoutePoi>,
    val actions: List<Action>,
    val description: String,
    val navigationInstructions: List<Landmark>
) {

    fun withSwitched(
        currentAction: MapRouteAction,
        newAction: MapRouteAction
    ): MapRoute {
        // The change is made on a mutable copy, so the original route's list stays as it was.
        val newActions = actions.toMutableList()
        // Matching uses equals and takes only the first equal element; if none is found, newAction
        // is appended, so the result always contains newAction.
        val indexOfCurrentAction = newActions.indexOf(currentAction)
        if (indexOfCurrentAction != -1) {
            newActions[indexOfCurrentAction] = newAction
        } else {
            newActions.add(newAction)
        }
        return copy(actions = newActions)
    }

    val isLoop: Boolean
        get() {
            val lastPoint = points.lastOrNull()
            val firstPoint = points.firstOrNull()
            // With an empty point list both sides are null, so an empty route counts as a loop; a
            // single point also counts as a loop.
            val isLatitudeTheSame = firstPoint?.latitude == lastPoint?.latitude
            val isLongitudeTheSame = firstPoint?.longitude == lastPoint?.longitude
            return isLatitudeTheSame && isLongitudeTheSame
        }


    /**
     * None of the three subclasses is a data class, so two Ids are equal only when they are the
     * same instance, even if their strings match.
     */
    sealed class Id {

        abstract val stringValue: String

        override fun toString(): String {
            return stringValue
        }

        class Designated(val uuid: String) : Id() {
            override val stringValue: String
                get() = uuid

        }

        class Treespot(val itemId: ItemId) : Id() {
            override val stringValue: String
                get() = itemId.rawValue.toString()
        }

        class Saved(val uuid: String) : Id() {
            override val stringValue: String
                get() = uuid
        }


    }

}
