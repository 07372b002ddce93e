package pl.norririo.treespot.appGuideUi.checkableText

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/** A single choice among its CheckableText children: a tap checks one and unchecks the rest. */
class CheckableTextGroup(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val checked: View? get() = (0 until childCount).map(::getChildAt).firstOrNull { (it as? CheckableText)?.isChecked == true }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        (child as? CheckableText)?.setOnClickListener { check(child) }
    }

    private fun check(text: CheckableText) {
        (0 until childCount).map(::getChildAt).filterIsInstance<CheckableText>().forEach { it.isChecked = it == text }
    }
}
