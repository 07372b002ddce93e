/*
 * How a segment is drawn: colour, width and line pattern.
 */
package pl.norririo.treespot.coretreespotbridge.router.segment

import pl.norririo.library.view_utils_library.color.ColorValue

data class SegmentStyle(val color: ColorValue, val width: Float, val lineType: LineType)
