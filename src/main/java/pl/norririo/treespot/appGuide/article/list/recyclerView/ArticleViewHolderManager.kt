/*
 * Creates and binds article rows: every article uses one view type and the row_article layout,
 * filled with the item's image and name.
 */
package pl.norririo.treespot.appGuide.article.list.recyclerView

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuideUi.item.loadItemImage
import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName

class ArticleViewHolderManager : ViewHolderManager<Article>() {
    /**
     * Inflated with attachToRoot false, since the recycler view attaches rows itself.
     */
    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<Article> =
        ArticleViewHolder(layoutInflater.inflate(R.layout.row_article, parent, false))

    /**
     * A constant type means every row shares this one holder kind.
     */
    override fun getType(item: Article, position: Int) = 0
}

class ArticleViewHolder(itemView: View) : BaseViewHolder<Article>(itemView) {
    override fun bind(position: Int, entity: Article) {
        // Views are looked up on every bind, not cached in the holder.
        loadItemImage(entity, itemView.findViewById<ImageView>(R.id.item_image))
        loadItemName(entity, itemView.findViewById<TextView>(R.id.item_name))
    }
}
