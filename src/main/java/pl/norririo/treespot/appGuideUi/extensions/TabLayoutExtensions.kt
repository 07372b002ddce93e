/*
 * Wraps the three-callback tab listener in one lambda; only a selection reaches block.
 */
package pl.norririo.treespot.appGuideUi.extensions

import com.google.android.material.tabs.TabLayout

/** Calls block with each newly selected tab. */
fun TabLayout.addOnSelectedListener(block: (TabLayout.Tab?) -> Unit) {
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) = block(tab)
        // Unselection and reselection do nothing, so tapping the selected tab again does not call
        // block.
        override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
        override fun onTabReselected(tab: TabLayout.Tab?) = Unit
    })
}
