/*
 * Shows the trip duration filter on a range picker in minutes and updates the label on every move.
 * It turns the picked range back into a DurationRange modifier; unlike the distance widget, no
 * unit conversion happens.
 */
package pl.norririo.treespot.application_core.tripDurationPicker

import android.widget.TextView
import pl.norririo.treespot.application_core.R
import pl.norririo.treespot.application_core.tripDistancePicker.ProgressRangePicker
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

/** The trip duration filter: a range in minutes over the durations the trips have. */
class TripDurationPickerWidget(
    private val picker: ProgressRangePicker,
    private val label: TextView,
    private val representation: ModifierViewRepresentation.TripDuration
) {
    init {
        val selected = representation.selected
        // With no saved selection, both thumbs start at the ends of the offered range.
        picker.setUp(representation.minMinutes, representation.maxMinutes, selected?.minMinutes ?: representation.minMinutes, selected?.maxMinutes ?: representation.maxMinutes) {
            label.text = label.context.getString(R.string.trip_duration_range, picker.selectedMin, picker.selectedMax)
        }
    }

    /**
     * Uses <= and >= because the picker widens the top by one when min equals max.
     */
    fun isDefault() = picker.selectedMin <= representation.minMinutes && picker.selectedMax >= representation.maxMinutes

    val itemModifier: ItemModifier
        get() = ItemModifier.DurationRange(picker.selectedMin, picker.selectedMax)
}
