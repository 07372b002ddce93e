/*
 * Renders an Action as a chip with its icon and name, and reports taps through onActionClick. A
 * click reaches a caller only once that callback is set.
 */
package pl.norririo.treespot.application_core.action

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.treespot.application_core.R
import pl.norririo.treespot.application_core.databinding.ChipActionViewBinding

class ChipActionView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private val binder = layoutInflater.inflate(R.layout.chip_action_view, this, true).let(ChipActionViewBinding::bind)

    var onActionClick : ((Action) -> Unit)?  = null


    constructor(context: Context, action: Action) : this(context) {
        renderAction(action)
    }

    fun renderAction(action: Action) {
        // Only a Photo.Resource photo works here; any other Photo kind makes this cast throw.
        binder.chip.setChipIconResource((action.photo as Photo.Resource).id)
        binder.chip.text=  action.name.getText(context)
        // The callback is read on each click, so it may be set after rendering.
        binder.chip.setOnClickListener { onActionClick?.invoke(action) }
    }


}
