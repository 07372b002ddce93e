/*
 * A shared Json that skips unknown keys instead of failing.
 */
package pl.norririo.library.kotlinUtils.serialization

import kotlinx.serialization.json.Json

object Serialization {
    val commonJson = Json { ignoreUnknownKeys = true }
}
