/*
 * Shows a cloud over the tapped point of a route listing that route's trips, one row each with
 * name, category photo, duration and distance. The cloud group comes from view_cloud_trips and is
 * created once; every bind empties and refills its rows before showing the cloud at the clicked
 * position. Tapping a row calls the listener that setOnTripClicked last stored, which is a no-op
 * by default.
 */
package pl.norririo.treespot.appMap.cloud

import android.view.LayoutInflater
import android.widget.LinearLayout
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import pl.norririo.android_map_engine.cloud.CloudContainer
import pl.norririo.library.units.duration.extensions.toStringMinute
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appMap.R
import pl.norririo.treespot.appMapComponent.databinding.ViewCloudSingleTripBinding
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.trip.Trip

/** A cloud over the tapped route listing its trips; no trips hide it. */
class TripCloudView(private val container: CloudContainer) {
    private val group = container.createCloudGroup(R.layout.view_cloud_trips, TAG)
    private var onTripClicked: (Trip) -> Unit = {}

    fun setOnTripClicked(listener: (Trip) -> Unit) {
        onTripClicked = listener
    }

    fun bind(clickedTrips: ClickedTrips?, mapView: ControlledMapView) {
        if (clickedTrips == null || clickedTrips.trips.isEmpty()) return container.hideCloud(group)
        val layout = group.containerView.findViewById<LinearLayout>(R.id.trip_container)
        // Rows from the previous bind are removed first, otherwise trips of an earlier tap would
        // stay in the list.
        layout.removeAllViews()
        clickedTrips.trips.forEach { trip ->
            val row = ViewCloudSingleTripBinding.inflate(LayoutInflater.from(mapView.context), layout, false)
            row.name.text = trip.name
            row.categoryImage.apply { trip.getCategoryPhoto(ImageSize.MEDIUM).load(this).loadInto(this) }
            row.duration.text = trip.duration.toStringMinute()
            row.length.text = trip.distance.toStringKmMetres()
            // The field is read when the row is tapped, so a listener set after bind still gets
            // the trip.
            row.root.onClick { onTripClicked(trip) }
            layout.addView(row.root)
        }
        container.showCloud(group, clickedTrips.position)
    }

    private companion object {
        const val TAG = "CUMULATIVE_TRIPS"
    }
}
