package pl.norririo.framework.core_treespot_framework.viewModel

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

/** A view model whose subscriptions end with it; [onDatabaseChange] reloads what it shows. */
abstract class RxViewModel : ViewModel() {
    val compositeDisposable = CompositeDisposable()

    open fun onDatabaseChange() {}

    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }
}
