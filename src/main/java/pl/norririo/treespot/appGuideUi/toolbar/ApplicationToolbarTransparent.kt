package pl.norririo.treespot.appGuideUi.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import pl.norririo.treespot.appGuide.R

/** A detail screen's toolbar over its photos: back, title, planner heart and drawer icons. */
class ApplicationToolbarTransparent(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        View.inflate(context, R.layout.view_toolbar_transparent, this)
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.toolbar_title).text = title
    }
}
