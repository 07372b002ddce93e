/*
 * Scans Bluetooth LE for one beacon described by the task's JSON data and reports success or
 * failure to BeaconQuestResultTransmitter. start builds the expected 22-byte manufacturer payload,
 * starts a scan and posts a 60-second timeout. A matching result, a scan failure or the timeout
 * each go through stop, which cancels the timeout, stops the scan and reports. Every report is
 * posted to the main looper.
 */
package pl.norririo.treespot.appQuest.game

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.os.HandlerCompat
import java.nio.ByteBuffer
import java.util.UUID
import org.json.JSONObject
import pl.norririo.framework.treespot_quest_framework.beacon.BeaconQuestResult
import pl.norririo.framework.treespot_quest_framework.beacon.BeaconQuestResultTransmitter

private const val APPLE = 0x004C
private const val SEARCH_MILLIS = 60_000L

/**
 * Looks over Bluetooth LE for the task's iBeacon (uuid, major and minor in the task's data) and
 * reports whether it was seen within a minute.
 */
class BeaconSearch(context: Context) {
    private val scanner = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter?.bluetoothLeScanner
    private val handler = Handler(Looper.getMainLooper())

    fun start(data: String) {
        val json = JSONObject(data)
        // The layout is two fixed bytes, the 16 UUID bytes as two big-endian longs, then major and
        // minor as 2-byte shorts: 2 + 16 + 2 + 2 = 22 bytes.
        val expected = ByteBuffer.allocate(22).put(2).put(0x15)
            .putLong(UUID.fromString(json.getString("uuid")).mostSignificantBits)
            .putLong(UUID.fromString(json.getString("uuid")).leastSignificantBits)
            .putShort(json.getInt("major").toShort()).putShort(json.getInt("minor").toShort()).array()
        // No Bluetooth service, adapter or LE scanner means an immediate failure report.
        val scanner = scanner ?: return report(BeaconQuestResult.FAILURE)
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                val beacon = result.scanRecord?.getManufacturerSpecificData(APPLE) ?: return
                // Only the first 22 bytes are compared, so a longer payload with a matching prefix
                // still counts.
                if (beacon.size >= 22 && beacon.copyOf(22).contentEquals(expected)) stop(this, BeaconQuestResult.SUCCESS)
            }

            override fun onScanFailed(errorCode: Int) = stop(this, BeaconQuestResult.FAILURE)
        }
        try {
            scanner.startScan(callback)
            // The callback doubles as the handler token, which lets stop remove exactly this
            // timeout.
            HandlerCompat.postDelayed(handler, { stop(callback, BeaconQuestResult.FAILURE) }, callback, SEARCH_MILLIS)
        } catch (e: SecurityException) {
            report(BeaconQuestResult.FAILURE)
        }
    }

    private fun stop(callback: ScanCallback, result: BeaconQuestResult) {
        handler.removeCallbacksAndMessages(callback)
        runCatching { scanner?.stopScan(callback) }
        report(result)
    }

    private fun report(result: BeaconQuestResult) {
        handler.post { BeaconQuestResultTransmitter.onResult(result) }
    }
}
