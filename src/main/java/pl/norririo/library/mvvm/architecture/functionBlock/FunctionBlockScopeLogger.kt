/*
 * Debug logger for function blocks; subclasses can redirect or silence messages.
 */
package pl.norririo.library.mvvm.architecture.functionBlock

import android.util.Log

open class FunctionBlockScopeLogger {
    open fun log(message: String) {
        Log.d("FunctionBlock", message)
    }
}
