/*
 * Renders route segments onto 256-pixel web-Mercator tiles for Google Maps. getTile projects each
 * point into the tile's pixel space and skips segments with no point near the tile. It strokes the
 * rest with the stylist's colour and width, scaled by screen density, and returns a PNG. It
 * returns NO_TILE when nothing was drawn.
 */
package pl.norririo.framework.core_treespot_framework.router.tile

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import java.io.ByteArrayOutputStream
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.tan
import pl.norririo.framework.core_treespot_framework.router.style.RouterStylist
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.treespot.coretreespotbridge.map.MapSegment

/** Map tiles (web Mercator, 256 px) with [routeTrace] drawn on them; tiles it misses are left empty. */
class RouterTileProvider(private val routeTrace: List<MapSegment>, private val styler: RouterStylist) : TileProvider {

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        // Width of the whole world in pixels at this zoom: at zoom 2 it is 256 × 4 = 1024.
        val scale = SIZE * Math.pow(2.0, zoom.toDouble())
        // Longitude to x inside this tile. At zoom 0, tile 0, longitude 0 gives 180/360 × 256 =
        // 128.
        fun px(p: LatLng) = ((p.longitude + 180) / 360 * scale - x * SIZE).toFloat()
        fun py(p: LatLng): Float {
            val lat = Math.toRadians(p.latitude)
            // Mercator latitude to y, offset by the tile row. Latitude 0 gives half the world
            // height.
            return ((1 - ln(tan(lat) + 1 / cos(lat)) / PI) / 2 * scale - y * SIZE).toFloat()
        }
        val density = Resources.getSystem().displayMetrics.density
        val bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        var drawn = false
        routeTrace.forEach { segment ->
            val width = styler.widthOf(segment) * density
            val points = segment.points.map { px(it) to py(it) }
            // Keeps a segment only if some point lies within one stroke width of the tile's edges.
            if (points.none { (a, b) -> a in -width..SIZE + width && b in -width..SIZE + width }) return@forEach
            val path = Path().apply {
                points.forEachIndexed { i, (a, b) -> if (i == 0) moveTo(a, b) else lineTo(a, b) }
            }
            canvas.drawPath(path, Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                strokeWidth = width
                color = styler.colorOf(segment)
            })
            drawn = true
        }
        // NO_TILE tells the map that this tile has nothing to show.
        if (!drawn) return TileProvider.NO_TILE
        val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        return Tile(SIZE, SIZE, png)
    }

    private companion object {
        const val SIZE = 256
    }
}
