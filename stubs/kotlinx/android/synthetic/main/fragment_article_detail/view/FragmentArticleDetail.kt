// Stands in for the Kotlin Android Extensions synthetic views of layout fragment_article_detail.
package kotlinx.android.synthetic.main.fragment_article_detail.view

import android.view.View
import android.widget.TextView
import pl.norririo.treespot.appGuide.R

val View.article_detail_progress: View get() = findViewById(R.id.article_detail_progress)
val View.item_detail_name: TextView get() = findViewById(R.id.item_detail_name)
val View.article_description: TextView get() = findViewById(R.id.article_description)
