/*
 * Builds a MapRoute for one trip, using the trip detail fetched through a TripDetailRepository
 * that Koin resolves at load time. The route takes the trip's name, photos, duration, distance,
 * trace points, places (as POIs) and description. The class is serializable under the name
 * "TreespotTripLoader", and tripId is its only constructor property.
 */
package pl.norririo.treespot.appMapComponent.features.mapRoute.loader

import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import pl.norririo.treespot.appMapComponent.features.map.pois.PoiFactory
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoute
import pl.norririo.treespot.appMapComponent.features.mapRoute.actions.detail.MapRouteAction
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository

@Serializable
@SerialName("TreespotTripLoader")
class TreespotTripMapRouteLoader(val tripId: ItemId) : MapRouteLoader(), KoinComponent {
    override suspend fun load(): Result<MapRoute, Error> {
        // The repository is resolved from Koin on every load rather than kept as a field, so the
        // serialized state holds only tripId.
        val tripDetail = get<TripDetailRepository>().getTripDetail(tripId)
        // There is no Err branch here: when the call returns, the route is wrapped in Ok. Each
        // place becomes a POI tagged "mapRoutePois".
        return MapRoute(
            id = MapRoute.Id.Treespot(tripId),
            name = tripDetail.name,
            photos = tripDetail.photos,
            duration = tripDetail.trip.duration,
            length = tripDetail.trip.distance,
            points = tripDetail.tripTrace.allPoints,
            pois = tripDetail.places.map { PoiFactory.from(it, "mapRoutePois") },
            actions = listOf(
                createFavouriteAction(tripDetail.isInFavourites),
                MapRouteAction.Navigate,
                MapRouteAction.DownloadGpx,
                MapRouteAction.Share
            ),
            description = tripDetail.description.asString(),
            emptyList()
        ).let { Ok(it) }
    }

    /**
     * Gives the toggle for the current state, so a trip already in favourites (true) gets
     * RemoveFromFavourite and any other trip gets AddToFavourite.
     */
    private fun createFavouriteAction(isInFavourites: Boolean) =
        when (isInFavourites) {
            true -> MapRouteAction.RemoveFromFavourite
            false -> MapRouteAction.AddToFavourite
        }
}
