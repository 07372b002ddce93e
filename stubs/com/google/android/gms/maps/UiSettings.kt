// Stand-in for the Google Maps SDK UiSettings (see MapView.kt): the flags are only kept.
package com.google.android.gms.maps

class UiSettings internal constructor() {
    var isCompassEnabled = true
    var isMyLocationButtonEnabled = true
}
