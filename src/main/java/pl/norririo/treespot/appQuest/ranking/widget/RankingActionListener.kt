/*
 * Lets a host react when the full ranking is asked for.
 */
package pl.norririo.treespot.appQuest.ranking.widget

interface RankingActionListener {
    fun onFullRankingClicked()
}
