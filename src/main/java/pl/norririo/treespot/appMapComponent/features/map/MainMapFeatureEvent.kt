/*
 * Sealed set of feature-level events that the main map sends out to open screens, dialogs and
 * external apps, delivered through an EventChannel as MainMapCloudActionHandler does. Each case
 * only carries data. None is a data class, so two instances compare by identity even with equal
 * payloads.
 */
package pl.norririo.treespot.appMapComponent.features.map

import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelDataDescription
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.navigationEngineLibrary.navigation.Navigation
import pl.norririo.map_engine.marker.Marker
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.errorDialog.ErrorData
import pl.norririo.treespot.appMapComponent.features.map.loadSource.MapRouteLoadSource
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoute
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi
import pl.norririo.treespot.appMapComponent.gpx.GpxFile
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.segment.selected.SelectedSegments

internal sealed class MainMapFeatureEvent {
    class ShowMapRouteDetail(
        val route: MapRoute,
        val loadSource: MapRouteLoadSource
    ) : MainMapFeatureEvent()

    class MapRouteDetailClosed(
        val routeId: MapRoute.Id
    ) : MainMapFeatureEvent()

    class SaveGpxOnPhone(val gpx: GpxFile) : MainMapFeatureEvent()

    class ShowErrorDialog(val errorData: ErrorData) : MainMapFeatureEvent()

    class PoiDetailRequested(val poi: MapRoutePoi) : MainMapFeatureEvent()

    /**
     * Separate from MainMapEvent.ClickedInSegments, though both wrap the same SelectedSegments
     * type.
     */
    class ClickedInSegments(val selectedSegments: SelectedSegments) : MainMapFeatureEvent()
    class ShowWeather(val position: LatLng) : MainMapFeatureEvent()
    /**
     * Sent by MainMapCloudActionHandler with a panel whose destination is the chosen POI.
     */
    class StartFindingRoute(val panelDescription: FindRoutePanelDataDescription) : MainMapFeatureEvent()
    class GuideItemClicked(val item: MapRoutePoi, val marker: Marker) : MainMapFeatureEvent()
    class ShareItem(val id: ItemId) : MainMapFeatureEvent()
    class ShowNavigationPicker(val mapRoute: MapRoute) : MainMapFeatureEvent()
    class ShowSaveRouteDialog(val mapRoute: MapRoute) : MainMapFeatureEvent()
    /**
     * Sent by MainMapCloudActionHandler with the position taken from a FindRouteWithGoogleMaps
     * action.
     */
    class StartGoogleMaps(val destination: LatLng) : MainMapFeatureEvent()
    class StartNavigation(
        val navigation: Navigation,
        val trace: List<LatLng>
    ) : MainMapFeatureEvent()
}
