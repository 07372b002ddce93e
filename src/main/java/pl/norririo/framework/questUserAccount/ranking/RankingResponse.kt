/*
 * Ranking outcome: Failure for a refused (4xx) request, and ServerError wrapping any other error.
 */
package pl.norririo.framework.questUserAccount.ranking

import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class RankingResponse {
    data class Success(val ranking: List<Ranking>) : RankingResponse()
    data class ServerError(val requestFailure: RequestFailure) : RankingResponse()
    object Failure : RankingResponse()
}
