/*
 * Shows a list of NextCommand items as pages. NavigationViewHolderManager picks each view type and
 * creates and fills the holders, while the adapter keeps the list and the single click listener.
 * onNewData swaps in a new list. A tap on a page reports the view, its current position and the
 * command at that position.
 */
package pl.norririo.library.navigationViewLibrary.pager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.navigationEngineLibrary.command.NextCommand

/** The pages of the commands ahead; a page tap goes to [setOnViewClicked]. */
class NavigationAdapter(private val manager: NavigationViewHolderManager) : RecyclerView.Adapter<BaseViewHolder<NextCommand>>() {
    private var commands: List<NextCommand> = emptyList()
    private var onViewClicked: ((View, Int, NextCommand) -> Unit)? = null

    fun setOnViewClicked(listener: (view: View, position: Int, command: NextCommand) -> Unit) {
        onViewClicked = listener
    }

    fun onNewData(commands: List<NextCommand>) {
        this.commands = commands
    }

    override fun getItemCount() = commands.size

    override fun getItemViewType(position: Int) = manager.getType(commands[position], position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        manager.createViewHolder(viewType, parent, LayoutInflater.from(parent.context)).apply {
            itemView.setOnClickListener { view ->
                val position = bindingAdapterPosition
                // The position is read at tap time because a holder is rebound to other positions.
                // NO_POSITION, when the holder has no adapter item, is ignored.
                if (position != RecyclerView.NO_POSITION) onViewClicked?.invoke(view, position, commands[position])
            }
        }

    override fun onBindViewHolder(holder: BaseViewHolder<NextCommand>, position: Int) = holder.bind(position, commands[position])
}
