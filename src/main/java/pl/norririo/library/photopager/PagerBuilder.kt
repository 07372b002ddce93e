/*
 * Collects a placeholder and an auto-scroll interval, and build hands them to a new
 * PhotoPagerFragment.
 */
package pl.norririo.library.photopager

import androidx.annotation.DrawableRes

class PagerBuilder {
    @DrawableRes
    private var placeholder = 0
    /**
     * 0 means no auto-scroll; setScrollable(false, x) resets it to 0.
     */
    private var scrollTimeMs = 0

    fun setPlaceholder(@DrawableRes placeholder: Int) = apply { this.placeholder = placeholder }

    /** With [scrollable], the pager turns to the next photo every [scrollTimeMs]. */
    fun setScrollable(scrollable: Boolean, scrollTimeMs: Int) = apply { this.scrollTimeMs = if (scrollable) scrollTimeMs else 0 }

    fun build() = PhotoPagerFragment().also {
        it.placeholder = placeholder
        it.scrollTimeMs = scrollTimeMs
    }
}
