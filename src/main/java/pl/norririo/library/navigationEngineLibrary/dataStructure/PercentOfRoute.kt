/*
 * Wraps route progress as a Double that sorts by its value and can be subtracted.
 */
package pl.norririo.library.navigationEngineLibrary.dataStructure

data class PercentOfRoute(val value: Double) : Comparable<PercentOfRoute> {
    override fun compareTo(other: PercentOfRoute): Int = value.compareTo(other.value)

    /**
     * No clamping is done, so 0.3 minus 0.5 gives -0.2.
     */
    operator fun minus(percentOfRoute: PercentOfRoute) = PercentOfRoute(value - percentOfRoute.value)
}
