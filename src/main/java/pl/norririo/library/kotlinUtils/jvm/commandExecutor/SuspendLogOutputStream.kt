/*
 * The base stream splits process output into lines; each line starts its own coroutine in scope,
 * so processLine returns without waiting for the listener.
 */
package pl.norririo.library.kotlinUtils.jvm.commandExecutor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.zeroturnaround.exec.stream.LogOutputStream

/** Hands each output line to [listener] in [scope]. */
class SuspendLogOutputStream(
    private val scope: CoroutineScope,
    private val listener: suspend (String) -> Unit
) : LogOutputStream() {
    override fun processLine(line: String) {
        scope.launch { listener(line) }
    }
}
