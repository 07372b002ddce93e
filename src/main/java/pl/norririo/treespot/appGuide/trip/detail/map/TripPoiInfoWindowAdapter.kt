/*
 * Builds the info window for a trip POI marker. One inflated view is reused for every marker and
 * is filled with the tapped item's photo and name. When there is no item, no view is returned, so
 * the map falls back to its default window.
 */
package pl.norririo.treespot.appGuide.trip.detail.map

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.android.gms.maps.model.Marker

import library.admistad.pl.map_library.Clustering.AbstractClusterInfoAdapter

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

internal class TripPoiInfoWindowAdapter(
    context: Context,
) : AbstractClusterInfoAdapter<IndexedPoi>(context) {

    /**
     * Inflated on the first request and reused for every later marker.
     */
    private var view: View? = null

    /**
     * Always null: all content comes from `getInfoWindow`.
     */
    override fun getInfoContents(marker: Marker, itemFromMarker: IndexedPoi?): Nothing? {
        return null
    }

    override fun getInfoWindow(marker: Marker, item: IndexedPoi?): View? {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.simple_info_window_row, null)
        }
        val view = this.view!!

        // With no item there is nothing of this marker's to show: null leaves the map's default
        // window, not the cached view with the last marker's image and name.
        if (item != null) {
            // Asks for the medium-size photo, with the `no_photo` drawable given for places that
            // have none.
            val imageUrl = item.item.getPhoto(imageSize = ImageSize.MEDIUM, noPhoto = Photo.Resource(R.drawable.no_photo))
            val image = view.findViewById<ImageView>(R.id.item_image)
            loadImageFromUrl(imageUrl, image, marker)

            val name = view.findViewById<TextView>(R.id.item_name)
            name.text = item.item.name
        }
        return view.takeIf { item != null }
    }
}
