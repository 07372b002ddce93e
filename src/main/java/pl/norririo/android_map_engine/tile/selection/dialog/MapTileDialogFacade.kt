package pl.norririo.android_map_engine.tile.selection.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import pl.norririo.android_map_engine.tile.id.MapTileId
import pl.norririo.android_map_engine.tile.row.MapTileRow
import pl.norririo.android_map_engine.tile.row.factory.MapTileFactory
import pl.norririo.treespot.application_core.R

/** A dialog listing the tiles to choose from; choosing one closes it. */
class MapTileDialogFacade {

    suspend fun show(
        activity: Context,
        tileViewFactory: MapTileFactory,
        availableTiles: List<MapTileId>,
        selectedTile: MapTileId,
        tileSelected: (MapTileRow) -> Unit,
    ): Dialog {
        val rows = availableTiles.mapNotNull { tileViewFactory.create(it) }
        val root = LayoutInflater.from(activity).inflate(R.layout.dialog_map_tile, null)
        val dialog = Dialog(activity).apply { setContentView(root) }
        val group = root.findViewById<RadioGroup>(R.id.tile_radio_group)
        root.findViewById<View>(R.id.error_header).visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        rows.forEach { row ->
            group.addView(RadioButton(activity).apply {
                id = View.generateViewId()
                text = row.name.getText(activity)
                isChecked = row.id == selectedTile
                setOnCheckedChangeListener { _, checked ->
                    if (checked) {
                        tileSelected(row)
                        dialog.dismiss()
                    }
                }
            })
        }
        root.findViewById<View>(R.id.close_button).setOnClickListener { dialog.dismiss() }
        dialog.show()
        return dialog
    }
}
