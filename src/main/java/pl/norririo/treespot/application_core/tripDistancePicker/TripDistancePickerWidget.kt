package pl.norririo.treespot.application_core.tripDistancePicker

import android.widget.TextView
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

/** The trip length range of a filter screen, shown in [label]. */
class TripDistancePickerWidget(
    private val picker: ProgressRangePicker,
    label: TextView,
    representation: ModifierViewRepresentation.TripDistance,
) {
    init {
        val selected = representation.selected
        picker.setRange(representation.minMeters, representation.maxMeters,
            selected?.minMeters ?: representation.minMeters, selected?.maxMeters ?: representation.maxMeters) {
            label.text = "${picker.selectedMin.meters.toStringKmMetres()} – ${picker.selectedMax.meters.toStringKmMetres()}"
        }
    }

    /** True when the whole range is chosen, which filters nothing. */
    fun isDefault() = picker.isWhole()

    val itemModifier: ItemModifier get() = ItemModifier.DistanceRange(picker.selectedMin, picker.selectedMax)
}
