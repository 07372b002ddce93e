/*
 * A fragment base that inflates the subclass layout and passes an optional task id to a hook.
 * After that, it runs the calls queued in its transmitter once the view exists. When the view is
 * destroyed, the subscriptions in compositeDisposable are cleared and the transmitter's flag is
 * reset for the next view. Failures passed to forceActivityState appear as a long toast.
 */
package pl.norririo.framework.core_treespot_framework.baseFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import pl.norririo.library.state.ResponseState

const val TASK_ID = "task_id"

/**
 * A screen inflated from [layoutId] whose subscriptions end with its view. Calls queued on
 * [onViewCreatedTransmitter] run once the view exists; a task id in the arguments goes to [hasTaskId].
 */
abstract class AbstractPostFragment : Fragment() {
    abstract val layoutId: Int
    val compositeDisposable = CompositeDisposable()
    val onViewCreatedTransmitter: BaseFragmentTransmitter<out AbstractPostFragment> = BaseFragmentTransmitter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // hasTaskId runs before the queued calls are flushed, so a subclass can set itself up from
        // the id first. Arguments without the key skip it.
        arguments?.takeIf { it.containsKey(TASK_ID) }?.let { hasTaskId(it.getInt(TASK_ID), savedInstanceState) }
        // The field's type is out-projected, so it is cast to one that accepts this fragment.
        @Suppress("UNCHECKED_CAST")
        (onViewCreatedTransmitter as BaseFragmentTransmitter<AbstractPostFragment>).onViewCreated(this)
    }

    open fun hasTaskId(taskId: Int, savedInstanceState: Bundle?) {}

    fun forceActivityState(state: ResponseState) {
        // A null message shows an empty toast, and any other state shows nothing.
        if (state is ResponseState.FAILURE) Toast.makeText(requireContext(), state.message ?: "", Toast.LENGTH_LONG).show()
    }

    override fun onDestroyView() {
        compositeDisposable.clear()
        // Marks the transmitter as not yet run, ready for the next view.
        onViewCreatedTransmitter.methodExecuted = false
        super.onDestroyView()
    }
}
