/*
 * State of the ranking screen. ranking stays null until a Loaded result supplies a list.
 */
package pl.norririo.treespot.appQuest.ranking.viewData

data class RankingViewState(
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val showSuccess: Boolean = false,
    val ranking: List<UserRanking>? = null,
)
