package pl.norririo.android_map_engine.cloud

import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.map_engine.marker.Marker

/**
 * Holds the info clouds of a map in a layer over it; [screenLocation] places a map position on
 * that layer. The map view calls [relayout] when the camera moves.
 */
class CloudContainer(
    private val layer: FrameLayout,
    private val screenLocation: (LatLng) -> Point?,
) {
    private val groups = mutableListOf<CloudGroup>()

    fun createCloudGroup(@LayoutRes layout: Int, tag: String, yOffset: (Marker?) -> Int = { 0 }): CloudGroup {
        val view = LayoutInflater.from(layer.context).inflate(layout, layer, false)
        view.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.visibility = View.GONE
        layer.addView(view)
        return CloudGroup(tag, view, yOffset).also { groups += it }
    }

    fun showCloud(group: CloudGroup, marker: Marker) {
        group.marker = marker
        show(group, marker.position)
    }

    fun showCloud(group: CloudGroup, position: LatLng) {
        group.marker = null
        show(group, position)
    }

    fun hideCloud(group: CloudGroup) {
        group.position = null
        group.containerView.visibility = View.GONE
    }

    fun isCloudVisible(group: CloudGroup) = group.containerView.visibility == View.VISIBLE

    fun relayout() = groups.filter(::isCloudVisible).forEach(::place)

    private fun show(group: CloudGroup, position: LatLng) {
        group.position = position
        group.containerView.visibility = View.VISIBLE
        place(group)
        // the size is known only after layout
        group.containerView.post { if (isCloudVisible(group)) place(group) }
    }

    private fun place(group: CloudGroup) {
        val point = group.position?.let(screenLocation) ?: return
        val view = group.containerView
        view.translationX = point.x - view.width / 2f
        view.translationY = point.y - view.height + group.yOffset(group.marker).toFloat()
    }
}
