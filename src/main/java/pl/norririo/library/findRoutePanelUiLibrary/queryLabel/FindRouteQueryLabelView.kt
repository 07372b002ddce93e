/*
 * Label view that inflates its binding into itself. On render it shows the result's selected text
 * and icon, or the dimmed hint when there is no result.
 */
package pl.norririo.library.findRoutePanelUiLibrary.queryLabel

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.treespot.appMapComponent.databinding.FindRouteQueryLabelViewBinding

/** One field of the find-route panel: the chosen point's icon and name, or the hint. */
class FindRouteQueryLabelView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val binding = FindRouteQueryLabelViewBinding.inflate(layoutInflater, this)
    /**
     * Read by render only when there is no result text, so set it before rendering.
     */
    var hint: CharSequence? = null

    fun render(result: SearchResult?) {
        // Falls back to hint also when the result has no selected text.
        binding.labelTextView.text = result?.selectedResultText?.getText(context) ?: hint
        // Dimmed to 60% opacity while no result is set.
        binding.labelTextView.alpha = if (result == null) 0.6f else 1f
        val icon = result?.icon
        // Hidden when there is no icon, so an earlier icon is not left showing.
        binding.labelPhotoView.setVisibilityBoolean(icon != null)
        icon?.load(this)?.loadInto(binding.labelPhotoView)
    }

    /**
     * The cast to View picks the view_utils hideView extension instead of calling this member
     * again.
     */
    fun hideView() = (this as android.view.View).hideView()
}
