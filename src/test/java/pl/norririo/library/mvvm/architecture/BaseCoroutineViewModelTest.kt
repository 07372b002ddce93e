/*
 * Uses a BaseCoroutineViewModel both as a lifecycle owner and as a coroutine scope. It checks that
 * observeSkipNull passes only non-null values until onCleared runs. It also checks that clearing
 * cancels both the model's own jobs and those of a BaseWidgetModel built on it.
 */
package pl.norririo.library.mvvm.architecture

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel

@RunWith(RobolectricTestRunner::class)
class BaseCoroutineViewModelTest {
    class Model : BaseCoroutineViewModel() {
        val data = MutableLiveData<Int?>()
        val seen = mutableListOf<Int>()
        val widget = object : BaseWidgetModel(this) {}

        init {
            data.observeSkipNull(this) { seen += it ?: -1 }
        }

        /**
         * Exposes onCleared so the test can clear the model directly.
         */
        fun clear() = onCleared()
    }

    @Test
    fun viewModelAsOwnerObservesUntilClearedAndCancelsItsWidgets() {
        val model = Model()
        val ownJob = model.launch { awaitCancellation() }
        val widgetJob = model.widget.launch { awaitCancellation() }
        model.data.value = 1
        model.data.value = null
        model.data.value = 2
        model.clear()
        model.data.value = 3
        // The null is skipped and 3 is set after clearing, so only 1 and 2 were seen and the -1
        // fallback never ran.
        assertEquals(listOf(1, 2), model.seen)
        assertTrue(ownJob.isCancelled && widgetJob.isCancelled)
    }
}
