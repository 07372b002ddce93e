/*
 * Drives the navigation bottom panel from values the navigation screen pushes in. setNavigation
 * sets the panel colour, its dimming and which travel-mode icon is active. Each bind method writes
 * one text field, and showBottomPanel and hideBottomPanel toggle the whole panel. Every method
 * writes through one NavigationPanelBinding bound at construction, and a missing value is shown as
 * "--".
 */
package pl.norririo.treespot.appMapComponent.features.mapRoute.actions.navigation

import android.view.View
import android.widget.TextView
import java.util.Locale
import kotlin.time.Duration
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationType
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationTypes
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.duration.extensions.toStringMinute
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appMapComponent.R
import pl.norririo.treespot.appMapComponent.databinding.NavigationPanelBinding

/** Fills the navigation screen's bottom panel (navigation_panel) from the navigation state. */
internal class AppNavigationViewBinder(view: View) {
    /**
     * Binds to the view with id sliding inside the given view, so that view must exist when the
     * binder is constructed.
     */
    private val binding = NavigationPanelBinding.bind(view.findViewById(R.id.sliding))

    /** [compact] hides the walk, bike and car times. */
    fun setNavigation(isNavigating: Boolean, isError: Boolean, type: NavigationType, compact: Boolean) {
        binding.navigationBg.setBackgroundColor(
            loadColor(binding.root.context, if (isError) R.color.navigation_off_route else R.color.brand_primary)
        )
        // While not navigating, the panel keeps its colour but is dimmed to 40% opacity.
        binding.navigationBg.alpha = if (isNavigating) 1f else 0.4f
        binding.imageWalk.isActivated = type == NavigationTypes.foot
        // Bike is activated for every type other than foot, so exactly one of the two icons is
        // activated at a time.
        binding.imageBike.isActivated = type != NavigationTypes.foot
        listOf(binding.imageWalk, binding.textWalk, binding.imageBike, binding.textBike, binding.textSeparator, binding.imageCar, binding.textCar)
            .forEach { it.setVisibilityBoolean(!compact) }
    }

    /**
     * When startNavigation is false, the value is dropped, so the field reads "--" until
     * navigation starts; bindTimeToEnd and bindCurrentSpeed work the same way.
     */
    fun bindDistanceToEnd(startNavigation: Boolean, distanceToEnd: Distance?) =
        binding.distanceToEnd.show(distanceToEnd?.takeIf { startNavigation }?.toStringKmMetres())

    fun bindTimeToEnd(startNavigation: Boolean, time: Duration?) =
        binding.timeToEnd.show(time?.takeIf { startNavigation }?.toStringMinute())

    /**
     * Locale.US makes the number format independent of the device locale, and %.0f rounds to whole
     * numbers, e.g. 12.6 becomes "13 km/h".
     */
    fun bindCurrentSpeed(startNavigation: Boolean, currentSpeed: Double?) =
        binding.speedText.show(currentSpeed?.takeIf { startNavigation }?.let { String.format(Locale.US, "%.0f km/h", it) })

    fun bindInfoText(isFinished: Boolean, isError: Boolean, locationError: Boolean) {
        // The checks run in priority order: a finished route wins over off-route, and off-route
        // wins over a location error. For example, isError and locationError both true show the
        // out-of-route text. With none set, the view is hidden and its previous text is left in
        // place.
        val text = when {
            isFinished -> R.string.end_of_the_route
            isError -> R.string.you_are_out_of_route
            locationError -> R.string.navigation_location_unavailable
            else -> null
        }
        binding.infoText.setVisibilityBoolean(text != null)
        text?.let(binding.infoText::setText)
    }

    fun bindWalkTimeToEnd(time: Duration?) = binding.textWalk.show(time?.toStringMinute())

    fun bindBikeTimeToEnd(time: Duration?) = binding.textBike.show(time?.toStringMinute())

    fun bindCarTimeToEnd(time: Duration?) = binding.textCar.show(time?.toStringMinute())

    fun showBottomPanel() = binding.root.showView()

    fun hideBottomPanel() = binding.root.hideView()

    private fun TextView.show(value: String?) {
        text = value ?: "--"
    }
}
