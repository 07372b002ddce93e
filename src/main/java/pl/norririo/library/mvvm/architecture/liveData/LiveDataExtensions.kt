package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.lifecycledObject.LifecycledObject

fun <T> LiveData<T>.observeSkipNull(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner) { it?.let(observer) }
}

/**
 * Delivers each event once, to whichever observer sees it first.
 */
fun <T> LiveData<LifecycledObject<T>>.observeEvent(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner) { it?.getContentIfNotHandled()?.let(observer) }
}

fun <T> MutableLiveData<LifecycledObject<T>>.postEvent(value: T) {
    postValue(LifecycledObject(value))
}

/**
 * Folds every value of source into this data's value, starting from default.
 */
fun <S, R> MediatorLiveData<S>.scanMap(default: S, source: LiveData<R>, mapping: (S, R) -> S) {
    addSource(source) { result -> value = mapping(value ?: default, result) }
}
