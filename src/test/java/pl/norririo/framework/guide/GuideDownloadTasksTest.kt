/*
 * Runs the guide's background tasks against a StandInServer and checks what lands in the database
 * and on disk. The first test builds a server folder with colour parameters, a photo and a GPX
 * track, points the item and trip rows at them, and runs the download and load tasks in order. It
 * then reads the results back through the repositories. The second test runs a database update
 * from a fixed server folder and checks that favourites of vanished items are dropped and that new
 * events appear.
 */
package pl.norririo.framework.guide

import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.DownloadColorBackgroundTask.Companion.DownloadColorTask
import pl.norririo.framework.guide.backgroundTasks.PageImageDownloadTask.Companion.PageImageTask
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.stubs.server.StandInServer
import pl.norririo.treespot.guideCommon.createGuideDatabase
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.GuidePhotos
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

@RunWith(RobolectricTestRunner::class)
class GuideDownloadTasksTest {
    @Test
    fun colourParamsImagesAndGpxComeFromTheServer() = runBlocking {
        createGuideDatabase()
        val app = RuntimeEnvironment.getApplication()
        val root = Files.createTempDirectory("server").toFile()
        File(root, "router").mkdirs()
        File(root, "router/color_params.json").writeText("""[{"param_id":1,"param_name":"r","name":"r","values":[255]}]""")
        File(root, "photos").mkdirs()
        File(root, "photos/new.png").writeBytes(byteArrayOf(1, 2, 3))
        // Item 5 now names the photo in the server's photos folder, which PageImageTask is
        // expected to fetch into GuidePhotos.
        TreespotDatabaseManager.database.execSQL("UPDATE item SET photo = ? WHERE id = ?", arrayOf("photos/new.png", 5))
        File(root, "gpx").mkdirs()
        File(root, "gpx/102.gpx").writeText(
            "<gpx><trk><trkseg><trkpt lat=\"50.46\" lon=\"17.37\"><ele>185</ele></trkpt>" +
                "<trkpt lat=\"50.45\" lon=\"17.39\"><ele>184.5</ele></trkpt></trkseg></trk></gpx>"
        )
        // With trip 102's segments removed, its trace can only come from the downloaded GPX file,
        // so the altitudes checked below prove the file was loaded.
        TreespotDatabaseManager.database.execSQL("DELETE FROM trip_segment WHERE trip_id = ?", arrayOf(102))
        val server = StandInServer(root).start()
        // The tasks are expected to build their request URLs from this base, so it must be set
        // before they run.
        TreespotApplication.baseUrl = server.baseUrl
        try {
            DownloadColorTask().execute(app)
            PageImageTask().execute(app)
            // The GPX must be downloaded before LOAD_GPX_FILES reads it, so these two calls keep
            // this order.
            TreespotTaskConstants.DOWNLOAD_GPX_TASK.execute(app)
            TreespotTaskConstants.LOAD_GPX_FILES.execute(app)
        } finally {
            // Stopping in finally frees the server even when a task throws.
            server.stop()
        }
        val colors = TreespotDatabaseManager.query("SELECT param_id, color FROM color_param", emptyList()) { it.getInt(0) to it.getInt(1) }
        assertEquals(listOf(1 to 255), colors)
        assertArrayEquals(byteArrayOf(1, 2, 3), GuidePhotos.file(app, "photos/new.png").readBytes())
        val trace = TripDetailRepository(TripRepository(), SegmentStorage(), FavouritesRepository()).getTripDetail(ItemId(102)).tripTrace
        // 185 and 184.5 are the two ele values of the served track, in file order.
        assertEquals(listOf(185.0, 184.5), trace.allPoints.map { it.altitude })
    }

    @Test
    fun databaseUpdateFromTheServerBringsNewItemsAndKeepsThePlanner() = runBlocking {
        val server = StandInServer(File("src/test/server")).start()
        try {
            createGuideDatabase(server.baseUrl)
            // Item 999 is expected to be missing after the update, so its favourite is removed
            // while favourite 1 stays.
            FavouritesRepository().apply { add(1); add(999) }
            TreespotTaskConstants.UPDATE_DATABASE_TASK.execute(RuntimeEnvironment.getApplication())
        } finally {
            server.stop()
        }
        assertEquals(listOf(1), FavouritesRepository().getIds())
        // These are the event ids in the order getEvents returns them with an empty filter list.
        assertEquals(listOf(303, 301, 302), EventRepository().getEvents(emptyList()).map { it.id.rawValue })
    }
}
