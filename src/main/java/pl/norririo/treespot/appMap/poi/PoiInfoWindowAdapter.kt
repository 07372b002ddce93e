/*
 * Builds the window over a clustered POI marker from simple_info_window_row, showing the item's
 * name and its medium photo.
 */
package pl.norririo.treespot.appMap.poi

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.maps.model.Marker
import library.admistad.pl.map_library.Clustering.AbstractClusterInfoAdapter
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.appMap.R
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

/** A POI's photo and name over its marker. */
class PoiInfoWindowAdapter(context: Context) : AbstractClusterInfoAdapter<Poi>(context) {

    /**
     * Contents are never built; only getInfoWindow gives a view.
     */
    override fun getInfoContents(marker: Marker, item: Poi?): View? = null

    override fun getInfoWindow(marker: Marker, item: Poi?): View? {
        // With no POI behind the marker, no window is built.
        item ?: return null
        val view = layoutInflater.inflate(R.layout.simple_info_window_row, null)
        loadImageFromUrl(item.item.getPhoto(ImageSize.MEDIUM, Photo.Resource(R.drawable.no_photo)), view.findViewById<ImageView>(R.id.item_image), marker)
        view.findViewById<TextView>(R.id.item_name).text = item.item.name
        return view
    }
}
