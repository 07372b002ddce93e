/*
 * Supplies map segments in two ways: it loads styled segments for the given item modifiers and
 * lets stylists adjust them, and it turns a map click into the selected segments. For a click, the
 * point, the visible segments and the zoom go to ClickedSegmentsFinder. Its hits are then turned
 * into identifiers and tagged with the router type from the global settings.
 */
package pl.norririo.treespot.appMapComponent.features.map.segments

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.ClickedSegmentsFinder
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.segment.SegmentIdentifier
import pl.norririo.treespot.guideCommon.segment.StyledSegment
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.segment.selected.SelectedSegments

class SegmentProvider(
    val segmentsRepository: StyledSegmentsRepository
) {

    /**
     * Called as provider[modifiers, stylistA, stylistB]. Stylists run in the order given on the
     * same list that is returned, so stylistB sees the changes made by stylistA. With no stylists,
     * the repository's list is returned as loaded.
     */
    suspend operator fun get(
        itemModifiers: List<ItemModifier>,
        vararg stylists: SegmentStylist
    ): List<StyledSegment> {
        return segmentsRepository
            .getStyled(itemModifiers)
            .also { segments ->
                // each stylist modifies the loaded segments in place
                stylists.forEach { stylist -> stylist.applyStyle(segments) }
            }
    }

    fun getSelected(
        clickPoint: LatLng,
        visibleSegments: List<MapSegment>,
        zoom: Float
    ): SelectedSegments {
        // The finder returns the hit segments together with an exact point. The exact point is
        // kept next to the identifiers in the result.
        val (foundSegments, exactPoint) = ClickedSegmentsFinder.findClickedMapSegment(
            clickPoint,
            visibleSegments,
            zoom
        )
        val selectedSegments = foundSegments.map { SegmentIdentifier.from(it) }

        // The router type is read on each call, so a settings change affects only selections made
        // after it.
        return SelectedSegments(
            exactPoint,
            selectedSegments,
            TreespotApplication.settings.routerSettings.routerType
        )
    }
}
