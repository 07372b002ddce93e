package pl.norririo.library.globalSearchLibrary.globalSearchView.configuration

/** Which end buttons a query label may show. */
enum class ShowActionButtonPolicy(val canShowSearch: Boolean, val canShowRemove: Boolean) {
    SHOW_REMOVE_AND_SEARCH(true, true)
}
