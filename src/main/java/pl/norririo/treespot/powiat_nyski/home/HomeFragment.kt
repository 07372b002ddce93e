/*
 * Home screen fragment that ties scrolling to a logo animation, shows three recommendation widgets
 * and passes the widgets' and shortcuts' navigation callbacks to the parent activity's app
 * navigation. When the view state is restored, it hooks the scroll listener, asks the shared view
 * model to load, and then binds each widget to its model in the view model. Every navigation
 * callback reads the navigation object from the provider at call time.
 */
package pl.norririo.treespot.powiat_nyski.home

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ScrollView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.framework.core.id.Id
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.treespot.appGuide.place.recommended.RecommendedPlaceListPort
import pl.norririo.treespot.appGuide.trip.recommended.RecommendedTripListPort
import pl.norririo.treespot.appGuide.util.prepareStatusBar
import pl.norririo.treespot.appQuest.list.thumbnail.ThumbnailQuestListPort
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.powiat_nyski.R
import pl.norririo.treespot.powiat_nyski.home.shortcuts.ShortcutsPort
import pl.norririo.treespot.powiat_nyski.home.widgets.widget1.Widget1
import pl.norririo.treespot.powiat_nyski.home.widgets.widget2.Widget2
import pl.norririo.treespot.powiat_nyski.home.widgets.widget3.Widget3

class HomeFragment : Fragment(R.layout.fragment_home),
    RecommendedPlaceListPort,
    ShortcutsPort,
    RecommendedTripListPort,
    ThumbnailQuestListPort {

    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate<AppNavigationProvider>()

    /**
     * sharedViewModel scopes the view model to the host activity, so the widget models and their
     * loaded state outlive this fragment's view.
     */
    private val viewModel by sharedViewModel<HomeViewModel>()

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Scrolling drives the logo MotionLayout's progress. The listener joins the window's
        // observer, so it is removed there when the scroll view leaves the window.
        val onScrollChanged = object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                // The callback can fire while the fragment has no view; returning here keeps the
                // requireView calls below from throwing.
                view?.findViewById<ScrollView>(R.id.home_scroll_view) ?: return

                fun calcPerc(scrollY: Int, max: Int): Float {
                    // Fraction of the range, capped at 1: scrollY 300 with max 600 gives 0.5, and
                    // scrollY 900 with max 600 gives 1.
                    return (scrollY.toFloat() / max).coerceAtMost(1f)
                }
                val scrollY = requireView().findViewById<ScrollView>(R.id.home_scroll_view).scrollY
                val maxScroll = requireView().findViewById<ScrollView>(R.id.home_scroll_view).maxScrollAmount
                val perc = calcPerc(scrollY, maxScroll)
                requireView().findViewById<MotionLayout>(R.id.logo).apply {
                    // Progress 0 shows the MotionLayout's start state and 1 its end state, so the
                    // logo moves along as the user scrolls.
                    progress = perc
                }
            }
        }
        requireView().findViewById<ScrollView>(R.id.home_scroll_view).apply {
            viewTreeObserver.addOnScrollChangedListener(onScrollChanged)
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) = Unit
                override fun onViewDetachedFromWindow(v: View) = v.viewTreeObserver.removeOnScrollChangedListener(onScrollChanged)
            })
        }
        // This runs on every view-state restore; the view model passes the load through its
        // executeOnce block under a fixed key.
        viewModel.load()
        // Each widget gets a layout section, its model from the shared view model and this
        // fragment as its port; it is given viewLifecycleOwner rather than the fragment, which
        // ties it to this view's lifecycle.
        Widget1(requireView().findViewById(R.id.recommended_places), viewModel.widget1Model, this).startListening(viewLifecycleOwner)
        Widget2(requireView().findViewById(R.id.recommended_trips), viewModel.widget2Model, this).startListening(viewLifecycleOwner)
        Widget3(requireView().findViewById(R.id.recommended_quests), viewModel.widget3Model, this).startListening(viewLifecycleOwner)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareStatusBar(requireActivity(), requireContext(), R.color.black)
    }

    /**
     * This is a getter and is not cached, so each call uses whatever appNavigation the provider
     * holds at that moment.
     */
    private val navigation get() = appNavigationProvider.appNavigation

    override fun navigateToPlaceDetail(placeId: ItemId) {
        navigation.openPlaceDetail(placeId)
    }

    override fun navigateToTripDetail(tripId: ItemId) {
        navigation.openTripDetail(tripId)
    }

    override fun openPlaces() {
        navigation.openPlaces()
    }

    override fun openTrips() {
        navigation.openTrips()
    }

    override fun openWeather() {
        navigation.openWeather()
    }

    override fun showFavourites() {
        navigation.openFavourites()
    }

    override fun showPostcard() {
        navigation.openPostcard()
    }

    override fun showQuests() {
        navigation.openQuests()
    }

    override fun openMap() {
        navigation.openMap()
    }

    override fun showSettings() {
        navigation.openSettings()
    }

    override fun openTouristBadges() {
        navigation.openTouristBadges()
    }

    override fun showAboutApp() {
        navigation.openAboutApp()
    }

    override fun navigateToQuestDetail(questId: Id) {
        navigation.openQuestDetail(questId)
    }

    /**
     * Goes to the same destination as showQuests, reached through a separate port method.
     */
    override fun openQuests() {
        navigation.openQuests()
    }
}
