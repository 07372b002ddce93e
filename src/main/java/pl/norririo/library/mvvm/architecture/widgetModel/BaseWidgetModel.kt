package pl.norririo.library.mvvm.architecture.widgetModel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * A widget's model: its coroutines live as long as the owner's lifecycle.
 */
abstract class BaseWidgetModel(lifecycleOwner: LifecycleOwner) : CoroutineScope {
    override val coroutineContext: CoroutineContext = lifecycleOwner.lifecycleScope.coroutineContext
}
