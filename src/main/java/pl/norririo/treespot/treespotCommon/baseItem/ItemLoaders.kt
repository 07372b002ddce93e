/*
 * Helpers that fill views from an item's traits: photo, name, distance, duration and location.
 * Null distance and duration views are skipped.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import android.location.Location
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.meters
import pl.norririo.library.units.duration.extensions.toStringMinute
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.treespotCommon.location.LocationCacheLoader

fun loadItemImage(item: Photographed, imageView: ImageView, fallback: Photo, size: ImageSize) {
    // getPhoto picks the photo, falling back to the given one, and the result is then loaded into
    // the view.
    item.getPhoto(size, fallback).load(imageView).loadInto(imageView)
}

fun loadItemName(item: Named, textView: TextView) {
    textView.text = item.name
}

fun loadItemDistance(item: WithDistance, textView: TextView?) {
    textView?.text = item.distance.toStringKmMetres()
}

fun loadItemDuration(item: WithDuration, textView: TextView?) {
    textView?.text = item.duration.toStringMinute()
}

/**
 * Shows how far the item is from the last known user location, with the arrow turned toward it.
 * Returns false, showing nothing, when either position is unknown.
 */
fun loadLocation(item: Positioned, distanceText: TextView?, arrow: ImageView?): Boolean {
    val target = item.location ?: return false
    val user = LocationCacheLoader.location ?: return false
    // distanceBetween writes the distance in meters at index 0 and the initial bearing from the
    // user to the item, in degrees, at index 1. The array therefore needs at least two slots.
    val results = FloatArray(2)
    Location.distanceBetween(user.latitude, user.longitude, target.latitude, target.longitude, results)
    distanceText?.text = results[0].toDouble().meters.toStringKmMetres()
    // The arrow is turned by the bearing from north, without taking the device's heading into
    // account.
    arrow?.rotation = results[1]
    return true
}
