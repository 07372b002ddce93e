/*
 * Renders one Shortcut as a row inflated from view_shortcut. It fills in the label and icon and
 * forwards taps on the whole row to the shortcut's action. ShortcutsFragment creates one of these
 * per entry.
 */
package pl.norririo.treespot.powiat_nyski.home.shortcuts

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import java.util.Locale

import pl.norririo.treespot.powiat_nyski.R
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.onClick

class ShortcutView(
    context: Context,
    val shortcut: Shortcut
) : ConstraintLayout(context, null) {

    init {
        layoutInflater.inflate(R.layout.view_shortcut, this, true)
        // The label is lowercased using the device's default locale, so the shown text can differ
        // in casing from the string resource.
        findViewById<TextView>(R.id.shortcut_name).text = context.getString(shortcut.nameRes).lowercase(Locale.getDefault())
        shortcut.icon.load(this).loadInto(findViewById<ImageView>(R.id.shortcut_icon))
        onClick {
            shortcut.onClick()
        }
    }

}
