/*
 * Contract for results that build a new view state from the old one.
 */
package pl.norririo.library.architecture.result

interface ViewResult<ViewState> {
    fun toViewState(oldState: ViewState): ViewState
}
