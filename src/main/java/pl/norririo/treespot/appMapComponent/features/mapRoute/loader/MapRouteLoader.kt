/*
 * Defines the serializable sealed base for route loaders: each subclass supplies a suspending load
 * that returns either a MapRoute or one of two error kinds.
 */
package pl.norririo.treespot.appMapComponent.features.mapRoute.loader

import com.github.michaelbull.result.Result
import kotlinx.serialization.Serializable
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoute

@Serializable
sealed class MapRouteLoader {

    abstract suspend fun load(): Result<MapRoute, Error>

    sealed class Error {

        class Http(val httpError: HttpError) : Error()

        object Unknown : Error()

    }

}
