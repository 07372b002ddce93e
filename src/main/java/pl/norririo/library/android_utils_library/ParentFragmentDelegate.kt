/*
 * Delegate that looks up a fragment's parent on every read. requireParentFragment throws when
 * there is no parent fragment, and the cast to erased T is unchecked.
 */
package pl.norririo.library.android_utils_library

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** The fragment's parent fragment, cast to [T]. */
class ParentFragmentDelegate<T> : ReadOnlyProperty<Fragment, T> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T = thisRef.requireParentFragment() as T
}
