/*
 * Hosts ModelChestFragment and hands it the launching intent's extras as its arguments. It reacts
 * to chest states reported by the fragment: it updates the info text, or reports the coin and
 * closes when the coin is tapped.
 */
package pl.norririo.framework.quest_ar_framework.normal

import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import pl.norririo.framework.quest_ar_framework.R
import pl.norririo.framework.quest_ar_framework.helpers.ChestState
import pl.norririo.framework.treespot_quest_framework.ar.ChestQuestResultTransmitter
import pl.norririo.library.view_utils_library.onClick

class ModelChestActivity : AppCompatActivity(), OnStateChangedListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_normal_chest)

        val modelFragment = ModelChestFragment()
        // The fragment reads its quest task from these arguments, so the intent's extras must
        // carry that task.
        modelFragment.arguments = intent.extras

        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, modelFragment)
            .commit()

        // Skipping closes the screen without calling ChestQuestResultTransmitter, so no coin
        // result is reported.
        findViewById<Button>(R.id.skip).onClick { finish() }
    }

    /**
     * FIND_CHEST and CHEST_RENDERED set the same prompt text. Only COIN_CLICKED reports a result,
     * and it does so before finishing.
     */
    override fun onStateChanged(state: ChestState) {
        when (state) {
            ChestState.FIND_CHEST -> {
                findViewById<TextView>(R.id.info_text).text =
                    getString(R.string.open_the_chest_and_collect_the_contents)
            }
            ChestState.CHEST_RENDERED -> {
                findViewById<TextView>(R.id.info_text).text =
                    getString(R.string.open_the_chest_and_collect_the_contents)
            }
            ChestState.COIN_CLICKED -> {
                ChestQuestResultTransmitter.onCoinClicked()
                finish()
            }
        }
    }
}
