package pl.norririo.framework.core_treespot_framework.router.style

import pl.norririo.treespot.coretreespotbridge.map.MapSegment

/** How route segments are drawn: colour (ARGB) and width in dp. */
sealed class RouterStylist {
    abstract fun colorOf(segment: MapSegment): Int
    abstract fun widthOf(segment: MapSegment): Float

    class OneColorStyling(private val color: Int, private val width: Float) : RouterStylist() {
        override fun colorOf(segment: MapSegment) = color
        override fun widthOf(segment: MapSegment) = width
    }
}
