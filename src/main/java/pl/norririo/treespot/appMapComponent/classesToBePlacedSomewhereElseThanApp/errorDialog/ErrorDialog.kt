/*
 * Shows an ErrorData in a new Android Dialog with a transparent window background. show binds the
 * layout and shows or hides the action button depending on whether the data carries one. It then
 * wires the close button, fills in the header, message and icon, and displays the dialog.
 */
package pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.errorDialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appMapComponent.R
import pl.norririo.treespot.appMapComponent.databinding.DialogErrorBinding

class ErrorDialog(
    @LayoutRes private val layoutRes: Int = R.layout.dialog_error,
) {

    fun show(context: Context, data: ErrorData) {
        val dialog = Dialog(context).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setContentView(layoutRes)
        }

        val binding = DialogErrorBinding.bind(dialog.findViewById<ViewGroup>(R.id.error_dialog_root))

        // With a button, tapping it dismisses the dialog before its listener runs. With none, the
        // button is hidden, and the close button still dismisses.
        data.button?.let { button ->
            binding.dialogButton.showView()
            binding.dialogButton.onClick {
                dialog.dismiss()
                button.listener()
            }
        } ?: run {
            binding.dialogButton.hideView()
        }

        binding.closeButton.onClick {
            dialog.dismiss()
        }

        binding.errorHeader.text = data.header.getText(context)
        binding.errorMessage.text = data.message.getText(context)
        data.icon.load(context).loadInto(binding.errorIcon)

        dialog.show()
    }
}
