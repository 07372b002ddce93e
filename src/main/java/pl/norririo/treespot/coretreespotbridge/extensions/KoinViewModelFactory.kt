package pl.norririo.treespot.coretreespotbridge.extensions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Makes the asked view model from Koin's definitions. */
class KoinViewModelFactory<VM : ViewModel>(
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        GlobalContext.get().get(modelClass.kotlin, qualifier, parameters)
}

/** The untyped form: the class to make comes from the view model provider. */
fun KoinViewModelFactory(qualifier: Qualifier?, parameters: ParametersDefinition?): ViewModelProvider.Factory =
    KoinViewModelFactory<ViewModel>(qualifier, parameters)
