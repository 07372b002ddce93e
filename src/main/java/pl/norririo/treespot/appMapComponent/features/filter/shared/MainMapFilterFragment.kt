/*
 * Shows the main-map filter screen and hands the user's choice to the trip and place filter view
 * models. Both view models are scoped to the activity, so the fragment shares their state with the
 * rest of the activity. Once the view state is restored, the fragment wires up back navigation and
 * applies padding updates to the map root. It also sets the confirm button to call confirmed on
 * both view models before leaving the screen.
 */
package pl.norririo.treespot.appMapComponent.features.filter.shared

import android.os.Bundle
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.flow.collect
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appMapComponent.R
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.MainMapPaddingsHolder
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.PaddingKey
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.PaddingsRepository
import pl.norririo.treespot.appMapComponent.databinding.FragmentMainMapFilterBinding
import pl.norririo.treespot.appMapComponent.features.filter.place.MainMapPlaceFilterViewModel
import pl.norririo.treespot.appMapComponent.features.filter.trip.MainMapTripFilterViewModel

class MainMapFilterFragment : Fragment(R.layout.fragment_main_map_filter) {
    /**
     * Bound lazily from requireView, so it must only be read while a view exists.
     */
    private val binding by lazyFragment { FragmentMainMapFilterBinding.bind(requireView()) }
    private val paddingHolder by ParentActivityDelegate<MainMapPaddingsHolder>()
    /**
     * Getter reads the holder on every access, so it resolves through the parent activity each
     * time it is used.
     */
    private val paddingsRepository: PaddingsRepository get() = paddingHolder.paddings
    private val paddingKey = PaddingKey("filter")
    /**
     * The activity is passed as both store owner and state owner, so this instance is the same one
     * other fragments in the activity receive.
     */
    private val tripFilterViewModel by sharedViewModel<MainMapTripFilterViewModel>(
        owner = {
            ViewModelOwner.from(
                requireActivity(),
                requireActivity()
            )
        }
    )
    private val placeFilterViewModel by sharedViewModel<MainMapPlaceFilterViewModel>(
        owner = {
            ViewModelOwner.from(
                requireActivity(),
                requireActivity()
            )
        }
    )

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Tied to viewLifecycleOwner, so the callback is removed when this view is destroyed. Back
        // then pops the navigation stack rather than reaching the activity's default handling.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            findNavController().popBackStack()
        }

        // Collection runs in the view's scope, so it stops when the view is destroyed. Each
        // emitted padding for the "filter" key overwrites all four sides of mapRoot.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            paddingsRepository.observeFor(paddingKey).collect { paddings ->
                binding.mapRoot.setPadding(paddings.left, paddings.top, paddings.right, paddings.bottom)
            }
        }

        binding.confirmButton.onClick {
            // Both filters are confirmed before popBackStack, so their state is updated while this
            // screen is still on the stack.
            tripFilterViewModel.confirmed()
            placeFilterViewModel.confirmed()
            findNavController().popBackStack()
        }
    }
}
