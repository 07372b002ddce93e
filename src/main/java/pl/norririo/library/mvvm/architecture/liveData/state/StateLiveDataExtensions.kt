package pl.norririo.library.mvvm.architecture.liveData.state

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull

/**
 * Observes a view state, skipping nulls and states equal to the last one.
 */
fun <T> LiveData<T>.observeStateSkipNull(owner: LifecycleOwner, observer: (T) -> Unit) {
    distinctUntilChanged().observeSkipNull(owner, observer)
}
