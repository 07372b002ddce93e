/*
 * Shows a confirmation dialog for resetting a quest. The quest id is read from the fragment
 * arguments once the view state is restored. The close and cancel buttons only dismiss the dialog.
 * The reset button passes the id to a caller-supplied callback and then dismisses.
 */
package pl.norririo.treespot.appQuest.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.getQuestId

class ResetQuestDialog : DialogFragment() {

    /**
     * Set by the host after creating the dialog; if it is null, the reset button only dismisses.
     */
    var onResetClick: ((questId: QuestId) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_reset_quest, container, false)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Without a quest id in the arguments, the id handed to the callback is QuestId(-1).
        val questId = arguments?.getQuestId() ?: QuestId(-1)

        requireView().findViewById<MaterialButton>(R.id.cancel_button).onClick {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.close_button).onClick {
            dismiss()
        }
        // The callback runs before dismiss, so it still sees the dialog attached.
        requireView().findViewById<TextView>(R.id.reset_button).onClick {
            onResetClick?.invoke(questId)
            dismiss()
        }
    }
}
