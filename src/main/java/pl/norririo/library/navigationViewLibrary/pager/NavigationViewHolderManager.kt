/*
 * Creates and fills the page for one NextCommand. Every command uses the same row layout and view
 * type 0. The holder sets the marker icon, the distance text and the description from the
 * command's poi.
 */
package pl.norririo.library.navigationViewLibrary.pager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.navigationEngineLibrary.command.NextCommand
import pl.norririo.library.navigationEngineLibrary.landmark.Landmark
import pl.norririo.library.navigationViewLibrary.describe
import pl.norririo.library.navigationViewLibrary.getMarkerResource
import pl.norririo.treespot.appMapComponent.R

/** One page a command: its marker, the distance to it and what it is. */
class NavigationViewHolderManager : ViewHolderManager<NextCommand>() {
    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<NextCommand> =
        CommandViewHolder(layoutInflater.inflate(R.layout.row_navigation_command, parent, false))

    /**
     * There is only one layout, so every item reports type 0 and createViewHolder ignores
     * viewType.
     */
    override fun getType(item: NextCommand, position: Int) = 0

    private class CommandViewHolder(view: View) : BaseViewHolder<NextCommand>(view) {
        override fun bind(position: Int, entity: NextCommand) {
            val poi = entity.poi
            // A turn shows the marker of its turn type, and crossings and the finish have their
            // own markers. Any other landmark gets the generic point marker.
            itemView.findViewById<ImageView>(R.id.command_icon).setImageResource(
                when (poi) {
                    is Landmark.Turn -> poi.turnType.getMarkerResource()
                    is Landmark.Cross -> R.drawable.crossroads_marker
                    is Landmark.Finish -> R.drawable.finish_marker
                    else -> R.drawable.poi_marker
                }
            )
            // This shows whole metres below a kilometre and one-decimal kilometres from there,
            // e.g. 1234 m shows as "1.2 km".
            itemView.findViewById<TextView>(R.id.command_distance).text = entity.distance.toStringKmMetres()
            itemView.findViewById<TextView>(R.id.command_text).text = poi.describe(itemView.context)
        }
    }
}
