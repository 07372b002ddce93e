/*
 * Adds trips, an attribute and drawing state to a map segment. Every MapSegment member is
 * delegated to the wrapped segment. The styles and alpha change only through the apply methods.
 */
package pl.norririo.treespot.guideCommon.segment

import pl.norririo.library.view_utils_library.color.ColorValue
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.segment.attribute.SegmentAttribute

/** A segment with the trips that use it and the lines it is drawn with. */
class StyledSegment(
    val identifier: SegmentIdentifier,
    val segment: MapSegment,
    val attribute: SegmentAttribute,
    val trips: List<ItemId>,
    styles: List<SegmentStyle>,
) : MapSegment by segment {
    var styles: List<SegmentStyle> = styles
        private set
    var alpha: Float = 1f
        private set

    /**
     * The copy delegates to the same segment except for zoom. For example, reducedTo(12) keeps the
     * id and points but reports zoom 12. It shares the current styles list and carries the current
     * alpha over.
     */
    fun reducedTo(newZoom: Int): StyledSegment =
        StyledSegment(identifier, object : MapSegment by segment { override val zoom = newZoom }, attribute, trips, styles)
            .also { it.alpha = alpha }

    fun applyColor(color: ColorValue) {
        // Each style keeps its own width and line type; only the colour is replaced.
        styles = styles.map { it.copy(color = color) }
    }

    fun applyAlpha(alpha: Float) {
        this.alpha = alpha
    }

    fun applyWidth(width: Float) {
        // Each style keeps its own colour and line type; only the width changes.
        styles = styles.map { it.copy(width = width) }
    }
}
