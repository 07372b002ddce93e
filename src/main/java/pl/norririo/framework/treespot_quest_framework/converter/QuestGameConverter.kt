/*
 * Builds a QuestGame from one row; its tasks are not read here.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.treespot_database.doubleOrNull
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame

class QuestGameConverter : Converter<QuestGame> {
    override fun convert(cursor: Cursor) = with(cursor) {
        // Either coordinate may be NULL, and then position is null.
        QuestGame(int("id"), int("quest_id"), string("name"), doubleOrNull("latitude"), doubleOrNull("longitude"))
    }
}
