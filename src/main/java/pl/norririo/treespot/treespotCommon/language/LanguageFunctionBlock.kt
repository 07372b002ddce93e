package pl.norririo.treespot.treespotCommon.language

import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger

/**
 * Runs each keyed block once per app language: after the language changes the block runs again,
 * so data loaded in the old language is reloaded.
 */
class LanguageFunctionBlock(val scope: CoroutineScope, val logger: FunctionBlockScopeLogger) {
    private val executed = mutableMapOf<String, Locale>()

    fun executeOnce(key: String, block: () -> Unit) {
        val language = Locale.getDefault()
        if (executed[key] == language) return
        executed[key] = language
        logger.log("$key runs for $language")
        block()
    }
}
