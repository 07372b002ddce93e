/*
 * Builds a Quest from one cursor row, reading each column by name.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.treespot_database.stringOrNull
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayState

class QuestConverter : Converter<Quest> {
    /**
     * A NULL play_state leaves state null; any other text must match a QuestPlayState name
     * exactly, such as STARTED, or valueOf throws IllegalArgumentException.
     */
    override fun convert(cursor: Cursor) = with(cursor) {
        Quest(
            int("id"), string("name"), string("description"), string("photo"),
            double("latitude"), double("longitude"), int("distance"), int("duration")
        ).apply { state = stringOrNull("play_state")?.let(QuestPlayState::valueOf) }
    }
}
