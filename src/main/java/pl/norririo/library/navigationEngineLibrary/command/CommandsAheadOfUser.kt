/*
 * Holds the nearest upcoming command and the commands after it.
 */
package pl.norririo.library.navigationEngineLibrary.command

data class CommandsAheadOfUser(
    val closestCommand: ClosestCommand?,
    val nextPois: List<NextCommand>
) {
    /**
     * Two nextPois plus a closest command give a size of 3.
     */
    val size = nextPois.size + if (closestCommand == null) 0 else 1

    companion object {
        fun empty() = CommandsAheadOfUser(null, emptyList())
    }
}
