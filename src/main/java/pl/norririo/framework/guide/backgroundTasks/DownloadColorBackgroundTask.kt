/*
 * Refreshes the color_param table from the content server. Afterwards it tells SegmentStorage, if
 * Koin provides one, that its data changed. If the download fails, execute falls back to the
 * router settings' default JSON only when the table is empty; otherwise it stops without changes.
 * save replaces all rows in one transaction, so an entry that fails to parse rolls the transaction
 * back and keeps the old rows.
 */
package pl.norririo.framework.guide.backgroundTasks

import android.content.ContentValues
import android.content.Context
import org.json.JSONArray
import org.koin.core.component.KoinComponent
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage

/**
 * Fetches the trail colour parameters (router/color_params.json on the content server, a JSON list
 * of {param_id, name, values: [colour]}) into the color_param table. Offline, an empty table gets the
 * router settings' defaults.
 */
class DownloadColorBackgroundTask : BackgroundTask, KoinComponent {

    override suspend fun execute(context: Context) {
        // Any download error becomes null here instead of propagating. A failure with a non-empty
        // table returns early.
        val json = runCatching { String(download(PATH)) }.getOrNull()
            ?: TreespotApplication.settings.routerSettings.defaultColorParamsJson.takeIf { isEmpty() }
            ?: return
        save(JSONArray(json))
        // A failed lookup is ignored, so the task still finishes without storage.
        runCatching { getKoin().getOrNull<SegmentStorage>() }.getOrNull()?.onDataSourceChanged()
    }

    /**
     * True when the table has no rows at all.
     */
    private fun isEmpty() = TreespotDatabaseManager.database.rawQuery("SELECT 1 FROM color_param", null).use { !it.moveToFirst() }

    private fun save(params: JSONArray) = with(TreespotDatabaseManager.database) {
        beginTransaction()
        try {
            delete("color_param", null, null)
            for (i in 0 until params.length()) {
                val param = params.getJSONObject(i)
                insertOrThrow("color_param", null, ContentValues().apply {
                    put("param_id", param.getInt("param_id"))
                    put("name", param.getString("name"))
                    // Stores only the first entry of values; an empty values array throws and
                    // aborts the save.
                    put("color", param.getJSONArray("values").getInt(0))
                })
            }
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    companion object {
        const val PATH = "router/color_params.json"

        /**
         * ServiceTask wrapper that runs a fresh instance each time.
         */
        class DownloadColorTask : ServiceTask {
            override suspend fun execute(context: Context) = DownloadColorBackgroundTask().execute(context)
        }
    }
}
