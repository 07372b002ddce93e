/*
 * Declares the screens the app can open, some by item Id, plus a generic route through a
 * DestinationCreator.
 */
package pl.norririo.treespot.application_core.app

import pl.norririo.framework.core.destination.DestinationCreator
import pl.norririo.framework.core.id.Id
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy

interface AppNavigation {


    /**
     * Opens the map with a given CumulativeMapPolicy; a parameterless openMap is declared as well.
     */
    fun openMap(policy: CumulativeMapPolicy)
    fun openPlaces()
    fun openHome()
    fun openPlaceDetail(placeId: Id)
    fun openTripDetail(tripId: Id)
    fun openTrips()
    fun openFavourites()
    fun openWeather()
    fun openPostcard()
    fun openQuests()
    fun openQuestDetail(questId:Id)
    fun openMap()
    fun openTouristBadges()
    fun openAccessibilityStatement()
    fun openPolicyPrivacy()
    fun openAboutApp()
    fun openSettings()
    fun navigateWithCreator(destinationCreator: DestinationCreator)



}
