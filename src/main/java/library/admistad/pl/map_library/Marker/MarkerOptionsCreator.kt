package library.admistad.pl.map_library.Marker

import com.google.android.gms.maps.model.MarkerOptions

/** Makes the base options (anchor etc.) of every marker a creator draws. */
interface MarkerOptionsCreator {
    fun createMarkerOptions(): MarkerOptions
}
