/*
 * Checks three rules without the activity: how PaddingsRepository combines padding requests by key
 * level, how MainMapViewModel turns a map tap into a segment click or a plain click depending on
 * zoom, and how RouteAttributesCalculator sums climbs and drops. Each test builds its objects
 * directly.
 */
package pl.norririo.treespot.appMapComponent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.android_map_engine.tile.id.MapTileIds
import pl.norririo.android_map_engine.tile.row.factory.StandardMapTileFactory
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationRouterLibrary.RouteAttributesCalculator
import pl.norririo.library.navigationRouterLibrary.speed.KilometerPerHour
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.ExternalPaddings
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.PaddingKey
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.PaddingsRepository
import pl.norririo.treespot.appMapComponent.features.map.MainMapEvent
import pl.norririo.treespot.appMapComponent.features.map.MainMapViewModel
import pl.norririo.treespot.appMapComponent.features.map.segments.SegmentProvider
import pl.norririo.treespot.coretreespotbridge.map.tile.MapTileRepository
import pl.norririo.treespot.coretreespotbridge.map.tile.amistad.AmistadRasterTileUrlProvider
import pl.norririo.treespot.guideCommon.createGuideDatabase
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

@RunWith(RobolectricTestRunner::class)
class MainMapRulesTest {

    @Test
    fun aKeyGetsThePaddingsOfTheOtherKeysOfItsLevelOrBelow() = runBlocking {
        // Levels: insets 0, welcome and mapRoute 1, mapHudButtons 2; Unconfined starts the
        // repository's coroutines at once in the calling thread.
        val paddings = PaddingsRepository(CoroutineScope(Dispatchers.Unconfined), mapOf("insets" to 0, "welcome" to 1, "mapRoute" to 1, "mapHudButtons" to 2))
        paddings.requestAdditional(ExternalPaddings(top = 24, bottom = 48), PaddingKey("insets"))
        paddings.requestAdditional(ExternalPaddings(top = 100), PaddingKey("welcome"))
        paddings.requestAdditional(ExternalPaddings(bottom = 300), PaddingKey("mapRoute"))
        // the sheet of its level, not its own
        assertEquals(ExternalPaddings(top = 24, bottom = 348), paddings.observeFor(PaddingKey("welcome")).first())
        // mapHudButtons at level 2 sums all three: top 24 + 100 = 124, bottom 348.
        assertEquals(ExternalPaddings(top = 124, bottom = 348), paddings.observeFor(PaddingKey("mapHudButtons")).first())
        paddings.release(PaddingKey("mapRoute"))
        // With mapRoute released, only the insets' 48 remains at the bottom.
        assertEquals(ExternalPaddings(top = 124, bottom = 48), paddings.observeFor(PaddingKey("mapHudButtons")).first())
    }

    @Test
    fun aTapNearATrailSelectsItWhenZoomedOutButNotWhenZoomedIn() {
        createGuideDatabase()
        val model = MainMapViewModel(
            SegmentProvider(StyledSegmentsRepository(SegmentStorage(), TripRepository())),
            MapTileRepository(StandardMapTileFactory(), MapTileIds.standard, object : AmistadRasterTileUrlProvider {
                override fun get(): String? = null
            })
        )
        val events = mutableListOf<MainMapEvent>()
        // Events are gathered into a list in the model's own scope; the list is cleared between
        // the two clicks, so the second check sees only the events from zoom 18.
        model.launch { model.eventFlow.collect { events += it } }
        model.loadAllSegments(emptyList())
        idleUntil("segments") { model.stateFlow.value.segments.isNotEmpty() }
        // about 50 m from segment 2
        val nearTrail = LatLngAlt.create(50.4751, 17.3345)
        // The same point near the trail gives ClickedInSegments at zoom 13, but at zoom 18 it
        // gives a plain MapClicked with no segment event.
        model.clickOnMap(nearTrail, 13f)
        idleUntil("zoomed out") { events.any { it is MainMapEvent.ClickedInSegments } }
        events.clear()
        model.clickOnMap(nearTrail, 18f)
        idleUntil("zoomed in") { events.any { it is MainMapEvent.MapClicked } }
        assertTrue(events.none { it is MainMapEvent.ClickedInSegments })
    }

    @Test
    fun ascentAndDescentSumTheClimbsAndDropsAlongTheTrace() {
        // All five points share one position, so only the altitude changes between them.
        val points = listOf(190.0, 195.0, 193.0, 200.0, 180.0).map { LatLngAlt.create(50.47, 17.33, it) }
        val attributes = RouteAttributesCalculator().calculate(points, KilometerPerHour(8.0))
        // Climbs 190→195 (5) and 193→200 (7) make 12; drops 195→193 (2) and 200→180 (20) make 22.
        assertEquals(12.0, attributes.ascend.inMeters, 1e-9)
        assertEquals(22.0, attributes.descend.inMeters, 1e-9)
    }
}
