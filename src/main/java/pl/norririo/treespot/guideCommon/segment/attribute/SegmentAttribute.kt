package pl.norririo.treespot.guideCommon.segment.attribute

/** What the database says about a segment: the colour parameter its colour comes from. */
data class SegmentAttribute(val segmentId: Int, val colorParamId: Int?) {
    companion object {
        fun createEmpty(id: Int) = SegmentAttribute(id, null)
    }
}
