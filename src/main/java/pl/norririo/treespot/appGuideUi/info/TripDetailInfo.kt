/*
 * Fills one text line with a trip's figures joined by " · ". A null distance from the user is left
 * out. Difficulty is drawn as that many stars.
 */
package pl.norririo.treespot.appGuideUi.info

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.duration.Duration
import pl.norririo.library.units.duration.extensions.toStringMinute

/** A trip's duration, length, distance from the user (when known) and difficulty on one line. */
class TripDetailInfo(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    /**
     * With difficulty 3 the line ends "★★★". With 0 the star string is empty but still joined, so
     * the line ends in " · ". A negative difficulty makes repeat throw.
     */
    fun bind(duration: Duration, distance: Distance, distanceFromUser: Distance?, difficulty: Int) {
        text = listOfNotNull(
            duration.toStringMinute(),
            distance.toStringKmMetres(),
            distanceFromUser?.toStringKmMetres(),
            "★".repeat(difficulty)
        ).joinToString(" · ")
    }
}
