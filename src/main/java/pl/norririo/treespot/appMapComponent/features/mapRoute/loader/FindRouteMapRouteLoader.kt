/*
 * Builds a route by asking a cached route finder, taken from Koin, for a path that matches a
 * stored search specification and navigation type, then turns the result into a MapRoute. The
 * loader is serializable and keeps only those two inputs, so it can be stored and run again later.
 * NavigationType goes through a custom serializer. Finder errors are narrowed to the loader's own
 * error kinds.
 */
package pl.norririo.treespot.appMapComponent.features.mapRoute.loader

import com.github.michaelbull.result.Result
import com.github.michaelbull.result.map
import com.github.michaelbull.result.mapError
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteSpecification
import pl.norririo.library.kotlinUtils.id.id
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationType
import pl.norririo.treespot.appMapComponent.features.findRoute.CacheRouteFinder
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoute
import pl.norririo.treespot.appMapComponent.features.mapRoute.actions.detail.MapRouteAction
import pl.norririo.treespot.appMapComponent.features.mapRoute.loader.tempSerial.NavigationTypeSerializer
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.mapServices.routeFinder.HttpRouteFinder
import pl.norririo.treespot.mapServices.routeFinder.RoutingResult
import kotlin.random.Random

/**
 * For this subclass of the sealed MapRouteLoader, kotlinx.serialization writes this name as the
 * type discriminator, so renaming it breaks decoding of loaders already stored.
 */
@SerialName("FindRouteLoader")
@Serializable
class FindRouteMapRouteLoader(
    @Serializable(with = NavigationTypeSerializer::class)
    val navigationType: NavigationType,
    val specification: FindRouteSpecification,
) : MapRouteLoader(), KoinComponent {

    override suspend fun load(): Result<MapRoute, Error> {
        // CacheRouteFinder is resolved from Koin on every call, so Koin must be started before
        // load runs.
        return get<CacheRouteFinder>()
            .findRoute(
                specification = specification,
                navigationType = navigationType,
            )
            .map { asMapRoute(it) }
            .mapError {
                // Only HttpRouteFinder's Http error keeps its detail; any other failure becomes
                // Unknown.
                when (it) {
                    is HttpRouteFinder.Error.Http -> Error.Http(it.httpError)
                    else -> Error.Unknown
                }
            }
    }

    private fun asMapRoute(routingResult: RoutingResult): MapRoute {
        // Each call makes a new random Designated id, so loading twice gives two routes with
        // different ids; all other fields are fixed defaults.
        return MapRoute(
            id = MapRoute.Id.Designated(Random.id()),
            name = "Trasa",
            photos = emptyList(),
            duration = routingResult.foundRoute.attributes.duration,
            length = routingResult.foundRoute.attributes.distance,
            points = routingResult.foundRoute.trace.points.map { MapPoint.from(it) },
            pois = emptyList(),
            actions = listOf(
                MapRouteAction.DownloadGpx,
                MapRouteAction.Save,
                MapRouteAction.Navigate,
            ),
            description = "",
            navigationInstructions = routingResult.foundRoute.instructions,
        )
    }

}
