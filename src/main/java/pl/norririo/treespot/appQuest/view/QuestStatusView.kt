package pl.norririo.treespot.appQuest.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The badge with a quest's progress on its row. */
class QuestStatusView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
