package pl.norririo.framework.treespot_quest_framework.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import pl.norririo.framework.treespot_quest_framework.R

/** Asks whether to skip the task; the skip action is set by the game screen. */
class SkipTaskDialog : DialogFragment() {
    private var skipTask: (() -> Unit)? = null

    fun setSkipTask(action: () -> Unit) {
        skipTask = action
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage(R.string.skip_task_question)
        .setPositiveButton(R.string.skip_task) { _, _ -> skipTask?.invoke() }
        .setNegativeButton(android.R.string.cancel, null)
        .create()
}
