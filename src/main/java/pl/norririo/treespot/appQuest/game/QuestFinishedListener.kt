/*
 * Process-wide event source. onQuestFinished sets the LiveData to the finished quest's id wrapped
 * in LifecycledObject, and observers of questFinishedEvent receive it. Because it uses setValue,
 * it must be called on the main thread.
 */
package pl.norririo.treespot.appQuest.game

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.treespot.questCommon.quest.QuestId

/** Tells the quest screens that a quest was finished. */
object QuestFinishedListener {
    private val event = MutableLiveData<LifecycledObject<QuestId>>()
    val questFinishedEvent: LiveData<LifecycledObject<QuestId>> = event

    fun onQuestFinished(questId: QuestId) {
        event.value = LifecycledObject(questId)
    }
}
