/*
 * Builds a QuestLevel from a row's id and name columns; a missing column throws.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.treespot_quest_framework.entities.QuestLevel

class QuestLevelConverter : Converter<QuestLevel> {
    override fun convert(cursor: Cursor) = QuestLevel(cursor.int("id"), cursor.string("name"))
}
