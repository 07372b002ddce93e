package pl.norririo.treespot.guideCommon.cumulativeMap

import kotlinx.serialization.Serializable

/** What a map screen loads and where its camera goes once it has. */
@Serializable
class CumulativeMapPolicy(val animationPolicy: CumulativeMapAnimatePolicy, val loadPolicies: List<CumulativeMapLoadPolicy>) {
    constructor(animate: CumulativeMapAnimatePolicy, load: CumulativeMapLoadPolicy) : this(animate, listOf(load))

    val animatePolicy: CumulativeMapAnimatePolicy get() = animationPolicy

    companion object {
        /** The whole trail network and every place with a position. */
        fun createDefault(padding: Int) = CumulativeMapPolicy(
            CumulativeMapAnimatePolicy.ToRouteNetwork(padding, false),
            listOf(CumulativeMapLoadPolicy.Trip(emptyList()), CumulativeMapLoadPolicy.Places(emptyList()))
        )
    }
}
