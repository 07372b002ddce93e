/*
 * Builds the home screen's fixed list of shortcuts, wraps each in a ShortcutView and appends it to
 * the shortcut_layout container once the fragment's view exists. Every action goes to a
 * ShortcutsPort obtained through ParentFragmentDelegate, so the fragment itself does no
 * navigation. The port property is read only inside the onClick lambdas, so it is first touched
 * when a shortcut is tapped, not while the list is built.
 */
package pl.norririo.treespot.powiat_nyski.home.shortcuts

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import pl.norririo.treespot.powiat_nyski.R
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.photo_utils_library.Photo

class ShortcutsFragment : Fragment(R.layout.fragment_shortcuts) {

    private val shortcutsPort: ShortcutsPort by ParentFragmentDelegate()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // List order is display order: views are appended to the container in this sequence, so
        // where a new shortcut is added here decides where it appears.
        val shortcutList = mutableListOf<Shortcut>()
        shortcutList.add(Shortcut(
            nameRes = R.string.places,
            icon = Photo.Resource(R.drawable.shortcuts_places),
            onClick = { shortcutsPort.openPlaces() }
        ))
        shortcutList.add(Shortcut(
            nameRes = R.string.routes,
            icon = Photo.Resource(R.drawable.shortcuts_trips),
            onClick = { shortcutsPort.openTrips() }
        ))
        shortcutList.add(Shortcut(
            nameRes = R.string.map,
            icon = Photo.Resource(R.drawable.shortcuts_map),
            onClick = { shortcutsPort.openMap() }
        ))
        // The planner label opens favourites and uses the empty-heart icon, not one of the
        // shortcuts_ drawables.
        shortcutList.add(Shortcut(
            nameRes = R.string.planner,
            icon = Photo.Resource(R.drawable.ic_heart_empty),
            onClick = { shortcutsPort.showFavourites() }
        ))
        shortcutList.add(Shortcut(
            nameRes = R.string.weather,
            icon = Photo.Resource(R.drawable.shortcuts_weather),
            onClick = { shortcutsPort.openWeather() }
        ))
        shortcutList.add(Shortcut(
            nameRes = R.string.postcard,
            icon = Photo.Resource(R.drawable.shortcuts_postcard),
            onClick = { shortcutsPort.showPostcard() }
        ))
        shortcutList.add(Shortcut(
            nameRes = R.string.terrain_games,
            icon = Photo.Resource(R.drawable.mini_logo),
            onClick = { shortcutsPort.showQuests() }
        ))
        shortcutList.add(Shortcut(
            nameRes = R.string.tourist_badges,
            icon = Photo.Resource(R.drawable.shortcuts_badge),
            onClick = { shortcutsPort.openTouristBadges() }
        ))
        shortcutList.add(Shortcut(
            nameRes = R.string.settings2,
            icon = Photo.Resource(R.drawable.ic_settings),
            onClick = { shortcutsPort.showSettings() }
        ))
        // Views are built only here because each ShortcutView needs requireContext() and the
        // container is found through requireView(), which exists once onViewCreated runs. The
        // container lookup repeats for every view.
        shortcutList.map {
            ShortcutView(requireContext(), shortcut = it)
        }.forEach {
            requireView().findViewById<LinearLayout>(R.id.shortcut_layout).addView(it)
        }
    }

}
