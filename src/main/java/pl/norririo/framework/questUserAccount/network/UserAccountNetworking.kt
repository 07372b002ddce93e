package pl.norririo.framework.questUserAccount.network

import pl.norririo.framework.questUserAccount.ranking.RankingResponse

/** The account server's calls; until the account server is joined (a later step) none answers. */
open class UserAccountNetworking {
    open suspend fun getQuestRanking(): RankingResponse = RankingResponse.Failure
}
