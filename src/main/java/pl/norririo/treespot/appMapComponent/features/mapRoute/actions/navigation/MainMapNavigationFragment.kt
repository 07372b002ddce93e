/*
 * Drives the on-map turn-by-turn navigation screen: it renders each view state from a shared
 * navigation view model into a pager of commands, page indicators, a bottom panel and summary
 * figures. It forwards command selections and camera requests to the host activity through a port.
 * Start and finish events from the view model switch three things together: text-to-speech, the
 * foreground navigation service and the mode of the user-location button. Speech is available only
 * after an engine data check comes back through the activity result; spoken commands from a flow
 * are then queued with pauses. Insets from a shared paddings repository are applied to the root
 * layout under this screen's own key.
 */
package pl.norririo.treespot.appMapComponent.features.mapRoute.actions.navigation

import android.content.Intent
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Locale
import java.util.UUID
import kotlin.time.Duration.Companion.seconds
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationTypes
import pl.norririo.library.navigationViewLibrary.NavigationPort
import pl.norririo.library.navigationViewLibrary.NavigationViewModel
import pl.norririo.library.navigationViewLibrary.generateTextToSpeech
import pl.norririo.library.navigationViewLibrary.pager.NavigationAdapter
import pl.norririo.library.navigationViewLibrary.pager.NavigationViewHolderManager
import pl.norririo.library.navigationViewLibrary.viewData.NavigationStatusViewEffect
import pl.norririo.library.navigationViewLibrary.viewData.NavigationViewState
import pl.norririo.library.view_utils_library.compoundClick
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.appMapComponent.R
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.MainMapPaddingsHolder
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.PaddingKey
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.PaddingsRepository
import pl.norririo.treespot.appMapComponent.features.map.MainMapAndroidViewModel
import pl.norririo.treespot.appMapComponent.features.mapRoute.actions.navigation.foregroundService.NavigationService
import pl.norririo.treespot.application_core.navigation.IndicatorView

/**
 * Every observer and listener is wired in onViewStateRestored against viewLifecycleOwner, so all
 * of them are rebuilt each time the view is recreated, while fields such as the adapter and the
 * skip flag live as long as the fragment.
 */
class MainMapNavigationFragment : Fragment(R.layout.fragment_main_map_navigation) {

    /**
     * Receives command selections, the active command points, and zoom and camera requests; it is
     * obtained through ParentActivityDelegate.
     */
    private val navigationPort: NavigationPort by ParentActivityDelegate()

    /**
     * Koin's sharedViewModel scopes this to the activity, so its state outlives this fragment's
     * view; the restart check in onViewStateRestored depends on that.
     */
    val navigationViewModel: NavigationViewModel by sharedViewModel()
    private val mainMapViewModel: MainMapAndroidViewModel by sharedViewModel()
    private val paddingHolder: MainMapPaddingsHolder by ParentActivityDelegate()
    /**
     * Key under which this screen's insets are observed in the paddings repository.
     */
    private val navigationPaddingKey = PaddingKey("navigation")
    private val paddings: PaddingsRepository get() = paddingHolder.paddings
    /**
     * Created once per fragment instance and reattached to each new pager, so command data set by
     * an earlier view stays in it.
     */
    private val adapter = NavigationAdapter(NavigationViewHolderManager())
    /**
     * Must match the request code that onActivityResult checks for the speech data check.
     */
    private val checkTtsDataRequestCode = 12302
    /**
     * Stays null until the engine check passes, and again after release; every use is a safe call,
     * so speech requested while it is null is dropped.
     */
    private var textToSpeech: TextToSpeech? = null
    private val userLocationViewModel: UserLocationViewModel by sharedViewModel()

