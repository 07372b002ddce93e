package pl.norririo.treespot.coretreespotbridge.extensions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Makes the view models that Koin defines. */
class KoinViewModelFactory(private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = GlobalContext.get().get(modelClass.kotlin, qualifier, parameters)
}

/** The form called with the view model's type: `KoinViewModelFactory<SomeViewModel>(null, null)`. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun <T : ViewModel> KoinViewModelFactory(qualifier: Qualifier?, parameters: ParametersDefinition?, vararg none: T) =
    KoinViewModelFactory(qualifier, parameters)
