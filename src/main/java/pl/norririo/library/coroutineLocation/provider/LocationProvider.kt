/*
 * Gets a location from LocationManager. It first takes the newest last known fix among the enabled
 * providers. Only when none has one does it wait for a live update from all of them, up to the
 * timeout. Any location found is also stored in cachedLocation. Callers must already hold a
 * location permission, since the lint suppressions leave that check to them.
 */
package pl.norririo.library.coroutineLocation.provider

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The device location from Android's LocationManager: the newest last known location of the
 * enabled providers, or else the first update within the timeout. Needs a location permission.
 */
class LocationProvider(context: Context) {
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @SuppressLint("MissingPermission")
    suspend fun getLocation(timeoutMillis: Long = 10_000): Location? {
        val providers = manager.getProviders(true)
        // With no enabled provider, it returns null at once without waiting.
        if (providers.isEmpty()) return null
        // Picks the most recent fix, e.g. GPS at time 1000 and network at 2000 give the network
        // one. With timeoutMillis 0 the fallback yields null at once.
        val location = providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            ?: withTimeoutOrNull(timeoutMillis) { awaitUpdate(providers) }
        // Only a found location overwrites the cache.
        return location?.also { cachedLocation = it }
    }

    @SuppressLint("MissingPermission")
    private suspend fun awaitUpdate(providers: List<String>) = suspendCancellableCoroutine<Location> { continuation ->
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                // Unregisters on the first fix, so the listener stops after one update.
                manager.removeUpdates(this)
                // A fix already queued from another provider, or one arriving after cancellation,
                // must not resume the coroutine again.
                if (continuation.isActive) continuation.resume(location)
            }
        }
        // One listener on every provider with min time 0 and distance 0, called back on the main
        // looper. The first provider to report wins.
        providers.forEach { manager.requestLocationUpdates(it, 0L, 0f, listener, Looper.getMainLooper()) }
        // On timeout, withTimeoutOrNull cancels the wait, and the listener is removed here.
        continuation.invokeOnCancellation { manager.removeUpdates(listener) }
    }
}
