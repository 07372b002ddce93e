package pl.norririo.treespot.powiat_nyski.mainMap

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior

import pl.norririo.library.view_utils_library.fadeIn
import pl.norririo.library.view_utils_library.fadeOut
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.ExternalPaddings
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.PaddingKey
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.PaddingsRepository

class MainMapBottomSheet(private val bottomSheet: FrameLayout, private val paddings: PaddingsRepository) {

    private val behavior = BottomSheetBehavior.from(bottomSheet)
    private var isHidden: Boolean = true

    fun setup(savedInstanceState: Bundle?) {
        // Before each frame, the map's buttons and panels are asked to keep clear of the sheet's
        // visible height (none while hidden).
        bottomSheet.viewTreeObserver.addOnPreDrawListener {
            val visibleHeight = if (isHidden) 0 else (bottomSheet.parent as View).height - bottomSheet.top
            paddings.requestAdditional(ExternalPaddings(bottom = visibleHeight), PaddingKey("mapRoute"))
            true
        }
        // The behaviour's settings are not restored, so they are set after a restore too, and
        // before a route can show the sheet.
        behavior.isFitToContents = false
        // With fit-to-contents off, half-expanded height is this share of the parent, e.g.
        // 2000 px gives 930 px.
        behavior.halfExpandedRatio = 0.465f
        // Deferred through the view's message queue so it runs after the current layout pass.
        bottomSheet.post {
            // A sheet already shown by then (a deep link's route) or restored shown (not
            // collapsed) stays shown; any other is hidden.
            if (isHidden && (savedInstanceState == null || behavior.state == BottomSheetBehavior.STATE_COLLAPSED)) hide() else isHidden = false
        }
    }

    private fun toHalfExpanded(behavior: BottomSheetBehavior<*>) {
        if (behavior.state != BottomSheetBehavior.STATE_HALF_EXPANDED) {
            behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        }
    }

    private fun toCollapsed(behavior: BottomSheetBehavior<*>) {
        if (behavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    fun show() {
        // show does nothing when already visible; hide has no guard and always collapses and
        // fades.
        if (!isHidden) return
        bottomSheet.fadeIn()
        toHalfExpanded(behavior)
        isHidden = false
    }

    fun hide() {
        toCollapsed(behavior)
        bottomSheet.fadeOut()
        isHidden = true
    }
}
