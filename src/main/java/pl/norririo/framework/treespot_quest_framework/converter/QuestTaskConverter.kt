/*
 * Builds a QuestTask from one row; its answers stay empty.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType

class QuestTaskConverter : Converter<QuestTask> {
    override fun convert(cursor: Cursor) = with(cursor) {
        // type is looked up by its index, so a value outside 0..3 throws NoSuchElementException.
        // required is true for any nonzero value.
        QuestTask(
            int("id"), int("quest_game_id"), QuestTaskType.of(int("type")), string("text"),
            string("data"), string("attachment"), string("media"), int("required") != 0
        )
    }
}
