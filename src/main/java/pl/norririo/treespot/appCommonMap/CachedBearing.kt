/*
 * Keeps the last accepted bearing and replaces it only when a new value differs from it by more
 * than 5.
 */
package pl.norririo.treespot.appCommonMap

import kotlin.math.abs

class CachedBearing {
    private var cachedBearing: Double? = null
    private val difference: Int = 5

    fun getBearing(bearing: Double): Double? {
        if (cachedBearing == null) {
            cachedBearing = bearing
            return bearing
        } else if (abs(bearing - cachedBearing!!) > difference) {
            cachedBearing = bearing
            return bearing
        }
        return cachedBearing
    }
}
