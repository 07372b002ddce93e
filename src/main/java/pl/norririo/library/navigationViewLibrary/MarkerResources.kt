package pl.norririo.library.navigationViewLibrary

import androidx.annotation.DrawableRes
import pl.norririo.library.navigationEngineLibrary.landmark.TurnType
import pl.norririo.treespot.appMapComponent.R

/** The map marker of a turn. */
@DrawableRes
fun TurnType.getMarkerResource(): Int = R.drawable.turn_marker
