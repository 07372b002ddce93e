/*
 * Serves the same navigation requests from outside AppActivity, where there is no NavController,
 * by launching AppActivity with an Intent instead. Each screen request goes through
 * startWithDestination. It builds a Bundle from the optional lambda, adds the destination id with
 * putNavigationDestination and passes the bundle as the Intent's extras, so AppActivity receives
 * both the target and its arguments. Trip detail and map requests start MainMapFeatureEntryPoint
 * directly. openHome always throws, because this class has no back stack to pop.
 */
package pl.norririo.treespot.powiat_nyski.navigation.appNav

import android.content.Context
import android.content.Intent
import android.os.Bundle
import pl.norririo.framework.core.destination.DestinationCreator
import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.framework.core.id.Id
import pl.norririo.library.view_utils_library.dip
import pl.norririo.treespot.appGuide.moduleConfiguration.GuideSettings
import pl.norririo.treespot.appMapComponent.features.mapRoute.loader.TreespotTripMapRouteLoader
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.powiat_nyski.R
import pl.norririo.treespot.powiat_nyski.mainMap.MainMapFeatureEntryPoint
import pl.norririo.treespot.powiat_nyski.navigation.AppActivity
import pl.norririo.treespot.powiat_nyski.navigation.putNavigationDestination
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.putQuestId

class OutsideActivityAppNav(
    private val context: Context,
) : AppNavigation {

    override fun openAboutApp() {
        // No slug is put in the bundle here, so only the destination id reaches AppActivity.
        startWithDestination(dest = R.id.aboutAppFragment)
    }

    override fun openPolicyPrivacy() {
        startWithDestination(R.id.policyPrivacyFragment)
    }

    override fun openAccessibilityStatement() {
        startWithDestination(R.id.accessibilityStatementFragment)
    }

    override fun openPlaceDetail(placeId: Id) {
        startWithDestination(
            dest = R.id.feature_place_detail,
            modifyBundle = { bundle ->
                bundle.putItemId(placeId.toItemId())
            },
        )
    }

    override fun openQuestDetail(questId: Id) {
        startWithDestination(
            dest = R.id.feature_quest_detail,
            modifyBundle = { bundle ->
                bundle.putQuestId(QuestId(questId.rawValue))
            },
        )
    }

    override fun openTouristBadges() {
        startWithDestination(
            dest = R.id.feature_article_detail,
            modifyBundle = { bundle ->
                bundle.putItemId(ItemId(GuideSettings.TOURIST_BADGES_ARTICLE_ID))
            },
        )
    }

    override fun openPostcard() {
        startWithDestination(
            dest = R.id.feature_postcard,
        )
    }

    override fun openWeather() {
        startWithDestination(
            dest = R.id.baseWeatherFragment,
        )
    }

    override fun openTripDetail(tripId: Id) {
        // Like the map requests, this bypasses AppActivity and hands the converted ItemId to a
        // route loader.
        val loader = TreespotTripMapRouteLoader(tripId.toItemId())
        MainMapFeatureEntryPoint.WithMapRouteLoader(loader).start(context)
    }

    override fun openPlaces() {
        startWithDestination(R.id.feature_places)
    }

    override fun openTrips() {
        startWithDestination(R.id.feature_trips)
    }

    override fun openFavourites() {
        startWithDestination(R.id.feature_favourites)
    }

    override fun openHome() {
        // error throws an IllegalStateException with this message, so any caller that reaches
        // openHome through this class fails at run time.
        error("In single stack you should never open home screen. Maybe you are looking for popBackStack")
    }

    override fun openSettings() {
        startWithDestination(R.id.feature_settings)
    }

    override fun openMap() {
        // The default policy is built from context.dip(20), while openMap(policy) uses the
        // caller's policy unchanged.
        val policy = CumulativeMapPolicy.createDefault(context.dip(20))
        MainMapFeatureEntryPoint.WithPolicy(policy).start(context)
    }

    override fun openMap(policy: CumulativeMapPolicy) {
        MainMapFeatureEntryPoint.WithPolicy(policy).start(context)
    }

    override fun openQuests() {
        startWithDestination(R.id.feature_quest_home)
    }

    override fun navigateWithCreator(destinationCreator: DestinationCreator) {
        // Each destination from the creator launches its own AppActivity, so a list of three
        // starts three activities in order; a null bundle leaves only the destination id in the
        // extras.
        destinationCreator.navigate().forEach { dest ->
            startWithDestination(
                dest = dest.id,
                modifyBundle = { bundle ->
                    dest.bundle?.let(bundle::putAll)
                },
            )
        }
    }

    private fun startWithDestination(dest: Int, modifyBundle: (Bundle) -> Unit = {}) {
        val bundle = Bundle().apply {
            // The caller's entries go in first and the destination id is written after them, so if
            // a bundle from navigateWithCreator used the same key, the id put here is the one
            // kept.
            modifyBundle(this)
            putNavigationDestination(dest)
        }
        val intent = Intent(context, AppActivity::class.java).apply {
            // The bundle's entries are copied into the Intent's extras, which is how AppActivity
            // receives them.
            putExtras(bundle)
        }
        context.startWithDefaultAnimation(intent)
    }

    private fun Id.toItemId(): ItemId = ItemId.fromId(this)
}
