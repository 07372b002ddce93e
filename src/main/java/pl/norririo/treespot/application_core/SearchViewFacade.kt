/*
 * Wraps an AppCompat SearchView. Every change of query text is forwarded to the given callback.
 * prepareSearchView restyles the inner text field and icons, and collapseOnBack lets the back
 * button collapse an expanded search menu item. The text listener is attached in the constructor.
 * The other two calls are optional and independent of each other. collapseOnBack keeps a back
 * callback registered only while the item is expanded.
 */
package pl.norririo.treespot.application_core

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.MenuItem
import android.widget.EditText
import android.widget.ImageView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

class SearchViewFacade(private val searchView: SearchView, private val onQueryListener: (String) -> Unit) {

    init {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submission to the SearchView's default handling; queries
            // reach the callback only through text changes.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // A null text is passed on as an empty string, so the callback always receives a
                // non-null value.
                onQueryListener.invoke(newText.orEmpty())
                return false
            }
        })
    }

    @SuppressLint("PrivateResource")
    fun prepareSearchView(
        textColor: Int,
        hintColor: Int,
        closeButtonColor: Int,
        hintText: String = searchView.context.getString(R.string.search) + "..."
    ) {
        searchView.queryHint = hintText
        // Not iconifying by default keeps the text field visible at once, instead of showing only
        // the search icon.
        searchView.setIconifiedByDefault(false)
        // The child views are found by AppCompat's internal ids, which is why the PrivateResource
        // lint warning is suppressed.
        val searchEditText: EditText =
            searchView.findViewById(androidx.appcompat.R.id.search_src_text)
        val searchCloseButton: ImageView =
            searchView.findViewById(androidx.appcompat.R.id.search_close_btn)
        val searchMagIcon: ImageView =
            searchView.findViewById(androidx.appcompat.R.id.search_mag_icon)
        searchEditText.setTextColor(textColor)
        searchEditText.setHintTextColor(hintColor)
        searchCloseButton.imageTintList = ColorStateList.valueOf(closeButtonColor)
        // Clearing the drawable hides the magnifier icon beside the text field.
        searchMagIcon.setImageDrawable(null)
    }

    fun collapseOnBack(
        searchItem: MenuItem?,
        activity: FragmentActivity,
        viewLifecycleOwner: LifecycleOwner,
        onExpandChanged: (Boolean) -> Unit
    ) {
        // A null menu item makes the whole call a no-op.
        searchItem ?: return
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            private var backCallback: OnBackPressedCallback? = null

            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                // While expanded, back collapses the search item instead of leaving the screen
                val callback = object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        searchItem.collapseActionView()
                    }
                }
                // Binding the callback to viewLifecycleOwner lets the dispatcher drop it when that
                // lifecycle is destroyed, even if the item never collapses.
                activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
                backCallback = callback
                onExpandChanged(true)
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // Removing the callback on collapse restores normal back navigation. Returning
                // true lets the collapse go ahead.
                backCallback?.remove()
                backCallback = null
                onExpandChanged(false)
                return true
            }
        })
    }

}
