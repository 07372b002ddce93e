package pl.norririo.treespot.appMapComponent.configuration

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.binds
import org.koin.dsl.module
import pl.norririo.android_map_engine.tile.id.MapTileIds
import pl.norririo.android_map_engine.tile.row.factory.CompoundMapTileFactory
import pl.norririo.android_map_engine.tile.row.factory.StandardMapTileFactory
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteTopPanelViewModel
import pl.norririo.library.findRoutePanelUiLibrary.userLocationProvider.AndroidLocationProvider
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.searchLibrary.engine.SearchRepositoryAssembler
import pl.norririo.library.searchLibrary.limit.NoLimit
import pl.norririo.library.searchLibrary.limit.NumberLimit
import pl.norririo.treespot.appCommonMap.tile.google.AmistadGoogleMapTileFactory
import pl.norririo.treespot.appCommonMap.tile.google.DatabaseAmistadRasterUrlProvider
import pl.norririo.treespot.appMapComponent.features.filter.place.MainMapPlaceFilterViewModel
import pl.norririo.treespot.appMapComponent.features.filter.trip.MainMapTripFilterViewModel
import pl.norririo.treespot.appMapComponent.features.findRoute.AppFindRouteTopPanelViewModel
import pl.norririo.treespot.appMapComponent.features.findRoute.CacheRouteFinder
import pl.norririo.treespot.appMapComponent.features.findRoute.findRouteSearchSource.FindRouteSearchSourceFactory
import pl.norririo.treespot.appMapComponent.features.findRoute.osmSearchSource.OsmSearchSourceFactory
import pl.norririo.treespot.appMapComponent.features.map.MainMapAndroidViewModel
import pl.norririo.treespot.appMapComponent.features.map.hud.MainMapHudViewModel
import pl.norririo.treespot.appMapComponent.features.map.segments.SegmentProvider
import pl.norririo.treespot.appMapComponent.features.welcome.MainMapWelcomeViewModel
import pl.norririo.treespot.appMapComponent.features.welcome.SearchResultMapPoiConverter
import pl.norririo.treespot.application_core.LocationRequests
import pl.norririo.treespot.coretreespotbridge.map.tile.MapTileRepository
import pl.norririo.treespot.coretreespotbridge.map.tile.amistad.AmistadRasterTileUrlProvider
import pl.norririo.treespot.guideCommon.search.source.PlaceSearchSource
import pl.norririo.treespot.guideCommon.search.source.TripSearchSource
import pl.norririo.treespot.mapServices.locationFinder.OsmRepository
import pl.norririo.treespot.mapServices.routeFinder.HttpRouteFinder

object MainMapModule {
    /**
     * Using invoke lets callers write MainMapModule(), and each call builds a fresh module.
     */
    operator fun invoke() = module {

        single<AmistadRasterTileUrlProvider> {
            DatabaseAmistadRasterUrlProvider(get())
        }

        // Both url-provider arguments resolve the single above, so the tile factory and the
        // repository share one provider. The AMISTAD_MAP file path is read once, when this single
        // is first resolved.
        single<MapTileRepository> {
            MapTileRepository(
                mapTileFactory = CompoundMapTileFactory(
                    mapTileFactory1 = StandardMapTileFactory(),
                    mapTileFactory2 = AmistadGoogleMapTileFactory(
                        filesPath = TreespotApplication.fileSettings
                            .getFileProvider(FileType.AMISTAD_MAP).path,
                        amistadTileUrlProvider = get()
                    )
                ),
                mapTileIds = MapTileIds.standard,
                amistadTileUrlProvider = get()
            )
        }

        // Kept as a single so its cache is shared by every panel instance instead of being rebuilt
        // per view model.
        single {
            CacheRouteFinder(
                HttpRouteFinder(
                    urlString = TreespotApplication.baseUrl.trimEnd('/') + "/route-finder/routes",
                    httpClient = get()
                )
            )
        }

        single { SegmentProvider(get()) }

        viewModel { UserLocationViewModel(androidApplication()) }

        single { SearchResultMapPoiConverter(get()) }

        // A factory, so each injection gets a new view model while the repositories it receives
        // are resolved from the container.
        factory {
            MainMapAndroidViewModel(
                segmentProvider = get(),
                tripRepository = get(),
                appTripRepository = get(),
                placeRepository = get(),
                eventRepository = get(),
                favouritesRepository = get(),
                mapTileRepository = get()
            )
        }

        factory {
            MainMapPlaceFilterViewModel(
                modifierRepository = get(),
            )
        }

        factory {
            MainMapTripFilterViewModel(
                modifierRepository = get(),
            )
        }

        factory {
            MainMapHudViewModel(
                repository = get(),
            )
        }

        // Each welcome view model assembles its own search engine; every source returns at most 6
        // results.
        factory {
            MainMapWelcomeViewModel(
                searchEngine = SearchRepositoryAssembler()
                    .withSource(PlaceSearchSource.Factory(get()), NumberLimit.of(6))
                    .withSource(TripSearchSource.Factory(get()), NumberLimit.of(6))
                    .withSource(OsmSearchSourceFactory(get()), NumberLimit.of(6))
                    .create(),
                searchResultMapPoiConverter = get()
            )
        }

        single { OsmRepository.httpVersion(get()) }

        // Registered under both AppFindRouteTopPanelViewModel and FindRouteTopPanelViewModel, so
        // code asking for either type gets this definition. Because it is a factory, each lookup
        // builds a new panel with its own search engine and location provider.
        factory<AppFindRouteTopPanelViewModel> {
            AppFindRouteTopPanelViewModel(
                searchEngine = SearchRepositoryAssembler()
                    .withSource(PlaceSearchSource.Factory(get()), NumberLimit.of(6))
                    .withSource(TripSearchSource.Factory(get()), NumberLimit.of(6))
                    .withSource(OsmSearchSourceFactory(get()), NumberLimit.of(6))
                    .withSource(FindRouteSearchSourceFactory(), NoLimit)
                    .create(),
                locationProvider = AndroidLocationProvider(
                    locationRequest = LocationRequests.fastLocationRequest,
                    suspendPermissions = CoroutinePermissions.instance
                ),
                cacheRouteFinder = get<CacheRouteFinder>()
            )
        } binds arrayOf(
            AppFindRouteTopPanelViewModel::class,
            FindRouteTopPanelViewModel::class
        )
    }
}
