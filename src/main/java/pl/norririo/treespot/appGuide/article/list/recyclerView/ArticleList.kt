/*
 * A recycler view of articles; all list behaviour comes from BaseRecyclerView, with Article as the
 * item type.
 */
package pl.norririo.treespot.appGuide.article.list.recyclerView

import android.content.Context
import android.util.AttributeSet
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.treespot.guideCommon.article.Article

class ArticleList(context: Context, attrs: AttributeSet?) : BaseRecyclerView<Article>(context, attrs)
