/*
 * Supplies RecyclerView rows for the ranking: a single view type inflated from row_ranking and
 * bound by RankingViewHolder.
 */
package pl.norririo.treespot.appQuest.ranking.recyclerView

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.ranking.viewData.UserRanking

class RankingViewHolderManager : ViewHolderManager<UserRanking>() {
    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<UserRanking> =
        RankingViewHolder(layoutInflater.inflate(R.layout.row_ranking, parent, false))

    override fun getType(item: UserRanking, position: Int) = 0

    /** A player's place, login and score; the user's own row in bold. */
    class RankingViewHolder(itemView: View) : BaseViewHolder<UserRanking>(itemView) {
        override fun bind(position: Int, entity: UserRanking) = with(itemView) {
            // The style is set on every bind, NORMAL included, so a recycled row that was bold for
            // the user does not stay bold for another player.
            val style = if (entity.isUser) Typeface.BOLD else Typeface.NORMAL
            // The place gets a trailing dot, e.g. no 3 gives "3.". setTypeface with a null
            // typeface keeps the default family with the chosen style.
            listOf(R.id.ranking_no to "${entity.no}.", R.id.ranking_login to entity.login, R.id.ranking_score to "${entity.score}")
                .forEach { (id, text) -> findViewById<TextView>(id).apply { this.text = text; setTypeface(null, style) } }
        }
    }
}
