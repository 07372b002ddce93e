package pl.norririo.library.android_utils_library

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/** A lazy value of the fragment's view: made on first use, dropped when the view is destroyed. */
fun <T> Fragment.lazyFragment(init: () -> T): Lazy<T> = object : Lazy<T> {
    private var cached: Any? = this

    override val value: T
        get() {
            if (cached === this) {
                cached = init()
                viewLifecycleOwnerLiveData.value?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) cached = this
                })
            }
            @Suppress("UNCHECKED_CAST")
            return cached as T
        }

    override fun isInitialized() = cached !== this
}
