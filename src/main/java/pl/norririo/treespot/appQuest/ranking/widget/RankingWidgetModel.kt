/*
 * Loads the quest ranking and exposes it as a stream of RankingViewState. start runs loadRanking
 * through LoggingFunctionBlock.executeOnce under the key "loadHomeRanking". The load runs on the
 * IO dispatcher and posts RankingViewResult values into resultData. scanMap combines each result
 * with the previous state to produce the value of viewStateData.
 */
package pl.norririo.treespot.appQuest.ranking.widget

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.ranking.Ranking
import pl.norririo.framework.questUserAccount.ranking.RankingResponse
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession
import pl.norririo.treespot.appQuest.ranking.viewData.RankingViewResult
import pl.norririo.treespot.appQuest.ranking.viewData.RankingViewState
import pl.norririo.treespot.appQuest.ranking.viewData.UserRanking

class RankingWidgetModel(
    private val userAccountNetworking: UserAccountNetworking,
    private val userAccount: UserAccount<QuestUserData>,
    lifecycleOwner: LifecycleOwner
) : BaseWidgetModel(lifecycleOwner) {

    private val functionBlock = LoggingFunctionBlock()

    private var mutableViewStateData = MediatorLiveData<RankingViewState>()
    val viewStateData: LiveData<RankingViewState> = mutableViewStateData

    private val resultData = MutableLiveData<RankingViewResult>()

    init {
        // The default RankingViewState() is the seed. Each resultData value is passed to
        // mapResultToState together with the last state, and the result becomes the next state.
        mutableViewStateData.scanMap(RankingViewState(), resultData, ::mapResultToState)
    }

    private fun mapResultToState(
        lastState: RankingViewState,
        result: RankingViewResult
    ): RankingViewState = result.toViewState(lastState)

    fun start() {
        functionBlock.executeOnce("loadHomeRanking") {
            loadRanking()
        }
    }

    private fun loadRanking() {
        // postValue is used because this code runs off the main thread. Loading is posted before
        // the request starts, and LiveData may deliver only the later value if both posts land
        // before the main thread runs.
        launch(DispatcherProvider.IO) {
            resultData.postValue(RankingViewResult.Loading)
            // Success becomes Loaded with the trimmed list. ServerError keeps its own failure,
            // while a plain Failure is wrapped as a RequestFailure around an
            // IllegalStateException.
            resultData.postValue(when (val ranking = userAccountNetworking.getQuestRanking()) {
                is RankingResponse.Success -> RankingViewResult.Loaded(prepareRankingList(ranking.ranking, userAccount.userSession))
                is RankingResponse.ServerError -> RankingViewResult.Error(ranking.requestFailure)
                is RankingResponse.Failure -> RankingViewResult.Error(RequestFailure(IllegalStateException()))
            })
        }
    }

    // Top three entries, plus the signed-in user's own entry when it is ranked lower.
    private fun prepareRankingList(
        ranking: List<Ranking>,
        userSession: UserSession<QuestUserData>
    ): List<UserRanking> {
        // isUser is true only when a user is signed in and their login matches the entry's login.
        // When signed out, every entry is false.
        val fullList = when (userSession) {
            is UserSession.OnSignedOut -> ranking.map { UserRanking(it.login, it.score, it.no, false) }
            is UserSession.OnSignedIn -> ranking.map { UserRanking(it.login, it.score, it.no, it.login == userSession.userData.login) }
        }
        // The list is trimmed to its first three entries and copied, so adding the user's entry
        // later does not change fullList. Lists of three or fewer entries are kept whole.
        val rankingList = fullList.let { if (it.size > 3) it.subList(0, 3) else it }.toMutableList()
        val userIndex = fullList.indexOfFirst { it.isUser }
        // indexOfFirst returns -1 when no entry is the user. For example, if the user is at index
        // 6 of 10 entries, the result holds indices 0, 1, 2 and 6, while a user at index 1 adds
        // nothing.
        if (userIndex >= 3) rankingList.add(fullList[userIndex])
        return rankingList
    }
}
