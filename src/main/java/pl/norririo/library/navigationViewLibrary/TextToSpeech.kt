/*
 * Builds spoken navigation text: a command becomes a formatted string with its distance and a
 * description of its landmark.
 */
package pl.norririo.library.navigationViewLibrary

import android.content.Context
import pl.norririo.library.navigationEngineLibrary.command.NextCommand
import pl.norririo.library.navigationEngineLibrary.landmark.Landmark
import pl.norririo.library.navigationEngineLibrary.landmark.TurnType
import pl.norririo.treespot.appMapComponent.R

/** "In 120 m turn right". */
fun NextCommand.generateTextToSpeech(context: Context): String =
    context.getString(R.string.navigation_command, distance.toStringKmMetres(), poi.describe(context))

/**
 * Turns pick a string per turn type, objects are spoken by their own name, and crossings, finishes
 * and attractions use fixed strings. The when expression names each landmark kind, so every new
 * kind must be handled here.
 */
internal fun Landmark.describe(context: Context): String = when (this) {
    is Landmark.Turn -> context.getString(
        when (turnType) {
            TurnType.SLIGHT_RIGHT -> R.string.turn_slight_right
            TurnType.RIGHT -> R.string.turn_right
            TurnType.SHARP_RIGHT -> R.string.turn_sharp_right
            TurnType.U_TURN -> R.string.turn_u_turn
            TurnType.SHARP_LEFT -> R.string.turn_sharp_left
            TurnType.LEFT -> R.string.turn_left
            TurnType.SLIGHT_LEFT -> R.string.turn_slight_left
        }
    )
    is Landmark.Cross -> context.getString(R.string.landmark_cross)
    is Landmark.Finish -> context.getString(R.string.landmark_finish)
    is Landmark.Attraction -> context.getString(R.string.landmark_attraction)
    is Landmark.Object -> name
}
