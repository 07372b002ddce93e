package pl.norririo.treespot.application_core.tripDurationPicker

import android.widget.TextView
import kotlin.time.Duration.Companion.minutes
import pl.norririo.library.units.duration.extensions.toStringMinute
import pl.norririo.treespot.application_core.tripDistancePicker.ProgressRangePicker
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

/** The trip duration range of a filter screen, shown in [label]. */
class TripDurationPickerWidget(
    private val picker: ProgressRangePicker,
    label: TextView,
    representation: ModifierViewRepresentation.TripDuration,
) {
    init {
        val selected = representation.selected
        picker.setRange(representation.minMinutes, representation.maxMinutes,
            selected?.minMinutes ?: representation.minMinutes, selected?.maxMinutes ?: representation.maxMinutes) {
            label.text = "${picker.selectedMin.minutes.toStringMinute()} – ${picker.selectedMax.minutes.toStringMinute()}"
        }
    }

    /** True when the whole range is chosen, which filters nothing. */
    fun isDefault() = picker.isWhole()

    val itemModifier: ItemModifier get() = ItemModifier.DurationRange(picker.selectedMin, picker.selectedMax)
}
