// Stands in for Koin's navigation-graph view-model delegate (koin-androidx-navigation), which no
// registry serves in a version this build can use: the view model comes from Koin's definitions
// and lives as long as the navigation graph navGraphId stays on the back stack.
package androidx.navigation.fragment

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.navGraphViewModels
import org.koin.core.context.GlobalContext

inline fun <reified VM : ViewModel> Fragment.navGraphViewModel(@IdRes navGraphId: Int): Lazy<VM> =
    navGraphViewModels(navGraphId) {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = GlobalContext.get().get(VM::class) as T
        }
    }
