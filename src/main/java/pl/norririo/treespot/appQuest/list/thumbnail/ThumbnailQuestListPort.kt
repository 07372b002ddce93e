/*
 * Operations a thumbnail quest list needs: open quests, or open one quest's detail.
 */
package pl.norririo.treespot.appQuest.list.thumbnail

import pl.norririo.framework.core.id.Id

interface ThumbnailQuestListPort {
    fun openQuests()
    fun navigateToQuestDetail(questId: Id)
}
