/*
 * Coordinates the main map screen. It owns the segment model and the POI, trip, route, search and
 * navigation widgets, and it listens to five of their event flows in init. When one widget selects
 * something, it clears the selections in the others. Results leave through one event channel,
 * exposed as eventsFlow. Route loading keeps at most one load job running and remembers the loader
 * that last succeeded, so the route can be loaded again after its view is closed and navigation
 * ends. The modifier lists used for place and trip loads are kept for later reloads.
 */
package pl.norririo.treespot.appMapComponent.features.map

import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.norririo.android_map_engine.tile.row.MapTileRow
import pl.norririo.componentMainMap.features.map.mapRoute.widget.MapRouteWidgetEvent
import pl.norririo.componentMainMap.features.map.mapRoute.widget.MapRouteWidgetModel
import pl.norririo.componentMainMap.features.mapRoute.actions.detail.MapRouteActionHandlerResult
import pl.norririo.library.architecture.event.EventChannel
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.map_engine.marker.Marker
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.errorDialog.ErrorButton
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.errorDialog.ErrorData
import pl.norririo.treespot.appMapComponent.features.map.loadSource.MapRouteLoadSource
import pl.norririo.treespot.appMapComponent.features.map.navigation.MainMapNavigationWidgetViewModel
import pl.norririo.treespot.appMapComponent.features.map.pois.guidePois.PoiMarkersEvent
import pl.norririo.treespot.appMapComponent.features.map.pois.guidePois.PoiMarkersWidgetModel
import pl.norririo.treespot.appMapComponent.features.map.pois.searchPois.SearchPoiMarkersEvent
import pl.norririo.treespot.appMapComponent.features.map.pois.searchPois.SearchPoiMarkersWidgetModel
import pl.norririo.treespot.appMapComponent.features.map.segments.SegmentProvider
import pl.norririo.treespot.appMapComponent.features.map.selectedTrips.SelectedTripRepository
import pl.norririo.treespot.appMapComponent.features.map.selectedTrips.SelectedTripsEvent
import pl.norririo.treespot.appMapComponent.features.map.selectedTrips.SelectedTripsWidgetModel
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoute
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi
import pl.norririo.treespot.appMapComponent.features.mapRoute.actions.detail.MapRouteAction
import pl.norririo.treespot.appMapComponent.features.mapRoute.actions.detail.MapRouteActionHandler
import pl.norririo.treespot.appMapComponent.features.mapRoute.actions.navigation.action.MapRouteNavigationAction
import pl.norririo.treespot.appMapComponent.features.mapRoute.actions.navigation.action.MapRouteNavigationActionHandler
import pl.norririo.treespot.appMapComponent.features.mapRoute.loader.MapRouteLoader
import pl.norririo.treespot.appMapComponent.features.mapRoute.loader.TreespotTripMapRouteLoader
import pl.norririo.treespot.appMapComponent.gpx.GpxFile
import pl.norririo.treespot.application_core.action.Action
import pl.norririo.treespot.coretreespotbridge.map.tile.MapTileRepository
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.segment.selected.SelectedSegments
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class MainMapAndroidViewModel(
    val segmentProvider: SegmentProvider,
    val tripRepository: TripRepository,
    val appTripRepository: TripRepository,
    val placeRepository: PlaceRepository,
    val eventRepository: EventRepository,
    val favouritesRepository: FavouritesRepository,
    val mapTileRepository: MapTileRepository,
) : BaseCoroutineViewModel() {

    /**
     * Set only after a load succeeds, and cleared when any new load starts, so it is null while a
     * load runs or after one fails.
     */
    var lastLoader: MapRouteLoader? = null
        private set

    /**
     * The same channel is handed to cloudActionHandler and to each
     * MapRouteNavigationActionHandler, so their events also reach eventsFlow.
     */
    private val eventChannel = EventChannel<MainMapFeatureEvent>()

    internal val eventsFlow = eventChannel.asFlow()

    val model = MainMapViewModel(segmentProvider, mapTileRepository)
    val navigation = MainMapNavigationWidgetViewModel(this)
    internal val cloudActionHandler = MainMapCloudActionHandler(this, eventChannel, this)
    val poiMarkers = PoiMarkersWidgetModel(
        placeRepository = placeRepository,
        eventRepository = eventRepository,
        lifecycleOwner = this,
    )
    internal val selectedTrips =
        SelectedTripsWidgetModel(
            tripRepository = tripRepository,
            selectedTripRepository = SelectedTripRepository(appTripRepository, segmentProvider),
            lifecycleOwner = this,
        )
    val mapRoute = MapRouteWidgetModel(this)

    /**
     * Holds the loader saved when the route view closes, and reloadMapRouteIfNeeded loads it
     * again; loadMapRoute clears it, so each saved loader is used at most once.
     */
    private var loaderToReload: MapRouteLoader? = null

    internal val searchPois = SearchPoiMarkersWidgetModel(this)

    /**
     * Always ends with ItemModifier.WithPosition, which reloadPois appends; mapRouteClosed passes
     * this list to loadPlaces to bring back the place markers that mapRouteLoaded cleared.
     */
    var currentPlaceModifiers: List<ItemModifier> = emptyList()
        private set
    /**
     * Records the modifiers last passed to reloadSegments; callers can read it but only
     * reloadSegments sets it.
     */
    var currentTripModifiers: List<ItemModifier> = emptyList()
        private set
    /**
     * loadPois runs its work through executeOnce under the key "loadPois", while reloadPois skips
     * this block and always loads.
     */
    private val blockScope = LanguageFunctionBlock(
        scope = this,
        logger = FunctionBlockScopeLogger(),
    )

    // Starting a new route load cancels the one still running
    private var loadingRouteJob: Job? = null
        set(value) {
            // Cancelling the old job before storing the new one stops an earlier, slower load from
            // showing a route or an error dialog after a newer request; assigning null would
            // cancel it too.
            field?.cancel()
            field = value
        }

    /**
     * Each flow gets its own collector coroutine, and every event goes to resolveEvents; events
     * from the navigation widget are not collected here.
     */
    init {
        launch { mapRoute.eventFlow.collect(::resolveEvents) }
        launch { selectedTrips.eventFlow.collect(::resolveEvents) }
        launch { poiMarkers.eventFlow.collect(::resolveEvents) }
        launch { searchPois.eventFlow.collect(::resolveEvents) }
        launch { model.eventFlow.collect(::resolveEvents) }
    }

    private val handler = MapRouteActionHandler()

    /**
     * The parameter is Any? because five flows of unrelated event types share this function; a
     * type not listed in the when is ignored.
     */
    private suspend fun resolveEvents(event: Any?) {
        when (event) {
            is PoiMarkersEvent.GuideItemClicked -> broadcastGuideItemClicked(event.item, event.marker)
            is MainMapEvent.ClickedInSegments -> broadcastClickedInSegments(event.selectedSegments)
            is SearchPoiMarkersEvent.CloudShowed -> {
                // Opening a search cloud clears the route POI, the selected app trips and the
                // guide item, so only the cloud stays selected.
                mapRoute.removeSelectedPoi()
                selectedTrips.removeSelectedAppTrips()
                poiMarkers.deselectGuideItem()
            }

            is PoiMarkersEvent.GuideItemSelected -> {
                searchPois.hideCloud()
                selectedTrips.removeSelectedAppTrips()
            }

            is PoiMarkersEvent.PoisLoaded -> Unit
            is MapRouteWidgetEvent.MapRouteClosed -> mapRouteClosed(event.routeId)
            is MapRouteWidgetEvent.MapRouteLoaded -> {
                // A newly shown route clears the trip selection, the guide item and the search
                // result.
                selectedTrips.removeSelectedAppTrips()
                poiMarkers.deselectGuideItem()
                searchPois.selectedResultRemoved()
            }

            is SelectedTripsEvent.AppTripClicked -> loadMapRoute(
                mapRouteLoader = TreespotTripMapRouteLoader(event.trip.id),
                loadRequestSource = MapRouteLoadSource.CLICK,
            )

            is SelectedTripsEvent.AppTripsSelected -> {
                poiMarkers.deselectGuideItem()
                mapRoute.removeSelectedPoi()
                searchPois.hideCloud()
            }
        }
    }

    private fun broadcastGuideItemClicked(guideItem: MapRoutePoi, marker: Marker) {
        // Sending inside launch lets non-suspending callers emit events.
        launch { eventChannel.sendEvent(MainMapFeatureEvent.GuideItemClicked(guideItem, marker)) }
    }

    private fun broadcastClickedInSegments(segments: SelectedSegments) {
        launch { eventChannel.sendEvent(MainMapFeatureEvent.ClickedInSegments(segments)) }
    }

    /**
     * The UI calls this to request a POI detail; it only sends an event to eventsFlow.
     */
    fun requestPoiDetail(poi: MapRoutePoi) {
        launch { eventChannel.sendEvent(MainMapFeatureEvent.PoiDetailRequested(poi)) }
    }

    override fun onCleared() {
        super.onCleared()
        // Runs after the base class has finished its own cleanup.
        model.clear()
    }

    fun loadPois(modifiers: List<ItemModifier>) {
        // The first call with [A] runs reloadPois([A]), which stores and loads [A, WithPosition].
        blockScope.executeOnce(::loadPois.name) { reloadPois(modifiers) }
    }

    fun reloadPois(modifiers: List<ItemModifier>) {
        // For example, an empty list becomes [WithPosition]. The field is written before the
        // launch, so mapRouteClosed already sees the new list while the load is still running.
        val modifiersWithPosition = modifiers + ItemModifier.WithPosition
        currentPlaceModifiers = modifiersWithPosition

        launch {
            poiMarkers.loadPlaces(modifiersWithPosition)
        }
    }

    fun reloadSegments(modifiers: List<ItemModifier> = emptyList()) {
        // Stored before the load starts.
        currentTripModifiers = modifiers
        launch {
            model.loadAllSegments(modifiers)
        }
    }

    fun loadMapRoute(mapRouteLoader: MapRouteLoader, loadRequestSource: MapRouteLoadSource) {
        // Both loaders are cleared up front, so a load that fails or is cancelled leaves nothing
        // to load again.
        lastLoader = null
        loaderToReload = null
        // Assigning through the setter cancels any route load already running.
        loadingRouteJob = launch {
            val result = mapRouteLoader.load()

            result.onSuccess { mapRoute ->
                lastLoader = mapRouteLoader
                // lastLoader is set before this event goes out, so a close triggered by the event
                // can already save it.
                eventChannel.sendEvent(MainMapFeatureEvent.ShowMapRouteDetail(mapRoute, loadRequestSource))
                mapRouteLoaded(mapRoute)
            }

            result.onFailure { error ->
                val dialogData = when (error) {
                    // An unknown error gets a generic dialog with no retry button.
                    MapRouteLoader.Error.Unknown -> ErrorData.unknown()
                    is MapRouteLoader.Error.Http -> {
                        // The retry button calls loadMapRoute again with the same loader, tagged
                        // RELOAD, so a retry takes the full path again, including cancelling any
                        // load in progress.
                        ErrorData.from(
                            httpError = error.httpError,
                            errorButton = ErrorButton(
                                listener = {
                                    loadMapRoute(
                                        mapRouteLoader = mapRouteLoader,
                                        loadRequestSource = MapRouteLoadSource.RELOAD,
                                    )
                                },
                            )
                        )
                    }
                }
                eventChannel.sendEvent(MainMapFeatureEvent.ShowErrorDialog(dialogData))
            }
        }
    }

    private fun mapRouteClosed(id: MapRoute.Id) {
        // Order: announce the close, restore segments with the default stylist, then reload places
        // with the stored modifiers.
        launch {
            eventChannel.sendEvent(MainMapFeatureEvent.MapRouteDetailClosed(id))
            model.reloadSegmentsWithDefaultStylist()
            poiMarkers.loadPlaces(currentPlaceModifiers)
        }
    }

    /**
     * Returns the Job. The trail network focus is reduced and the route goes to its widget; guide
     * POI markers are cleared while the route is shown.
     */
    fun mapRouteLoaded(mapRoute: MapRoute) = launch {
        model.reduceFocusOnTrailNetwork()
        this@MainMapAndroidViewModel.mapRoute.mapRouteLoaded(mapRoute)
        poiMarkers.clear()
    }

    fun mapRouteActionSelected(action: Action, mapRoute: MapRoute) {
        launch {
            // Each handler result becomes one event or one favourites change; any other result
            // type does nothing.
            when (val result = handler.handle(action, mapRoute)) {
                is MapRouteActionHandlerResult.SaveGpx -> eventChannel.sendEvent(
                    event = MainMapFeatureEvent.SaveGpxOnPhone(GpxFile(result.gpxName, result.gpxString)),
                )
                is MapRouteActionHandlerResult.SaveOrEditRoute -> eventChannel.sendEvent(
                    event = MainMapFeatureEvent.ShowSaveRouteDialog(result.mapRoute),
                )

                is MapRouteActionHandlerResult.AddItemToFavourites -> {
                    // The repository is updated first; if that call throws, the route's action is
                    // not switched. After success, the route offers RemoveFromFavourite in place
                    // of AddToFavourite.
                    addToFavourites(result.treespotId)
                    val updatedRoute = mapRoute.withSwitched(
                        currentAction = MapRouteAction.AddToFavourite,
                        newAction = MapRouteAction.RemoveFromFavourite,
                    )
                    this@MainMapAndroidViewModel.mapRoute.mapRouteUpdated(updatedRoute)
                }

                is MapRouteActionHandlerResult.RemoveItemFromFavourites -> {
                    // Mirror of the add case: after removal, the route offers AddToFavourite
                    // again.
                    removeFromFavourites(result.treespotId)
                    val updatedRoute = mapRoute.withSwitched(
                        currentAction = MapRouteAction.RemoveFromFavourite,
                        newAction = MapRouteAction.AddToFavourite,
                    )
                    this@MainMapAndroidViewModel.mapRoute.mapRouteUpdated(updatedRoute)
                }

                is MapRouteActionHandlerResult.ShowNavigationPicker -> {
                    eventChannel.sendEvent(MainMapFeatureEvent.ShowNavigationPicker(result.mapRoute))
                }

                is MapRouteActionHandlerResult.ShareTreespotItem -> {
                    eventChannel.sendEvent(MainMapFeatureEvent.ShareItem(result.treespotId))
                }

                else -> Unit
            }
        }
    }

    private suspend fun removeFromFavourites(treespotId: ItemId) {
        favouritesRepository.remove(treespotId.rawValue)
    }

    private suspend fun addToFavourites(treespotId: ItemId) {
        favouritesRepository.add(treespotId.rawValue)
    }

    fun closeMapRouteSaveLoaderAndBroadcastEventAboutIt() {
        // The loader is saved only when the close call returns non-null.
        mapRoute.closeMapRouteAndBroadcastEventAboutIt()?.let {
            loaderToReload = lastLoader
        }
    }

    /**
     * Same as the method above, but the close runs in a coroutine and the Job is returned.
     */
    fun closeMapRouteSaveLoader() = launch {
        mapRoute.closeMapRoute()?.let {
            loaderToReload = lastLoader
        }
    }

    fun reloadMapRouteIfNeeded() {
        // The load is tagged RELOAD; because loadMapRoute clears loaderToReload, a second call
        // without a new close does nothing.
        loaderToReload?.let { loadMapRoute(it, MapRouteLoadSource.RELOAD) }
    }

    fun loadWithPolicy(policy: CumulativeMapPolicy) {
        // Policies run in list order: Events loads directly, Places goes through the executeOnce
        // guard in loadPois, and Trip always reloads segments.
        policy.loadPolicies.forEach { loadPolicy ->
            when (loadPolicy) {
                is CumulativeMapLoadPolicy.Events -> poiMarkers.loadEvents(loadPolicy.modifiers)
                is CumulativeMapLoadPolicy.Places -> loadPois(loadPolicy.modifiers)
                is CumulativeMapLoadPolicy.Trip -> reloadSegments(loadPolicy.modifiers)
            }
        }
    }

    internal fun handle(action: MapRouteNavigationAction, mapRoute: MapRoute) {
        // Each call builds a new handler that shares eventChannel, so its events reach the same
        // eventsFlow.
        val handler = MapRouteNavigationActionHandler(eventChannel)
        launch {
            handler.handle(action, mapRoute)
        }
    }

    fun newTile(mapTile: MapTileRow) {
        // Passed straight to the model on the caller's thread, with no coroutine.
        model.setNewTile(mapTile)
    }

    fun navigationClosed() {
        // The navigation widget is cleared first, then a route saved by a close is loaded again,
        // if one was saved.
        navigation.clear()
        reloadMapRouteIfNeeded()
    }
}
