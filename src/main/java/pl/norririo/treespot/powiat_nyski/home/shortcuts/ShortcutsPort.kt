/*
 * Navigation actions requested by shortcut taps; ShortcutsFragment obtains an implementation
 * through ParentFragmentDelegate.
 */
package pl.norririo.treespot.powiat_nyski.home.shortcuts

interface ShortcutsPort {

    fun openPlaces()

    fun openTrips()

    fun openMap()

    fun openWeather()

    fun showFavourites()

    fun showPostcard()

    fun showQuests()

    fun openTouristBadges()

    fun showSettings()

    fun showAboutApp()

}
