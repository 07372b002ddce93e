/*
 * Hosts the weather library's screen inside a portrait-only page with its own status bar colour
 * and a collapsing toolbar. onCreate builds the weather Api from the application's base URL and
 * the first entry of the base camera settings, then adds a WeatherFragment for it to the layout's
 * container. onViewCreated then locks the orientation, colours the status bar and wires the
 * toolbar.
 */
package pl.norririo.treespot.appGuide.weather

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.android_weather_library.Api
import pl.norririo.library.android_weather_library.screen.WeatherFragment
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.util.prepareStatusBar
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar

class BaseWeatherFragment : Fragment(R.layout.fragment_base_weather) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        requireActivity().prepareStatusBar(requireContext(), R.color.flamingo)
        prepareToolbar()
    }

    private fun prepareToolbar() {
        // Each step looks the toolbar up again in the inflated view, and all of them target the
        // same R.id.toolbar.
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).setMenu(R.menu.menu_basic)
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).title = getString(R.string.weather)
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar)
            .setOnNavigationClick { requireActivity().onBackPressed() }
        // The drawer opens only when the hosting activity is a DrawerMenuView. Otherwise the click
        // does nothing, but returning true still marks it as handled.
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).menu.findItem(R.id.menu_drawer)
            .setOnMenuItemClickListener {
                (requireActivity() as? DrawerMenuView)?.openMenu()
                true
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built on every creation, even after a recreation when no new child is added and the Api
        // goes unused.
        val api = Api(
            TreespotApplication.baseUrl,
            TreespotApplication.settings.baseCameraUpdateIngredients.first.latitude,
            TreespotApplication.settings.baseCameraUpdateIngredients.first.longitude
        )
        // The weather screen is this fragment's child, added once: after a recreation the child
        // fragment manager restores it. commitAllowingStateLoss lets this commit run even after
        // state is saved.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.fragment_weather_container, WeatherFragment.newInstance(api))
                .commitAllowingStateLoss()
        }
    }
}
