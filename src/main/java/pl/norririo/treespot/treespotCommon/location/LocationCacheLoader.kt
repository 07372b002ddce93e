/*
 * Keeps one last-known device location for rows that show distances. It takes the Context from
 * Koin and stays null until a location permission is granted and at least one enabled provider has
 * a last-known location.
 */
package pl.norririo.treespot.treespotCommon.location

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** Keeps the device's last known location for list rows that show distances. */
object LocationCacheLoader : KoinComponent {

    var location: Location? = null
        private set

    @SuppressLint("MissingPermission")
    fun loadIfNotCached() {
        // Once the value is non-null it is never replaced; while it is null, each call tries
        // again.
        if (location != null) return
        val context = get<Context>()
        if (context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) return
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The newest reading wins: of two readings with times 1000 and 2000, the one at 2000 is
        // kept, and no readings leaves null.
        location = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }
}
