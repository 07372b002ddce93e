/*
 * Runs the AR chest quest screen. It reads a quest task from the intent extras and hands it, with
 * the AR fragment, to ArChestCreator. It then reacts to each reported chest state by updating the
 * info text, playing a sound, or reporting the coin tap and closing. With a task present, a button
 * lets the user leave AR for ModelChestActivity with the same task. Without one, that button is
 * hidden and an error toast is shown. The skip button closes the screen in both cases.
 */
package pl.norririo.framework.quest_ar_framework.ar

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.ar.sceneform.ux.ArFragment

import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.framework.quest_ar_framework.R
import pl.norririo.framework.quest_ar_framework.helpers.ChestState
import pl.norririo.framework.quest_ar_framework.normal.ModelChestActivity
import pl.norririo.framework.treespot_quest_framework.ar.ChestQuestResultTransmitter
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.extensions.getQuestTask
import pl.norririo.framework.treespot_quest_framework.extensions.putQuestTask
import pl.norririo.library.view_utils_library.onClick

class ArChestActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ar_chest)

        // The cast expects the layout to hold an ArFragment under ux_fragment, and throws during
        // creation if it does not.
        val arFragment = supportFragmentManager.findFragmentById(R.id.ux_fragment) as ArFragment
        val task = intent.extras?.getQuestTask()
        if (task != null) {
            // The lambda runs for every state the creator reports; nothing is placed until
            // create() is called on it.
            ArChestCreator(task, arFragment, this) { chestState ->
                when (chestState) {
                    ChestState.FIND_CHEST -> findViewById<TextView>(R.id.info_text).text =
                        getString(R.string.find_a_flat_surface)
                    ChestState.CHEST_RENDERED -> {
                        playSound()
                        findViewById<TextView>(R.id.info_text).text =
                            getString(R.string.open_the_chest_and_collect_the_contents)
                    }
                    // The transmitter is notified before finish(), so the coin tap is reported
                    // while the activity still exists.
                    ChestState.COIN_CLICKED -> {
                        ChestQuestResultTransmitter.onCoinClicked()
                        finish()
                    }
                }
            }.create()

            findViewById<Button>(R.id.see_without_ar).visibility = View.VISIBLE
            findViewById<Button>(R.id.see_without_ar).onClick {
                finish()
                // Only the task is repacked into a fresh Bundle, so the model screen receives the
                // task and no other extras of this intent.
                Bundle().apply { putQuestTask(task) }.let {
                    // finish() only schedules closing, so this launch still runs from this
                    // activity afterwards.
                    startWithDefaultAnimation(Intent(this, ModelChestActivity::class.java).apply {
                        putExtras(it)
                    })
                }
            }
        } else {
            findViewById<Button>(R.id.see_without_ar).visibility = View.GONE
            Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_LONG)
                .show()
        }

        findViewById<Button>(R.id.skip).onClick {
            finish()
        }
    }

    /**
     * Each call builds its own player that releases itself once playback completes, so repeated
     * calls share no state.
     */
    private fun playSound() {
        MediaPlayer
            .create(this, R.raw.arrive)
            .apply { setOnCompletionListener { it.release() } }
            .start()
    }

}
