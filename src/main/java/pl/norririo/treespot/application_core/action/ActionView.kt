/*
 * Renders one Action as a row with title, photo, optional description and a divider. Built in code
 * it renders at once; inflated from XML it stays empty until renderAction is called.
 */
package pl.norririo.treespot.application_core.action

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.treespot.application_core.R
import pl.norririo.treespot.application_core.databinding.ActionViewBinding

class ActionView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private val binder = layoutInflater.inflate(R.layout.action_view, this, true).let(ActionViewBinding::bind)

    constructor(context: Context, action: Action, isLastAction: Boolean) : this(context) {
        renderAction(action, isLastAction)
    }

    fun renderAction(action: Action, isLastAction: Boolean) {
        binder.title.text = action.name.getText(context)

        val description = action.description

        // A null description hides its view and sets empty text, so a reused view shows nothing
        // stale.
        binder.description.setVisibilityBoolean(description != null)
        binder.description.text = description?.getText(context).orEmpty()

        // The last row has no divider below it.
        binder.divider.setVisibilityBoolean(!isLastAction)

        action.photo
            .load(this)
            .loadInto(binder.image)
    }

}
