/*
 * One-shot messages the HUD view model sends to its view: whether the HUD buttons show, and the
 * data needed to pick a map tile.
 */
package pl.norririo.treespot.appMapComponent.features.map.hud

import pl.norririo.android_map_engine.tile.id.MapTileId
import pl.norririo.android_map_engine.tile.row.factory.MapTileFactory

sealed class MainMapHudEvents {
    class ButtonsVisibilityChanged(val isVisible: Boolean) : MainMapHudEvents()
    class ShowMapTileSelection(
        val selectedTile: MapTileId,
        val availableTiles: List<MapTileId>,
        val factory: MapTileFactory,
    ) : MainMapHudEvents()
}
