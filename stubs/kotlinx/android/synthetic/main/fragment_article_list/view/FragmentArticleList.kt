// Stands in for the Kotlin Android Extensions synthetic views of layout fragment_article_list.
package kotlinx.android.synthetic.main.fragment_article_list.view

import android.view.View
import com.google.android.material.bottomappbar.BottomAppBar
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.article.list.recyclerView.ArticleList

val View.article_list_recycler_view: ArticleList get() = findViewById(R.id.article_list_recycler_view)
val View.bottom_app_bar: BottomAppBar get() = findViewById(R.id.bottom_app_bar)
val View.articles_empty_list: View get() = findViewById(R.id.articles_empty_list)