    /**
     * Enabled from construction; it is registered with viewLifecycleOwner, so it is removed when
     * the view is destroyed.
     */
    private val onBackCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onManualClose()
        }

    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        setupPaddings()
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, onBackCallback)
        setupUserLocation()
        // The pager is new after view recreation, so the adapter that survives it has to be set
        // again.
        requireView().findViewById<ViewPager2>(R.id.commands_pager).adapter = adapter


        // The clicked position indexes the latest view state's commands; getOrNull turns an
        // out-of-range position or a missing state into a null point for the port.
        adapter.setOnViewClicked { _, i, _ ->
            navigationPort.onCurrentCommandSelected(navigationViewModel.viewStateData.value?.commands?.getOrNull(i)?.poi)
        }
        navigationViewModel.viewStateData.observeSkipNull(viewLifecycleOwner, ::renderView)

        // The click listener is replaced on each change, so the same button always switches to the
        // opposite state.
        navigationViewModel.soundEnabledLiveData.observeSkipNull(viewLifecycleOwner) { enabled ->
            if (enabled) {
                requireView().findViewById<ImageView>(R.id.sound_icon).setImageResource(R.drawable.ic_volume_on)
                requireView().findViewById<View>(R.id.sound).onClick { navigationViewModel.disableSound() }
            } else {
                requireView().findViewById<ImageView>(R.id.sound_icon).setImageResource(R.drawable.ic_volume_off)
                requireView().findViewById<View>(R.id.sound).onClick { navigationViewModel.enableSound() }
            }
        }
        navigationViewModel.panelStateLiveData.observeSkipNull(viewLifecycleOwner) { visible ->
            if (!visible || navigationViewModel.viewStateData.value?.commands?.isNotEmpty() != true) {
                requireView().findViewById<ImageView>(R.id.hide_top_panel_icon).setImageResource(R.drawable.ic_show)
                requireView().findViewById<TextView>(R.id.hide_top_panel).text = getString(R.string.show_top_panel)
                requireView().findViewById<ViewPager2>(R.id.commands_pager).hideView()
                requireView().findViewById<IndicatorView>(R.id.indicator_layout).hideView()
                requireView().findViewById<View>(R.id.hide_top_panel).onClick { navigationViewModel.showTopPanel() }
            } else {
                requireView().findViewById<ImageView>(R.id.hide_top_panel_icon).setImageResource(R.drawable.ic_hide)
                requireView().findViewById<TextView>(R.id.hide_top_panel).text = getString(R.string.hide_top_panel)
                requireView().findViewById<ViewPager2>(R.id.commands_pager).showView()
                requireView().findViewById<IndicatorView>(R.id.indicator_layout).showView()
                requireView().findViewById<View>(R.id.hide_top_panel).onClick { navigationViewModel.hideTopPanel() }
            }
        }
        // Collection runs in the view lifecycle scope, so it ends with the view, and speech from
        // an old view does not keep being queued.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            navigationViewModel.textToSpeechFlow.collect {
                textToSpeech?.speak(
                    it.nextCommand?.generateTextToSpeech(requireContext()) ?: if (it.isOutOfRoute) requireContext().getString(
                        R.string.you_are_out_of_route
                    ) else if (it.isFinished) requireContext().getString(R.string.end_of_the_route) else "",
                    TextToSpeech.QUEUE_ADD,
                    null,
                    UUID.randomUUID().toString()
                )
                // A silent gap of 2.seconds, which is 2000 ms, is queued after every utterance so
                // consecutive commands are spoken apart.
                textToSpeech?.playSilentUtterance(2.seconds.inWholeMilliseconds, TextToSpeech.QUEUE_ADD, UUID.randomUUID().toString())
            }
        }
        // observeEvent delivers each start or finish effect once, which is why the restart check
        // below has to look at hasBeenHandled.
        navigationViewModel.navigationStateEvent.observeEvent(viewLifecycleOwner) {
            when (it) {
                NavigationStatusViewEffect.NavigationFinished -> {
                    // On finish, speech and the service stop and the location button returns to
                    // its default state; start reverses all three.
                    releaseTextToSpeech()
                    hideNavigation()
                    NavigationService.stopService(requireContext())
                    userLocationViewModel.resetToDefaultState()
                }

                NavigationStatusViewEffect.NavigationStarted -> {
                    initTextToSpeech()
                    showNavigation()
                    NavigationService.startService(requireContext())
                    userLocationViewModel.setButtonState(UserLocationButtonState.FOLLOW_NAVIGATION)
                }
            }
        }
        // A view made again while navigation runs (configuration change, back stack) gets no
        // second start event, so it starts again the speech and service that onDestroyView stopped.
        if (navigationViewModel.viewStateData.value?.isNavigating == true && navigationViewModel.navigationStateEvent.value?.hasBeenHandled == true) {
            initTextToSpeech()
            NavigationService.startService(requireContext())
        }
        requireView().findViewById<View>(R.id.close).onClick { onManualClose() }
        // compoundClick binds the icon and its label to the same action, so tapping either one
        // zooms out and collapses the sheet.
        arrayOf(
            requireView().findViewById<View>(R.id.zoom_out_icon),
            requireView().findViewById<View>(R.id.zoom_out)
        ).compoundClick {
            navigationPort.zoomOutMap()
            collapsePanel()
        }
        arrayOf(
            requireView().findViewById<View>(R.id.reverse_icon),
            requireView().findViewById<View>(R.id.reverse_trip)
        ).compoundClick {
            // Unlike the other panel actions, reversing leaves the bottom sheet as it is.
            navigationViewModel.startReversed()

        }
        arrayOf(
            requireView().findViewById<View>(R.id.reset_camera_icon),
            requireView().findViewById<View>(R.id.reset_camera)
        ).compoundClick {
            navigationPort.resetCamera()
            // The location state is reset before FOLLOW_NAVIGATION is set, so following starts
            // from the default state rather than from whatever mode the button was in.
            userLocationViewModel.resetToDefaultState()
            userLocationViewModel.setButtonState(UserLocationButtonState.FOLLOW_NAVIGATION)
            collapsePanel()
        }
    }

    /**
     * Shared by the close button and system back: stops navigation, leaves this screen, then tells
     * the map it closed and sets the location button to IDLE. The screen is left first: the route
     * the map reloads may open its detail screen at once, which the pop would otherwise take off
     * again.
     */
    private fun onManualClose() {
        navigationViewModel.stop()
        findNavController().popBackStack()
        mainMapViewModel.navigationClosed()
        userLocationViewModel.setButtonState(UserLocationButtonState.IDLE, false)
    }

    private fun setupPaddings() {
        // Each emission overwrites all four paddings of the root layout; earlier values are not
        // merged in.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            paddings.observeFor(navigationPaddingKey).collect {
                requireView().findViewById<ConstraintLayout>(R.id.root_navigation_coordination_layout)
                    .setPadding(
                        it.left, it.top, it.right, it.bottom
                    )
            }
        }
    }

    private fun setupUserLocation() {
        // The location view model is started before its state is observed below.
        userLocationViewModel.start()
        val userLocationButton = requireView().findViewById<UserLocationButton>(R.id.navigation_user_location_button)
        requireView().findViewById<UserLocationButton>(R.id.navigation_user_location_button).onClick {
            userLocationViewModel.onUserLocationButtonClicked(false)
        }
        // Each state sets both the button's icon state and its rotation.
        userLocationViewModel.stateData.observeSkipNull(viewLifecycleOwner) {
            userLocationButton.setState(it.buttonStateUser)
            userLocationButton.rotation = it.rotation
        }
    }

    /**
     * Shared by every page callback that renderView creates. Once it is true it stays true for the
     * fragment's lifetime, so only the first onPageSelected seen after the fragment is created is
     * ignored.
     */
    var skippedOne = false
    /**
     * Holds the most recently registered callback so the next render can unregister it.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private fun collapsePanel() {
        // Used after zoom-out and camera reset so the map is not hidden behind the expanded sheet.
        BottomSheetBehavior.from(requireView().findViewById<ConstraintLayout>(R.id.sliding)).state =
            BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun initTextToSpeech() {
        // runCatching covers startActivityForResult throwing, for example when no activity handles
        // the check action; in that case only a toast is shown and speech stays off.
        runCatching {
            Intent().apply {
                action = TextToSpeech.Engine.ACTION_CHECK_TTS_DATA
                startActivityForResult(this, checkTtsDataRequestCode)
            }
        }.onFailure {
            toast(R.string.speech_generation_function_unavailable_on_your_device)
        }
    }

    /**
     * Only the speech data check is handled; other request codes go to the superclass alone.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == checkTtsDataRequestCode) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                val defaultLocale = Locale.getDefault()
                // The language is set in the init callback to the tag of the default locale read
                // before the engine was created.
                textToSpeech = TextToSpeech(context) {
                    textToSpeech?.language = Locale.forLanguageTag(defaultLocale.toLanguageTag())
                }
            } else {
                // If the check fails, the user is sent to install the speech data, but no engine
                // is created, so speech stays off until the next initTextToSpeech call.
                runCatching {
                    startActivity(Intent().apply {
                        action = TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA
                    })
                }.onFailure {
                    toast(R.string.speech_generation_function_unavailable_on_your_device)
                }
            }
        }
    }

    private fun releaseTextToSpeech() {
        // The engine is shut down and then nulled, so later speak calls do nothing and the next
        // init builds a fresh engine.
        textToSpeech?.shutdown()
        textToSpeech = null
    }


    /**
     * Called for every non-null view state, so its work runs again on every update, including a
     * new pager callback and a new binder.
     */
    fun renderView(viewState: NavigationViewState) {
        if (viewState.isNavigating) {
            showNavigation()
        }
        if (viewState.commands.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.hide_top_panel_icon).showView()
            requireView().findViewById<TextView>(R.id.hide_top_panel).showView()
            // A null panel state counts as hidden. Indicators appear only for more than one
            // command: three commands create three indicators, while one command hides them.
            if (navigationViewModel.panelStateLiveData.value == true) {
                requireView().findViewById<ViewPager2>(R.id.commands_pager).showView()
                if (viewState.commands.size > 1) {
                    createAndShowIndicators(viewState.commands.size)
                } else {
                    requireView().findViewById<IndicatorView>(R.id.indicator_layout).hideView()
                }
            }
            // notifyDataSetChanged follows onNewData so the whole list is rebound.
            adapter.onNewData(viewState.commands)
            adapter.notifyDataSetChanged()
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // The first selection is consumed by the flag; later ones report the selected
                    // command's point and move the indicator to match.
                    if (skippedOne) {
                        navigationPort.onCurrentCommandSelected(navigationViewModel.viewStateData.value?.commands?.getOrNull(position)?.poi)
                        requireView().findViewById<IndicatorView>(R.id.indicator_layout).select(position)
                    } else {
                        skippedOne = true
                    }
                }
            }.run {
                // The callback of the previous render is replaced, so each selection is handled once.
                val pager = requireView().findViewById<ViewPager2>(R.id.commands_pager)
                pageChangeCallback?.let(pager::unregisterOnPageChangeCallback)
                pageChangeCallback = this
                pager.registerOnPageChangeCallback(this)
            }


        } else {
            requireView().findViewById<ViewPager2>(R.id.commands_pager).hideView()
            requireView().findViewById<IndicatorView>(R.id.indicator_layout).hideView()
            requireView().findViewById<ImageView>(R.id.hide_top_panel_icon).hideView()
            requireView().findViewById<TextView>(R.id.hide_top_panel).hideView()
        }
        // Called on every render, including with an empty list, so the port's active points follow
        // the current commands.
        navigationPort.setActiveCommands(viewState.commands.map { it.poi })
        // A new binder wraps the current view on each render. A null navigation type falls back to
        // bike.
        AppNavigationViewBinder(
            requireView()
        ).apply {
            setNavigation(
                viewState.isNavigating,
                viewState.isError,
                viewState.type ?: NavigationTypes.bike,
                false
            )
            bindDistanceToEnd(
                startNavigation = viewState.isNavigating,
                distanceToEnd = viewState.distanceToFinish
            )
            bindTimeToEnd(
                startNavigation = viewState.isNavigating,
                time = viewState.currentTimeToFinish
            )
            bindCurrentSpeed(
                startNavigation = viewState.isNavigating,
                currentSpeed = viewState.currentSpeedKmH
            )
            bindInfoText(
                isFinished = viewState.isFinished,
                isError = viewState.isError,
                locationError = viewState.locationError
            )
            (bindWalkTimeToEnd(time = viewState.timeToFinishWalk))
            (bindBikeTimeToEnd(time = viewState.timeToFinishBike))
            (bindCarTimeToEnd(viewState.timeToFinishCar))
        }
    }


    /**
     * The indicators are rebuilt for the given count before being made visible.
     */
    private fun createAndShowIndicators(size: Int) {
        requireView().findViewById<IndicatorView>(R.id.indicator_layout).create(size)
        requireView().findViewById<IndicatorView>(R.id.indicator_layout).showView()
    }

    /**
     * Only the layout and bottom panel are shown here; the pager's visibility is left to
     * renderView and the panel observer.
     */
    private fun showNavigation() {
        requireView().findViewById<CoordinatorLayout>(R.id.navigation_layout).showView()
        AppNavigationViewBinder(requireView())
            .showBottomPanel()
    }

    private fun hideNavigation() {
        // Unlike showNavigation, this also hides the pager and indicators.
        requireView().findViewById<CoordinatorLayout>(R.id.navigation_layout).hideView()
        requireView().findViewById<ViewPager2>(R.id.commands_pager).hideView()
        requireView().findViewById<IndicatorView>(R.id.indicator_layout).hideView()
        AppNavigationViewBinder(requireView()).hideBottomPanel()
    }


    override fun onDestroyView() {
        // Speech and the foreground service are stopped whenever the view goes away, not only when
        // navigation finishes; a new view of a running navigation starts them again.
        releaseTextToSpeech()
        // The service is stopped before the super call, while requireContext still returns the
        // attached context.
        NavigationService.stopService(requireContext())
        super.onDestroyView()

    }

}
