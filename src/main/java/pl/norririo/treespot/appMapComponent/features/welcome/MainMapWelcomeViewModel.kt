/*
 * Backs the map welcome screen by running search queries and turning the results the user picks
 * into map POIs. Picked results are sent as one-off effects through a private event channel, which
 * the view collects from effectFlow. Each handler launches a coroutine on the base view model, so
 * conversion and sending happen asynchronously.
 */
package pl.norririo.treespot.appMapComponent.features.welcome

import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.flow.EventChannel
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.treespot.appMapComponent.features.findRoute.osmSearchSource.OsmSearchResult
import pl.norririo.treespot.guideCommon.search.result.SearchResultPlace

internal class MainMapWelcomeViewModel(
    val searchEngine: SearchEngine,
    val searchResultMapPoiConverter: SearchResultMapPoiConverter,
) : BaseCoroutineViewModel() {

    private val eventChannel = EventChannel<MapWelcomeViewEffect>()
    val effectFlow = eventChannel.asFlow()
    var selectedResult: SearchResult? = null

    /**
     * An empty clause returns an empty list without querying the engine, but a whitespace-only
     * clause still reaches it.
     */
    suspend fun getResult(clause: String) = if (clause.isEmpty()) listOf() else searchEngine.query(clause)

    fun clearSearch() {
        launch {
            eventChannel.sendEvent(MapWelcomeViewEffect.ClearSearch)
        }
    }

    fun handleSelectedPlace(place: SearchResultPlace) {
        launch {
            // When conversion gives null, for example when the place is not in the repository, no
            // effect is sent.
            searchResultMapPoiConverter.convert(place)?.let { poi ->
                eventChannel.sendEvent(MapWelcomeViewEffect.SelectedMapRoutePoi(poi))
            }
        }
    }

    fun handleSelectedOsmPoi(osmPoi: OsmSearchResult) {
        launch {
            // This overload never returns null, so an effect is always sent.
            searchResultMapPoiConverter.convert(osmPoi)?.let { poi ->
                eventChannel.sendEvent(MapWelcomeViewEffect.SelectedMapRoutePoi(poi))
            }
        }
    }
}
