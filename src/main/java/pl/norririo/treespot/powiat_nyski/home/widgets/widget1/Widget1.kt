/*
 * Connects the recommended-places row to its model and navigation port. The constructor sets up
 * the list, and clicks on a row, the see-more button or the arrow. Nothing is shown until
 * startListening subscribes to Widget1Model's places. Those are filled only when Widget1Model.load
 * runs.
 */
package pl.norririo.treespot.powiat_nyski.home.widgets.widget1

import android.view.Gravity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.treespot.appGuide.place.recommended.RecommendedPlaceListPort
import pl.norririo.treespot.appGuide.place.recommended.recyclerView.ThumbnailPlaceViewHolderManager
import pl.norririo.treespot.powiat_nyski.databinding.RecommendedPlacesBinding

/** Binds the recommended place row to its model. */
class Widget1(
    val view: View,
    private val widget1Model: Widget1Model,
    private val port: RecommendedPlaceListPort,
) {
    private val binding = RecommendedPlacesBinding.bind(view)

    init {
        binding.recommendedPlacesList.apply {
            // A horizontal list that snaps each stop to its start edge.
            initialize(
                viewHolderManager = ThumbnailPlaceViewHolderManager(),
                layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false),
                snapHelper = GravitySnapHelper(Gravity.START)
            )
            // A row click passes that place's id to the port.
            onRowClickedListener { port.navigateToPlaceDetail(it.id) }
        }
        // The button and the arrow lead to the same places list.
        binding.recommendedListSeeMoreButton.onClick { port.openPlaces() }
        binding.smallArrowRight.onClick { port.openPlaces() }
    }

    fun startListening(lifecycleOwner: LifecycleOwner) {
        widget1Model.placesLiveData.observeSkipNull(lifecycleOwner) { places ->
            binding.recommendedPlacesList.submitList(places)
            // The whole row's visibility follows whether any place came back, so an empty result
            // takes the widget off screen.
            view.setVisibilityBoolean(places.isNotEmpty())
        }
    }
}
