/*
 * Shows the details of a map route taken from the activity-scoped map view model: name, elevation
 * chart, photo pager, ascent and descent, length, duration, HTML description, action chips and a
 * list of points of interest. After the view state is restored, coroutines on the view lifecycle
 * scope collect the route state and event flows. Every state emission re-renders the action chips,
 * while the rest is rendered only when the route id differs from lastId. A toggle group switches
 * between the elevation chart and the POI list.
 */
package pl.norririo.treespot.appMapComponent.features.mapRoute

import android.os.Bundle
import android.transition.AutoTransition
import android.transition.TransitionManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.componentMainMap.features.map.mapRoute.widget.MapRouteWidgetEvent
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.navigationRouterLibrary.RouteAttributesCalculator
import pl.norririo.library.navigationRouterLibrary.speed.KilometerPerHour
import pl.norririo.library.photopager.PagerBuilder
import pl.norririo.library.units.duration.extensions.toStringMinute
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appMapComponent.R
import pl.norririo.treespot.appMapComponent.databinding.FragmentMapRouteBinding
import pl.norririo.treespot.appMapComponent.features.map.MainMapActions
import pl.norririo.treespot.appMapComponent.features.map.MainMapAndroidViewModel
import pl.norririo.treespot.application_core.action.ChipActionView
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.gallery.GalleryScreen
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

class MapRouteDetailFragment : Fragment(R.layout.fragment_map_route) {

    private val binding: FragmentMapRouteBinding by lazyFragment { FragmentMapRouteBinding.bind(requireView()) }
    /**
     * Owned by the activity, so this fragment shares route state and selection with the rest of
     * the map screen.
     */
    private val viewModel: MainMapAndroidViewModel by sharedViewModel(
        owner = {
            ViewModelOwner.from(
                requireActivity(),
                requireActivity()
            )
        }
    )
    private val actions: MainMapActions by ParentActivityDelegate()
    /**
     * Id of the route whose content was last rendered; null at first, so the first route always
     * renders fully.
     */
    private var lastId: MapRoute.Id? = null
    /**
     * Tied to the view lifecycle, so the collectors stop when the view is destroyed.
     */
    private val scope: LifecycleCoroutineScope
        get() = viewLifecycleOwner.lifecycleScope

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        observeViewModel()
        setupPoiList()
        // Any check change in the picker re-evaluates which container is visible.
        binding.dataContainerPicker.addOnButtonCheckedListener { _, _, _ -> invalidateDataContainer() }
    }

    private fun setupPoiList() {
        binding.poiList.initialize {
            // Tapping an unselected POI only selects it; tapping the already selected POI opens
            // its detail.
            if (viewModel.mapRoute.selectedPoiIdentifier == it.identifier) {
                viewModel.requestPoiDetail(it)
            } else {
                viewModel.mapRoute.mapRoutePoiSelected(it)
            }
        }

        scope.launchWhenCreated {
            // Only MapPoiSelected is handled, so a POI selected elsewhere is highlighted in this
            // list too.
            viewModel.mapRoute.eventFlow.collect {
                when (it) {
                    is MapRouteWidgetEvent.MapPoiSelected -> binding.poiList.setSelected(it.poi)
                    else -> Unit
                }
            }
        }
    }

    private fun invalidateDataContainer() {
        val transition = AutoTransition().apply { duration = 80 }
        // Animates the swap between chart and POI list that renderDataContainer causes.
        TransitionManager.beginDelayedTransition(binding.root, transition)
        renderDataContainer()
    }

    private fun observeViewModel() {
        scope.launchWhenCreated {
            viewModel.mapRoute.stateFlow.collect {
                // A null route leaves the content and lastId as they are and only resets the
                // scroll, so the next route starts at the top.
                if (it.mapRoute == null) scrollToTop()
                it.mapRoute?.let(::render)
            }
        }
    }

    internal fun scrollToTop() {
        binding.scrollLayout.scrollTo(0, 0)
    }

    internal fun render(mapRoute: MapRoute) {
        // Runs before the id check, so chips are rebuilt on every emission even for the same
        // route.
        renderActions(mapRoute)

        // The rest of the route content is only rendered again when a different route is shown
        if (mapRoute.id == lastId) return
        lastId = mapRoute.id
        
        // Buttons are updated first so that, for a route without POIs, the chart is already
        // checked when visibility is computed.
        renderDataContainerButtons(mapRoute)
        renderDataContainer()
        // Attributes use a fixed 8 km/h speed; only ascend and descend are shown, since length and
        // duration come from the route itself.
        val attributes = RouteAttributesCalculator().calculate(
            mapRoute.points,
            KilometerPerHour(8.0)
        )

        binding.routeName.text = mapRoute.name
        binding.elevationChartView.draw(mapRoute.points)
        renderPhotos(mapRoute.photos)
        binding.ascentValue.text = attributes.ascend.toStringKmMetres()
        binding.descentValue.text = attributes.descend.toStringKmMetres()
        binding.lengthValue.text = mapRoute.length.toStringKmMetres()
        binding.durationValue.text = mapRoute.duration.toStringMinute()
        HtmlDescription(mapRoute.description).loadToTextView(binding.routeDescription)
        binding.routeDescription.setVisibilityBoolean(mapRoute.description.isNotBlank())
        binding.poiList.updateList(mapRoute.pois)
        binding.dataContainerPicker.setVisibilityBoolean(mapRoute.pois.isNotEmpty())
    }

    private fun renderDataContainerButtons(mapRoute: MapRoute) {
        val hasPois = mapRoute.pois.isNotEmpty()
        if (!hasPois) {
            binding.dataContainerPicker.check(R.id.chart_button)
            binding.dataContainerPicker.uncheck(R.id.poi_button)
        }
        binding.poiButton.isEnabled = hasPois
    }

    private fun renderDataContainer() {
        // With no button checked, checkedButtonId is not chart_button, so the POI list is shown.
        val chartSelected = binding.dataContainerPicker.checkedButtonId == R.id.chart_button
        binding.elevationChartView.setVisibilityBoolean(chartSelected)
        binding.poiList.setVisibilityBoolean(!chartSelected)
    }


    private fun renderActions(mapRoute: MapRoute) {
        binding.actionContainer.removeAllViews()
        val actions = mapRoute.actions.map {
            ChipActionView(
                requireContext(),
                it
            )
        }
        actions.forEach {
            binding.actionContainer.addView(it)
            // Each chip forwards its action together with the route that was rendered.
            it.onActionClick = { action -> viewModel.mapRouteActionSelected(action, mapRoute) }
        }
    }

    private fun renderPhotos(photos: List<PhotoWithDescription>) {
        // A fresh pager is built on every render; any item click opens the gallery with the whole
        // photo list.
        val pager = PagerBuilder().setScrollable(true, 5000).build()
        pager.setOnItemClick {
            GalleryScreen(photos).show(requireContext())
        }
        if (photos.isNotEmpty()) {
            binding.photo.showView()
            pager.load(photos.map { it.photo })
            // replace swaps out the pager from a previous route instead of stacking another one.
            childFragmentManager.beginTransaction()
                .replace(R.id.photo_container, pager)
                .commit()
        } else if (photos.isEmpty()) {
            binding.photo.hideView()
        }
    }
}
