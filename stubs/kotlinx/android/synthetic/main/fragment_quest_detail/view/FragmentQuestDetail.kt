// Stands in for the Kotlin Android Extensions synthetic views of layout fragment_quest_detail.
package kotlinx.android.synthetic.main.fragment_quest_detail.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.appbar.AppBarLayout
import pl.norririo.treespot.appGuideUi.toolbar.ApplicationToolbarTransparent
import pl.norririo.treespot.appQuest.R

/**
 * Declared non-null, so a view without this id fails here with a null-check exception; the real
 * synthetic properties return a platform type and yield null.
 */
val View.toolbar: ApplicationToolbarTransparent get() = findViewById(R.id.toolbar)
val View.quest_detail_app_bar_layout: AppBarLayout get() = findViewById(R.id.quest_detail_app_bar_layout)
val View.quest_photo: ImageView get() = findViewById(R.id.quest_photo)
val View.quest_name: TextView get() = findViewById(R.id.quest_name)
val View.quest_description: TextView get() = findViewById(R.id.quest_description)
val View.quest_distance: TextView get() = findViewById(R.id.quest_distance)
val View.quest_duration: TextView get() = findViewById(R.id.quest_duration)
val View.quest_progress: TextView get() = findViewById(R.id.quest_progress)
val View.quest_location_info: View get() = findViewById(R.id.quest_location_info)
val View.download_multimedia_button: View get() = findViewById(R.id.download_multimedia_button)
val View.quest_detail_progress: View get() = findViewById(R.id.quest_detail_progress)
val View.multimedia_required_layout: View get() = findViewById(R.id.multimedia_required_layout)
val View.quest_buttons_layout: View get() = findViewById(R.id.quest_buttons_layout)
val View.navigate_to_start: View get() = findViewById(R.id.navigate_to_start)
val View.reset_quest_button: View get() = findViewById(R.id.reset_quest_button)
val View.start_game: View get() = findViewById(R.id.start_game)
val View.continue_game: View get() = findViewById(R.id.continue_game)
val View.diploma_button: View get() = findViewById(R.id.diploma_button)
val View.score_button: View get() = findViewById(R.id.score_button)
