/*
 * Gets the BottomSheetBehavior from this view's layout params, and throws when there is none.
 */
package pl.norririo.library.view_utils_library.views.bottomSheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

fun View.getBottomSheetBehavior(): BottomSheetBehavior<View> = BottomSheetBehavior.from(this)
