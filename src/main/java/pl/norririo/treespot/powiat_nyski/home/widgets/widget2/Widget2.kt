/*
 * Shows the recommended-trips row: a horizontal list of trip thumbnails that snaps to the start,
 * fed by Widget2Model's trips LiveData. Construction wires the clicks to the port: a row opens
 * that trip's detail, and both the see-more button and the small arrow open the trip list.
 * startListening must then be called with a lifecycle owner before any trips appear.
 */
package pl.norririo.treespot.powiat_nyski.home.widgets.widget2

import android.view.Gravity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.treespot.appGuide.trip.recommended.RecommendedTripListPort
import pl.norririo.treespot.appGuide.trip.recommended.recyclerView.ThumbnailTripViewHolderManager
import pl.norririo.treespot.powiat_nyski.databinding.RecommendedTripsBinding

/** Binds the recommended trip row to its model. */
class Widget2(
    val view: View,
    private val widget2Model: Widget2Model,
    private val port: RecommendedTripListPort,
) {
    /**
     * Binds to the given view, so that view must hold the RecommendedTripsBinding layout.
     */
    private val binding = RecommendedTripsBinding.bind(view)

    init {
        binding.recommendedTripsList.apply {
            initialize(
                viewHolderManager = ThumbnailTripViewHolderManager(),
                layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false),
                snapHelper = GravitySnapHelper(Gravity.START)
            )
            onRowClickedListener { port.navigateToTripDetail(it.id) }
        }
        binding.recommendedListSeeMoreButton.onClick { port.openTrips() }
        binding.smallArrowRight.onClick { port.openTrips() }
    }

    fun startListening(lifecycleOwner: LifecycleOwner) {
        // Null values are skipped. An empty list hides the whole widget instead of showing an
        // empty row, and a later non-empty list shows it again.
        widget2Model.tripsLiveData.observeSkipNull(lifecycleOwner) { trips ->
            binding.recommendedTripsList.submitList(trips)
            view.setVisibilityBoolean(trips.isNotEmpty())
        }
    }
}
