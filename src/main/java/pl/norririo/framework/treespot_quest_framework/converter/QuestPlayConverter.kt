/*
 * Builds a QuestPlay from one quest_play row.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.treespot_database.stringOrNull
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayState

class QuestPlayConverter : Converter<QuestPlay> {
    override fun convert(cursor: Cursor) = with(cursor) {
        // state must hold a QuestPlayState name or valueOf throws. sent is stored as an integer,
        // and any nonzero value means true. password may be NULL.
        QuestPlay(
            long("id"), int("quest_id"), QuestPlayState.valueOf(string("state")),
            stringOrNull("password"), int("sent") != 0
        )
    }
}
