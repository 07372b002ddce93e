/*
 * Shows the trip distance filter on a range picker in whole kilometres and updates the label on
 * every move. It turns the picked range back into a DistanceRange modifier in metres.
 */
package pl.norririo.treespot.application_core.tripDistancePicker

import android.widget.TextView
import pl.norririo.treespot.application_core.R
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

/** The trip length filter: a range in whole kilometres over the lengths the trips have. */
class TripDistancePickerWidget(
    private val picker: ProgressRangePicker,
    private val label: TextView,
    private val representation: ModifierViewRepresentation.TripDistance
) {
    private val minKm = representation.minMeters / 1000
    /**
     * Rounds the maximum up so the longest trip stays in range: 12,300 m gives 13 km, while the
     * minimum rounds down.
     */
    private val maxKm = (representation.maxMeters + 999) / 1000

    init {
        val selected = representation.selected
        picker.setUp(minKm, maxKm, selected?.minMeters?.div(1000) ?: minKm, selected?.maxMeters?.plus(999)?.div(1000) ?: maxKm) {
            label.text = label.context.getString(R.string.trip_distance_range, picker.selectedMin, picker.selectedMax)
        }
    }

    /**
     * True when the picker covers the whole offered range.
     */
    fun isDefault() = picker.selectedMin <= minKm && picker.selectedMax >= maxKm

    val itemModifier: ItemModifier
        get() = ItemModifier.DistanceRange(picker.selectedMin * 1000, picker.selectedMax * 1000)
}
