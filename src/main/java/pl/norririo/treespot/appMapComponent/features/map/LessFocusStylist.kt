/*
 * Restyles every given segment in place with a muted look: gray color, 0.7 alpha and width 1.
 */
package pl.norririo.treespot.appMapComponent.features.map

import android.graphics.Color
import pl.norririo.library.view_utils_library.color.ColorValue
import pl.norririo.treespot.appMapComponent.features.map.segments.SegmentStylist
import pl.norririo.treespot.guideCommon.segment.StyledSegment

internal object LessFocusStylist : SegmentStylist {
    override fun applyStyle(styledSegments: List<StyledSegment>) {
        // Mutates the passed segments themselves, so the caller's list shows the new style.
        styledSegments.forEach {
            it.applyColor(ColorValue.fromColor(Color.GRAY, false))
            it.applyAlpha(0.7f)
            it.applyWidth(1f)
        }
    }
}
