// Stands in for the Kotlin Android Extensions synthetic views of layout fragment_favourites.
package kotlinx.android.synthetic.main.fragment_favourites

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.guideCommon.place.list.PlaceList
import pl.norririo.treespot.guideCommon.trip.list.TripList

/**
 * requireView() throws before the view exists or after it is destroyed; the real synthetics give
 * null then and cache the views they find.
 */
val Fragment.toolbar: CollapsingListToolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.tab_layout: TabLayout get() = requireView().findViewById(R.id.tab_layout)
val Fragment.tip_view: View get() = requireView().findViewById(R.id.tip_view)
val Fragment.favourites_place_list: PlaceList get() = requireView().findViewById(R.id.favourites_place_list)
val Fragment.favourites_trip_list: TripList get() = requireView().findViewById(R.id.favourites_trip_list)
val Fragment.fav_empty_message: TextView get() = requireView().findViewById(R.id.fav_empty_message)
val Fragment.fav_empty_image: View get() = requireView().findViewById(R.id.fav_empty_image)
