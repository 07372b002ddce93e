/*
 * Checks the QuestRepository that Koin provides, after the quest database is ready: the seeded
 * quests and their details, how play events move a quest's progress, and quest search with a
 * limit. progressOf re-reads a single quest with every column, so each assert sees the database
 * state left by the preceding QuestPlayInterferer calls.
 */
package pl.norririo.treespot.questCommon

import android.os.Bundle
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.limit.NumberLimit
import org.robolectric.RobolectricTestRunner
import pl.norririo.framework.treespot_quest_database.awaitQuestDatabase
import pl.norririo.framework.treespot_quest_database.interferer.QuestPlayInterferer
import pl.norririo.framework.treespot_quest_framework.resourcesReader.QuestAssetsReader
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.treespot.appQuest.moduleConfiguration.QuestComponent
import pl.norririo.treespot.powiat_nyski.App
import pl.norririo.treespot.questCommon.game.QuestPasswordManager
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.questCommon.search.result.SearchResultQuest
import pl.norririo.treespot.questCommon.search.source.QuestSearchSource

@RunWith(RobolectricTestRunner::class)
class QuestRepositoryTest {
    private lateinit var repository: QuestRepository

    @Before
    fun start() {
        // Runs before each test, so the repository is never queried before the database exists.
        awaitQuestDatabase()
        repository = GlobalContext.get().get()
    }

    private fun progressOf(id: Int) =
        runBlocking { repository.getQuests(QuestSqlBuilder().withAll().filterById { equal(id) }.buildSql()) }.single().progress

    @Test
    fun seededQuestsAtStart() {
        assertTrue(QuestComponent in App.components)
        val quests = runBlocking { repository.getQuests(QuestSqlBuilder().withAll().buildSql()) }
        assertEquals(listOf(1, 2, 3, 4), quests.map { it.id.rawValue })
        with(quests[1]) {
            assertEquals("Twierdza Nysa", name)
            assertEquals(3500.0, distance.inMeters, 1e-6)
            assertEquals(120, duration.inWholeMinutes)
            assertEquals(50.4795, position.latitude, 1e-9)
            assertEquals(QuestProgress.NotStarted, progress)
        }
        // A query built without withAll() gives QuestProgress.Unknown, where the full query above
        // gives NotStarted.
        assertEquals(QuestProgress.Unknown, runBlocking { repository.getQuests(QuestSqlBuilder().buildSql()) }[0].progress)
        assertEquals(listOf("coin_104.png"), runBlocking { repository.getQuestDetail(QuestId(1)) }!!.mediaFiles)

        // After the start tasks run, quest.js is in the quest directory, and quest 2's large photo
        // resolves to quest_2.png there rather than to the Photo.Resource passed in.
        QuestComponent.initStartTasks(Bundle())
        val directory = QuestAssetsReader.questDirectory()
        assertTrue(File(directory, "quest.js").isFile)
        assertEquals(Photo.File(File(directory, "quest_2.png")), quests[1].getPhoto(ImageSize.LARGE, Photo.Resource(1)))
    }

    @Test
    fun progressFollowsPlays() {
        QuestPlayInterferer.startQuest(1)
        assertEquals(QuestProgress.Started, progressOf(1))
        // Finishing game 11 alone leaves quest 1 started; only after game 12 is it finished, with
        // password "NYSA".
        QuestPlayInterferer.finishGame(11, 2)
        assertEquals(QuestProgress.Started, progressOf(1))
        QuestPlayInterferer.finishGame(12, 2)
        assertEquals(QuestProgress.Finished("NYSA"), progressOf(1))
        // A reset puts the quest back to NotStarted.
        QuestPlayInterferer.resetQuest(1)
        assertEquals(QuestProgress.NotStarted, progressOf(1))

        // A task left unsolved finishes the quest without its password: no diploma.
        QuestPlayInterferer.finishGame(41, 2)
        // Finishing game 41 marks quest 4 finished, though its password is not filled.
        val finished = progressOf(4) as QuestProgress.Finished
        assertFalse(QuestPasswordManager.isPasswordFilled(finished.password))
    }

    @Test
    fun searchByNameWithLimit() {
        val source = QuestSearchSource.Factory(repository, Photo.Resource(1)).create()
        // "nys" matches names in any case, and the limit of 2 keeps quests 1 and 2 in that order.
        val found = runBlocking { source.query("nys", NumberLimit.of(2)) }
        assertEquals(listOf(1, 2), found.map { (it as SearchResultQuest).id.rawValue })
        // Each result's icon is the resource given to the factory.
        assertEquals(Photo.Resource(1), found[0].icon)
    }
}
