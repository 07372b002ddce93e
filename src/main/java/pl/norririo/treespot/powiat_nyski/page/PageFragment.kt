/*
 * Loads an article from ArticleRepository by the slug in the fragment's arguments, then shows its
 * name as the title and its HTML description in the text view. With no arguments, no slug, or no
 * article for the slug, the views stay as the layout defines them.
 */
package pl.norririo.treespot.powiat_nyski.page

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import pl.norririo.framework.guide.extensions.getSlug
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.powiat_nyski.R

/** A page of the guide database found by the slug in its arguments: about the app, privacy policy, accessibility. */
class PageFragment : Fragment(R.layout.fragment_page) {
    private val repository: ArticleRepository by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val slug = arguments?.getSlug() ?: return
        // Runs in the view's lifecycle scope, so the lookup is cancelled when the view is
        // destroyed and never writes to a destroyed view.
        viewLifecycleOwner.lifecycleScope.launch {
            val page = repository.getArticleBySlug(slug) ?: return@launch
            view.findViewById<TextView>(R.id.page_title).text = page.name
            page.description.loadToTextView(view.findViewById(R.id.page_text))
        }
    }
}
