/*
 * Runs the map's welcome screen, built around a global search bar. Queries are answered by the
 * activity-scoped welcome model. A chosen trip loads a route on the map model, while places and
 * OSM results go to the welcome model's handlers. The fragment applies whatever padding the
 * repository publishes for its key, reserves extra top space for the search bar while started, and
 * releases it on stop. View effects from the model either clear the search bar or forward a
 * selected POI to the map.
 */
package pl.norririo.treespot.appMapComponent.features.welcome

import android.os.Bundle
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.flow.collect

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.globalSearchUiLibrary.DefaultQueryView
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.dipF
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appMapComponent.R
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.ExternalPaddings
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.MainMapPaddingsHolder
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.PaddingKey
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.PaddingsRepository
import pl.norririo.treespot.appMapComponent.databinding.FragmentMainMapWelcomeBinding
import pl.norririo.treespot.appMapComponent.features.findRoute.osmSearchSource.OsmSearchResult
import pl.norririo.treespot.appMapComponent.features.map.MainMapAndroidViewModel
import pl.norririo.treespot.appMapComponent.features.map.loadSource.MapRouteLoadSource
import pl.norririo.treespot.appMapComponent.features.mapRoute.loader.TreespotTripMapRouteLoader
import pl.norririo.treespot.appMapComponent.features.welcome.globalSearch.WelcomeScreenGlobalSearch
import pl.norririo.treespot.guideCommon.search.result.SearchResultPlace
import pl.norririo.treespot.guideCommon.search.result.SearchResultTrip

class MainMapWelcomeFragment : Fragment(R.layout.fragment_main_map_welcome) {
    /**
     * The binding is built from requireView(), so it must be first read after the view exists;
     * every use below is in a view-lifecycle callback or later.
     */
    private val binding by lazyFragment {
        FragmentMainMapWelcomeBinding.bind(requireView())
    }

    private val paddingHolder by ParentActivityDelegate<MainMapPaddingsHolder>()

    private val paddings: PaddingsRepository
        get() = paddingHolder.paddings

    /**
     * Both models are owned by the activity, so they are shared with its other fragments and keep
     * selectedResult across recreation of this fragment's view.
     */
    private val model by sharedViewModel<MainMapWelcomeViewModel>(owner = { ViewModelOwner.from(requireActivity(), requireActivity()) })
    private val mapViewModel by sharedViewModel<MainMapAndroidViewModel>(owner = { ViewModelOwner.from(requireActivity(), requireActivity()) })
    private val drawerMenuView by ParentActivityDelegate<DrawerMenuView>()
    /**
     * The same "welcome" key links the padding observe, request and release calls.
     */
    private val paddingKey: PaddingKey
        get() = PaddingKey("welcome")

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Collection is bound to the view lifecycle and ends when the view is destroyed; each
        // emission replaces all four root paddings at once.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            paddings.observeFor(paddingKey).collect {
                binding.root.setPadding(it.left, it.top, it.right, it.bottom)
            }
        }
        // This runs for every new view, so listeners and collectors are attached again to each
        // fresh binding.
        setupSearch(binding.globalSearch)
        setupViewModel()
    }

    override fun onStart() {
        super.onStart()
        // Reserve top space for the search bar once its height is known, unless the view is gone by then
        binding.globalSearch.post {
            view ?: return@post
            // The requested top equals the measured bar height, for example a 56px bar adds 56px
            // of top padding under this key.
            paddings.requestAdditional(ExternalPaddings(top = binding.globalSearch.height), paddingKey)
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the request in onStart, so the extra space is held only while the fragment is
        // started.
        paddings.release(paddingKey)
    }

    private fun setupViewModel() {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            model.effectFlow.collect { effect ->
                when (effect) {
                    MapWelcomeViewEffect.ClearSearch -> {
                        binding.globalSearch.clearView()
                    }
                    is MapWelcomeViewEffect.SelectedMapRoutePoi -> {
                        mapViewModel.searchPois.selectedMapRoutePoi(effect.poi)
                    }
                }
            }
        }
    }

    private fun setupSearch(globalSearch: WelcomeScreenGlobalSearch) {
        globalSearch.findViewById<ImageView>(R.id.menu_view).onClick {
            drawerMenuView.openMenu()
        }
        // Restores a selection kept in the model, for example after rotation, before
        // setOnResultSelected is registered below.
        model.selectedResult?.let { globalSearch.selectResult(it) }
        globalSearch.findViewById<DefaultQueryView>(R.id.global_search_query).also { queryView ->
            with(queryView) {
                strokeWidth = dip(0)
                radius = dipF(4)
                cardElevation = dipF(10)
            }
        }.apply {
            // Collection pauses while the view is below STARTED; each query is answered by
            // model.getResult and the results are submitted back to the bar.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                globalSearch.getQueryFlow().collect {
                    globalSearch.submitResults(model.getResult(it))
                }
            }
        }
        // Only places and OSM results are stored as selectedResult. A trip loads a route and
        // leaves the stored selection as it was, and any other result type is ignored.
        globalSearch.setOnResultSelected { result: SearchResult ->
            when (result) {
                is SearchResultTrip -> {
                    mapViewModel.loadMapRoute(TreespotTripMapRouteLoader(result.id), MapRouteLoadSource.SEARCH_RESULT_SELECTED)
                }
                is SearchResultPlace -> {
                    model.selectedResult = result
                    model.handleSelectedPlace(result)
                }
                is OsmSearchResult -> {
                    model.selectedResult = result
                    model.handleSelectedOsmPoi(result)
                }
            }
        }
        // Clears both the stored selection and the map's POI selection, so a later restore does
        // not bring back a removed result.
        globalSearch.setOnResultOrQueryRemoved {
            model.selectedResult = null
            mapViewModel.searchPois.selectedResultRemoved()
        }
    }
}
