/*
 * Covers quest reading, play clean-up and media download on the quest database, which
 * awaitQuestDatabase creates before each test. Quests are read through creators: a SQL builder is
 * pushed to the relay, and a test observer picks up the converted result, nested games and tasks
 * included. Play clean-up goes through QuestPlayInterferer directly. Media download uses a task
 * from QuestTaskProvider, run against a StandInServer.
 */
package pl.norririo.framework.treespot_quest_framework

import android.os.Bundle
import java.io.File
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.awaitQuestDatabase
import pl.norririo.framework.treespot_quest_database.interferer.QuestPlayInterferer
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestGameSqlBuilder
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.framework.treespot_quest_framework.backgroundTasks.QuestTaskProvider
import pl.norririo.framework.treespot_quest_framework.converter.QuestPlayConverter
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType
import pl.norririo.framework.treespot_quest_framework.extensions.putQuestId
import pl.norririo.framework.treespot_quest_framework.repository.QuestGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.framework.treespot_quest_framework.resourcesReader.QuestAssetsReader
import pl.norririo.stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class QuestFrameworkTest {
    @Before
    fun start() {
        // Every test queries the quest database, so its creation must have finished first.
        awaitQuestDatabase()
    }

    @Test
    fun questWithGamesAndTasks() {
        val games = QuestGameRepository(QuestTaskRepository(QuestTaskConverter()))
        val quests = QuestRepository(games)
        // The observer is attached before the push, and single() below requires exactly one
        // emitted quest.
        val quest = quests.questCreator.observable.test()
        quests.questCreator.pushToRelay(QuestSqlBuilder().withAll().filterById { equal(2) })
        with(quest.values().single()) {
            assertEquals("Twierdza Nysa", name)
            // Quest 2 holds games 21 and 22, with four tasks between them, one of each type
            // checked next.
            assertEquals(listOf(21, 22), this.games.map { it.id })
            assertEquals(listOf(201, 202, 203, 204), this.games.flatMap { g -> g.tasks.map { it.id } })
            assertEquals(
                listOf(QuestTaskType.BEACON, QuestTaskType.TEXT, QuestTaskType.QR, QuestTaskType.AR),
                this.games.flatMap { g -> g.tasks.map { it.type } }
            )
        }
        val game = games.questGameCreator.observable.test()
        games.questGameCreator.pushToRelay(QuestGameSqlBuilder().withAll().filterById { it.equalTo(41) })
        // The first task's data is a JSON array, and its second element is read here.
        assertEquals("zielony", JSONArray(game.values().single().tasks[0].data).getString(1))
        assertEquals(50.469, game.values().single().position!!.latitude, 1e-9)
    }

    @Test
    fun updateDropsPlaysOfRemovedQuests() {
        val plays = QuestPlayRepository(QuestDatabaseManager, QuestPlayConverter())
        QuestPlayInterferer.startQuest(3)
        QuestPlayInterferer.finishGame(11, 1)
        // The quest row is deleted by hand and onUpdated is called directly. The play of quest 3
        // must then be gone while quest 1's play stays.
        QuestDatabaseManager.database.execSQL("DELETE FROM quest WHERE id = 3")
        QuestPlayInterferer.onUpdated(QuestDatabaseManager.database)
        assertNull(plays.findQuestPlayByQuestId(3))
        assertEquals(1, plays.findQuestPlayByQuestId(1)!!.questId)
    }

    @Test
    fun mediaOfOneQuestDownloaded() {
        val server = StandInServer(File("src/test/server")).start()
        try {
            TreespotApplication.baseUrl = server.baseUrl
            val provider = QuestTaskProvider()
            runBlocking {
                // The Bundle carries quest id 2, so only that quest's media should be fetched.
                provider.getDownloadMediaForSingleQuest(Bundle().putQuestId(2))
                    .execute(RuntimeEnvironment.getApplication())
            }
        } finally {
            server.stop()
        }
        val directory = QuestAssetsReader.questDirectory()
        assertTrue(File(directory, "coin_204.png").length() > 0)
        // coin_204.png is the only coin file present, so no other quest's media was downloaded.
        assertEquals(listOf("coin_204.png"), directory.list()!!.filter { it.startsWith("coin") })
    }
}
