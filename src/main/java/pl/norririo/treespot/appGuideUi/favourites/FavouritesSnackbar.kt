package pl.norririo.treespot.appGuideUi.favourites

import android.app.Activity
import android.content.Context
import android.view.View
import com.google.android.material.snackbar.Snackbar
import pl.norririo.treespot.appGuide.R

/** Tells that an item went into the planner or out of it; shown in view, or in the activity. */
class FavouritesSnackbar(private val context: Context, private val view: View? = null) {

    private val anchor: View get() = view ?: (context as Activity).findViewById(android.R.id.content)

    fun showAdded(onAction: () -> Unit) {
        Snackbar.make(anchor, R.string.favourites_added, Snackbar.LENGTH_LONG)
            .setAction(R.string.favourites_show) { onAction() }
            .show()
    }

    fun showRemoved() {
        Snackbar.make(anchor, R.string.favourites_removed, Snackbar.LENGTH_SHORT).show()
    }
}
