/*
 * Abstract fragment for the find-route panel; subclasses supply the view model and the status
 * view. In onViewCreated, the fragment wires clicks, search callbacks and LiveData observers to
 * them. The labels, deletes and images lists address the fields by the same index as
 * SearchFieldId.values(), and start and end have no delete button. The back press closes the
 * search only while a query is open.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.findRoutePanelUiLibrary.queryLabel.FindRouteQueryLabelView
import pl.norririo.library.findRoutePanelUiLibrary.status.FindRoutePanelStateView
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.state.FindRouteTopPanelState
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.state.SearchFieldId
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.state.SearchViewState
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.treespot.appMapComponent.R
import pl.norririo.treespot.appMapComponent.databinding.FragmentFindRoutePannelBinding

/**
 * The find-route panel over the map: its fields, the search for the focused one and the route
 * status below them ([findRoutePanelStateView]), all driven by [model].
 */
abstract class FindRouteTopPanelFragment : Fragment(R.layout.fragment_find_route_pannel) {
    abstract val model: FindRouteTopPanelViewModel
    abstract val findRoutePanelStateView: FindRoutePanelStateView
    /**
     * Bound once per view through lazyFragment and dropped when the view is destroyed, so use it
     * only while the view exists.
     */
    protected val binding by lazyFragment { FragmentFindRoutePannelBinding.bind(requireView()) }

    /** The field labels in route order (SearchFieldId order). */
    protected val labels: List<FindRouteQueryLabelView>
        get() = with(binding) {
            // Index 0 is the start and the last index the destination.
            listOf(findRouteStartLabel, findRouteAdditionalLabel1, findRouteAdditionalLabel2, findRouteAdditionalLabel3, findRouteAdditionalLabel4, findRouteEndLabel)
        }
    private val deletes
        get() = with(binding) {
            // null at start and end, which cannot be removed, so callers use ?. on these entries.
            listOf(null, findRouteAdditionalDelete1, findRouteAdditionalDelete2, findRouteAdditionalDelete3, findRouteAdditionalDelete4, null)
        }
    private val images
        get() = with(binding) {
            listOf(findRouteStartImage, findRouteAdditionalImage1, findRouteAdditionalImage2, findRouteAdditionalImage3, findRouteAdditionalImage4, findRouteEndImage)
        }

    /**
     * Disabled until renderSearchViewState sees Querying, so back works normally otherwise.
     */
    private val closeSearchCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = model.closeSearch()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered with the view lifecycle, so it is removed along with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, closeSearchCallback)
        // The status view is added under this layout, so it must not have another parent yet.
        binding.resultPanelContainer.addView(findRoutePanelStateView.view)
        with(findRoutePanelStateView) {
            // The status view's callbacks go straight to the model.
            onRetryClicked = model::onRetryClicked
            onReadyClicked = model::onReadyClicked
            onNavigationTypeChanged = model::onNavigationTypeChanged
        }
        // Start and end get their own hints; every field between them gets the stop hint.
        labels.forEachIndexed { i, label ->
            label.hint = getString(if (i == 0) R.string.find_route_start_hint else if (i == labels.lastIndex) R.string.find_route_end_hint else R.string.find_route_stop_hint)
            // Index i maps to SearchFieldId.values()[i], so labels must stay in enum order.
            label.onClick { model.fieldClicked(SearchFieldId.values()[i]) }
        }
        // Same index mapping, and the null entries for start and end get no listener.
        deletes.forEachIndexed { i, delete -> delete?.onClick { model.removePoint(SearchFieldId.values()[i]) } }
        binding.findRouteAddPoint.onClick { model.addPoint() }
        // The model runs the search for each typed query and files a chosen result under the field
        // being searched.
        binding.globalSearch.setOnQueryChanged(model::queryChanged)
        binding.globalSearch.setOnResultSelected(model::resultSelected)
        // Results arrive back through resultsData.
        model.resultsData.observe(viewLifecycleOwner) { binding.globalSearch.submitResults(it) }
        model.stateData.observe(viewLifecycleOwner, ::renderState)
        model.searchViewStateData.observe(viewLifecycleOwner, ::renderSearchViewState)
        // A null panel state hides the container and divider; any other state shows them and is
        // rendered.
        model.panelStateData.observe(viewLifecycleOwner) { state ->
            binding.resultPanelContainer.setVisibilityBoolean(state != null)
            binding.resultDivider.setVisibilityBoolean(state != null)
            state?.let(findRoutePanelStateView::render)
        }
    }

    private fun renderState(state: FindRouteTopPanelState) {
        // getValue throws if statesMap lacks any SearchFieldId, so it must hold them all.
        val fields = SearchFieldId.values().map { state.statesMap.getValue(it) }
        fields.forEachIndexed { i, field ->
            labels[i].setVisibilityBoolean(field.isVisible)
            images[i].setVisibilityBoolean(field.isVisible)
            deletes[i]?.setVisibilityBoolean(field.isVisible)
            labels[i].render(field.selectedResult)
        }
        // The add button shows while at least one field is hidden; addPoint reveals the first one.
        binding.findRouteAddPoint.setVisibilityBoolean(fields.any { !it.isVisible })
    }

    /**
     * Open for subclasses. An override that skips this body loses back handling and search
     * visibility.
     */
    open fun renderSearchViewState(it: SearchViewState) {
        val querying = it is SearchViewState.Querying
        closeSearchCallback.isEnabled = querying
        binding.globalSearch.setVisibilityBoolean(querying)
        // open is called for every Querying state, so also on each field click.
        if (querying) binding.globalSearch.open()
    }
}
