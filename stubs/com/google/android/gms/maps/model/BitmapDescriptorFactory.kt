// Stand-in for the Google Maps SDK BitmapDescriptorFactory (see ../MapView.kt); the real one needs
// Play services. The (served) BitmapDescriptor wraps the bitmap or resource id; content() reads it back.
package com.google.android.gms.maps.model

import android.graphics.Bitmap
import com.google.android.gms.dynamic.ObjectWrapper

object BitmapDescriptorFactory {
    const val HUE_RED = 0f
    @JvmStatic fun fromBitmap(bitmap: Bitmap) = BitmapDescriptor(ObjectWrapper.wrap(bitmap))
    @JvmStatic fun fromResource(id: Int) = BitmapDescriptor(ObjectWrapper.wrap(id))
    @JvmStatic fun defaultMarker() = BitmapDescriptor(ObjectWrapper.wrap(HUE_RED))
}

/** What a BitmapDescriptor made here holds: a Bitmap, a resource id (Int) or a hue (Float). */
fun BitmapDescriptor.content(): Any? = ObjectWrapper.unwrap<Any>(zza())
