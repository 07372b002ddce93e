/*
 * Shows a list of actions in a plain Android Dialog with a transparent window background and
 * passes the tapped action to a callback. Each call to show builds a new dialog, binds its layout,
 * fills the action container with one ActionView per action and then shows it.
 */
package pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.actionDialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appMapComponent.R
import pl.norririo.treespot.appMapComponent.databinding.DialogActionBinding
import pl.norririo.treespot.application_core.action.Action
import pl.norririo.treespot.application_core.action.ActionView

class ActionDialog @JvmOverloads constructor(
    @LayoutRes private val layoutRes: Int = R.layout.dialog_action,
) {

    fun show(
        context: Context,
        actions: List<Action>,
        listener: (action: Action) -> Unit
    ) {
        val dialog = Dialog(context).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setContentView(layoutRes)
        }

        val binding = DialogActionBinding.bind(
            dialog.findViewById<ViewGroup>(R.id.action_dialog_root)
        )

        // Clears any children the layout already has in the container, so it holds only the views
        // added below.
        binding.actionContainer.removeAllViews()

        // Only the final entry gets isLastAction true. With three actions only index 2 does, and
        // an empty list shows an empty container.
        actions.mapIndexed { index: Int, action: Action ->
            ActionView(
                context = context,
                action = action,
                isLastAction = index == actions.lastIndex
            ).apply {
                // Dismisses before calling the listener, so the callback runs with the dialog
                // already closing.
                onClick {
                    dialog.dismiss()
                    listener(action)
                }
            }
        }.forEach(binding.actionContainer::addView)

        dialog.show()
    }
}
