package pl.norririo.treespot.guideCommon.cumulativeMap

import kotlinx.serialization.Serializable

@Serializable
sealed class CumulativeMapAnimatePolicy {
    /** Fit the loaded points of interest (zoom for a single one). */
    @Serializable
    class ToPois(val padding: Int, val zoom: Double, val animated: Boolean) : CumulativeMapAnimatePolicy()

    /** Fit the loaded trail segments. */
    @Serializable
    class ToRouteNetwork(val padding: Int, val animated: Boolean) : CumulativeMapAnimatePolicy()
}
