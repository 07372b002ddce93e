package pl.norririo.android_map_engine.clustering

import android.graphics.Color

/** A round count badge: [sizeDp] across, [textSizeSp] count text. */
data class ClusterIconStyle(
    val backgroundColor: Int,
    val textColor: Int,
    val sizeDp: Int,
    val textSizeSp: Float,
) {
    companion object {
        val default = ClusterIconStyle(Color.rgb(0xE9, 0x5F, 0x5C), Color.WHITE, 40, 14f)
    }
}
