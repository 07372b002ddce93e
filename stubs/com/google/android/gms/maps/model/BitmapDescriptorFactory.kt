// Stand-in for the Google Maps SDK BitmapDescriptorFactory (see ../MapView.kt); the real one needs
// Play services. The (served) BitmapDescriptor wraps the bitmap or resource id; content() reads it back.
package com.google.android.gms.maps.model

import android.graphics.Bitmap
import com.google.android.gms.dynamic.ObjectWrapper

object BitmapDescriptorFactory {
    @JvmStatic fun fromBitmap(bitmap: Bitmap) = BitmapDescriptor(ObjectWrapper.wrap(bitmap))
    @JvmStatic fun fromResource(id: Int) = BitmapDescriptor(ObjectWrapper.wrap(id))
}

/** What a BitmapDescriptor made here holds: a Bitmap or a resource id (Int). */
fun BitmapDescriptor.content(): Any? = ObjectWrapper.unwrap<Any>(zza())
