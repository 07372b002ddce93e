/*
 * Turns ranking load events into the next RankingViewState. Loading and Error change only the
 * flags and keep the old ranking. Loaded builds a new state with the new list.
 */
package pl.norririo.treespot.appQuest.ranking.viewData

import pl.norririo.library.architecture.result.ViewResult
import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class RankingViewResult : ViewResult<RankingViewState> {
    object Loading : RankingViewResult() {
        override fun toViewState(oldState: RankingViewState) = oldState.copy(isLoading = true, showError = false, showSuccess = false)
    }

    data class Loaded(val ranking: List<UserRanking>) : RankingViewResult() {
        /**
         * Starts from defaults, not from the old state, so isLoading and showError fall back to
         * false.
         */
        override fun toViewState(oldState: RankingViewState) = RankingViewState(showSuccess = true, ranking = ranking)
    }

    data class Error(val requestFailure: RequestFailure) : RankingViewResult() {
        override fun toViewState(oldState: RankingViewState) = oldState.copy(isLoading = false, showError = true, showSuccess = false)
    }
}
