/*
 * Routes the app's navigation requests inside the current activity by pushing destinations onto
 * the held NavController, each with a freshly built argument Bundle. Most open methods pass a
 * destination id and an optional bundle-filling lambda to startWithDestination, which fills the
 * bundle and then navigates. Trip detail and the map instead start MainMapFeatureEntryPoint with
 * the context, so they bypass the NavController. openHome pops the stack back rather than pushing
 * a new entry. Identifiers are converted to ItemId or QuestId before they are stored in the
 * bundle.
 */
package pl.norririo.treespot.powiat_nyski.navigation.appNav

import android.content.Context
import android.os.Bundle
import androidx.navigation.NavController
import pl.norririo.framework.core.destination.DestinationCreator
import pl.norririo.framework.core.id.Id
import pl.norririo.framework.guide.extensions.putSlug
import pl.norririo.library.view_utils_library.dip
import pl.norririo.treespot.appGuide.moduleConfiguration.GuideSettings
import pl.norririo.treespot.appMapComponent.features.mapRoute.loader.TreespotTripMapRouteLoader
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.powiat_nyski.R
import pl.norririo.treespot.powiat_nyski.mainMap.MainMapFeatureEntryPoint
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.putQuestId

class InsideActivityAppNav(
    private val navController: NavController,
    private val context: Context,
) : AppNavigation {

    override fun openPlaceDetail(placeId: Id) {
        startWithDestination(
            dest = R.id.feature_place_detail,
            modifyBundle = { bundle ->
                bundle.putItemId(placeId.toItemId())
            },
        )
    }

    override fun openTripDetail(tripId: Id) {
        // The trip id becomes an ItemId for the route loader, and the map entry point receives
        // that loader instead of a bundle.
        val loader = TreespotTripMapRouteLoader(tripId.toItemId())
        MainMapFeatureEntryPoint.WithMapRouteLoader(loader).start(context)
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
        // Pops back to emptyAppFragment with inclusive set to true, so that entry is removed as
        // well; if it is not on the back stack, NavController pops nothing.
        navController.popBackStack(R.id.emptyAppFragment, true)
    }

    override fun openSettings() {
        startWithDestination(R.id.feature_settings)
    }

    override fun openQuests() {
        startWithDestination(R.id.feature_quest_home)
    }

    override fun openAboutApp() {
        startWithDestination(
            dest = R.id.aboutAppFragment,
            modifyBundle = {
                it.putSlug("app-info")
            },
        )
    }

    override fun navigateWithCreator(destinationCreator: DestinationCreator) {
        // Each destination returned by the creator is navigated in list order, so a list of two
        // pushes two entries and the last one becomes visible; a destination with a null bundle is
        // opened with an empty one.
        destinationCreator.navigate().forEach { dest ->
            startWithDestination(
                dest = dest.id,
                modifyBundle = { bundle ->
                    dest.bundle?.let(bundle::putAll)
                },
            )
        }
    }

    override fun openPolicyPrivacy() {
        startWithDestination(R.id.policyPrivacyFragment)
    }

    override fun openAccessibilityStatement() {
        startWithDestination(R.id.accessibilityStatementFragment)
    }

    /**
     * modifyBundle defaults to a no-op, so destinations without arguments still get an empty
     * Bundle rather than null.
     */
    private fun startWithDestination(dest: Int, modifyBundle: (Bundle) -> Unit = {}) {
        val bundle = Bundle().apply {
            modifyBundle(this)
        }

        navController.navigate(dest, bundle)
    }

    override fun openMap() {
        // The default policy is built from context.dip(20); openMap(policy) skips this step and
        // uses the caller's policy as it is.
        val policy = CumulativeMapPolicy.createDefault(context.dip(20))
        MainMapFeatureEntryPoint.WithPolicy(policy).start(context)
    }

    override fun openMap(policy: CumulativeMapPolicy) {
        MainMapFeatureEntryPoint.WithPolicy(policy).start(context)
    }

    private fun Id.toItemId(): ItemId = ItemId.fromId(this)
}
