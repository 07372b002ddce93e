/*
 * Reads an optional entry point from an intent by decoding the JSON string stored under
 * MainMapFeatureEntryPoint.key. It returns null if there are no extras, the key is missing, or
 * decoding fails.
 */
package pl.norririo.treespot.powiat_nyski.mainMap

import android.content.Intent

import pl.norririo.library.kotlinUtils.serialization.Serialization

class MainMapFeatureEntryHandler {
    fun check(intent: Intent): MainMapFeatureEntryPoint? {
        intent.extras?.let {
            return it.runCatching {
                Serialization.commonJson.decodeFromString(
                    MainMapFeatureEntryPoint.serializer(),
                    getString(MainMapFeatureEntryPoint.key) ?: return null
                )
            }.getOrNull()
        }
        return null
    }
}
