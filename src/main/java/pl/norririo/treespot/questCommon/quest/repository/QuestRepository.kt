/*
 * Reads quests from QuestDatabaseManager. Each cursor row goes through QuestConverter and becomes
 * a Quest whose photo is a file in the quest assets directory. Its progress comes from the
 * play_state column when the SQL selects it. getQuestDetail runs two queries, one for the task
 * media names and one for the quest row, and combines them into a QuestDetail.
 */
package pl.norririo.treespot.questCommon.quest.repository

import android.database.Cursor
import java.io.File
import kotlin.time.Duration.Companion.minutes
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestConverter
import pl.norririo.framework.treespot_quest_framework.resourcesReader.QuestAssetsReader
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

/**
 * The app's quests over the quest database, each with the progress of its play.
 */
class QuestRepository {
    /**
     * One converter is shared by every row read.
     */
    private val converter = QuestConverter()

    /** The quests that a QuestSqlBuilder's SQL selects; without withAll their progress is Unknown. */
    suspend fun getQuests(sql: String): List<Quest> = QuestDatabaseManager.query(sql, emptyList()) { it.toQuest() }

    /**
     * Returns null when no quest has the id. Media names are ordered by game position, then task
     * position, and tasks with empty media are left out.
     */
    suspend fun getQuestDetail(questId: QuestId): QuestDetail? {
        val sql = QuestSqlBuilder().withAll().filterById { equal(questId.rawValue) }.buildSql()
        val media = QuestDatabaseManager.query(
            "SELECT t.media FROM quest_task t JOIN quest_game g ON g.id = t.quest_game_id " +
                "WHERE g.quest_id = ? AND t.media != '' ORDER BY g.position, t.position",
            listOf(questId.rawValue)
        ) { it.getString(0) }
        // Only the first matching row is used. converter.convert runs twice on it: once in toQuest
        // and once for the description.
        return QuestDatabaseManager.query(sql, emptyList()) { cursor ->
            val quest = cursor.toQuest()
            QuestDetail(
                quest.id, quest.name, HtmlDescription(converter.convert(cursor).description), quest.photo,
                quest.distance, quest.duration, quest.position, quest.progress, media
            )
        }.firstOrNull()
    }

    /**
     * Distance is read as meters and duration as minutes; a duration of 90 becomes 90 minutes. The
     * position uses only latitude and longitude.
     */
    private fun Cursor.toQuest(): Quest {
        val quest = converter.convert(this)
        return Quest(
            QuestId(quest.id), quest.name, Photo.File(File(QuestAssetsReader.questDirectory(), quest.photo)),
            quest.distance.meters, quest.duration.minutes, LatLngAlt.create(quest.latitude, quest.longitude),
            progress()
        )
    }

    /**
     * No play_state column gives Unknown, and a null state gives NotStarted. "STARTED" gives
     * Started, and any other value gives Finished with play_password, which may be null.
     * getColumnIndexOrThrow throws if play_password is not selected.
     */
    private fun Cursor.progress(): QuestProgress {
        val state = getColumnIndex("play_state").takeIf { it >= 0 } ?: return QuestProgress.Unknown
        return when (getString(state)) {
            null -> QuestProgress.NotStarted
            "STARTED" -> QuestProgress.Started
            else -> QuestProgress.Finished(getString(getColumnIndexOrThrow("play_password")))
        }
    }
}
