/*
 * Shows a list of trips in a single map cloud anchored at a position, with one clickable row per
 * trip. The cloud group is created once from the map view's cloud container and then reused.
 * showCloud rebinds that group with the given trips and then shows it, and hideCurrentCloud hides
 * the same group. Row clicks go to the callback given at construction.
 */
package pl.norririo.treespot.appMapComponent.features.map.selectedTrips

import android.widget.LinearLayout
import pl.norririo.android_map_engine.android.AndroidMapView
import pl.norririo.android_map_engine.cloud.CloudBinder
import pl.norririo.android_map_engine.cloud.CloudGroup
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.duration.extensions.toStringMinute
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appMapComponent.R
import pl.norririo.treespot.appMapComponent.databinding.ViewCloudSingleTripBinding
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.trip.Trip

class SelectedAppTripsCloud(mapView: AndroidMapView, private val onTripClicked: (Trip) -> Unit) {

    private val cloudContainer = mapView.cloudContainer

    private val binder = object : CloudBinder<List<Trip>> {
        override fun bind(entity: List<Trip>, cloudGroup: CloudGroup) {
            val layout = cloudGroup.containerView.findViewById<LinearLayout>(R.id.trip_container)
            // Clears rows left from an earlier binding, because the same group is rebound on every
            // showCloud.
            layout.removeAllViews()
            entity.forEach { trip ->
                val tripRow = ViewCloudSingleTripBinding.inflate(layout.context.layoutInflater, layout, false)
                tripRow.name.text = trip.name

                tripRow.categoryImage.apply {
                    trip.getCategoryPhoto(ImageSize.MEDIUM).load(this).loadInto(this)
                }
                tripRow.root.onClick { onTripClicked(trip) }

                tripRow.duration.text = trip.duration.toStringMinute()
                tripRow.length.text = trip.distance.toStringKmMetres()

                layout.addView(tripRow.root)
            }
        }
    }

    private val cloudGroup = cloudContainer.createCloudGroup(R.layout.view_cloud_trips, TAG)

    fun showCloud(trips: List<Trip>, position: LatLng) {
        // Binds before showing, so the cloud displays these trips rather than the previous list.
        binder.bind(trips, cloudGroup)
        cloudContainer.showCloud(cloudGroup, LatLngAlt.create(position.latitude, position.longitude))
    }

    fun hideCurrentCloud() {
        cloudContainer.hideCloud(cloudGroup)
    }

    companion object {
        const val TAG = "TRIP"
    }
}
