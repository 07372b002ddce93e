package pl.norririo.library.navigationViewLibrary

import androidx.annotation.DrawableRes
import pl.norririo.library.navigationEngineLibrary.landmark.TurnType
import pl.norririo.treespot.appMapComponent.R

/** The map marker of a turn: angles above 180 degrees are left turns, as on the trip's map. */
@DrawableRes
fun TurnType.getMarkerResource(): Int = if (numberValue <= 180) R.drawable.turn_right_marker else R.drawable.turn_left_marker
