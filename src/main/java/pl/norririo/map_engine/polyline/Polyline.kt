package pl.norririo.map_engine.polyline

/** A line on the map, as [addPolyline][pl.norririo.map_engine.engine.MapEngine.addPolyline] returned it. */
interface Polyline {
    val options: PolylineOptions
}
