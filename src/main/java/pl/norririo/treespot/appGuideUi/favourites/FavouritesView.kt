/*
 * Shows a heart that is full or empty to match isFavourite. Every assignment to isFavourite
 * redraws the image.
 */
package pl.norririo.treespot.appGuideUi.favourites

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import pl.norririo.treespot.appGuide.R

/** A heart, full while the item is in the planner. */
open class FavouritesView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    var isFavourite: Boolean = false
        set(value) {
            field = value
            setImageResource(if (value) R.drawable.guide_heart_full else R.drawable.guide_heart_empty)
        }

    /**
     * Assigning through the setter draws the empty heart at construction. The property initializer
     * sets only the backing field and would leave the view blank.
     */
    init {
        isFavourite = false
    }
}
