package pl.norririo.framework.treespot_quest_database

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository

@RunWith(RobolectricTestRunner::class)
class QuestDatabaseManagerTest {
    /** App starts the database's creation without waiting; the first screen (home) reads quests at once. */
    @Test
    fun questsReadBeforeTheAppCreatedTheDatabaseWaitForIt() {
        assertEquals(4, runBlocking { QuestRepository().getQuests(QuestSqlBuilder().withAll().buildSql()) }.size)
    }
}
