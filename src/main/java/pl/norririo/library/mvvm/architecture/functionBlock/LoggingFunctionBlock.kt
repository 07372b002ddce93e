package pl.norririo.library.mvvm.architecture.functionBlock

/**
 * Runs a block once per key; later calls with that key only log.
 */
class LoggingFunctionBlock(private val logger: FunctionBlockScopeLogger = FunctionBlockScopeLogger()) {
    private val executedKeys = mutableSetOf<String>()

    fun executeOnce(key: String, block: () -> Unit) {
        if (!executedKeys.add(key)) {
            logger.log("$key skipped: already executed")
            return
        }
        logger.log("$key executed")
        block()
    }
}
