/*
 * Draws styled segments on the map, one polyline per style of each segment, and removes its
 * previous polylines first.
 */
package pl.norririo.treespot.appMapComponent.engineWrapper.segmentDrawer

import android.graphics.Color
import pl.norririo.android_map_engine.android.AndroidMapView
import pl.norririo.map_engine.polyline.Polyline
import pl.norririo.map_engine.polyline.PolylineOptions
import pl.norririo.treespot.guideCommon.segment.StyledSegment

/** One layer of segments on the map: each draw replaces the layer's polylines. */
class StyledSegmentDrawer<T>(private val mapView: AndroidMapView) {

    private var drawn: List<Polyline> = emptyList()

    /**
     * Null draws nothing, which just clears the layer.
     */
    fun draw(segments: List<StyledSegment>?) {
        mapView.postOnMap { engine ->
            drawn.forEach(engine::removePolyline)
            // Two styles on one segment give two polylines over the same points.
            drawn = segments.orEmpty().flatMap { segment ->
                segment.styles.map { style ->
                    val color = style.color.color
                    engine.addPolyline(PolylineOptions().apply {
                        addPoints(segment.points)
                        width = style.width
                        // Segment alpha scales the colour's alpha: 255 at segment alpha 0.5 gives
                        // 127.5, truncated to 127.
                        this.color = Color.argb((Color.alpha(color) * segment.alpha).toInt(), Color.red(color), Color.green(color), Color.blue(color))
                    })
                }
            }
        }
    }
}
