package pl.norririo.treespot.guideCommon

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

class CumulativeMapPolicyTest {
    @Test
    fun policySurvivesAJsonRoundTrip() {
        val policy = CumulativeMapPolicy(
            animationPolicy = CumulativeMapAnimatePolicy.ToPois(20, 15.0, false),
            loadPolicies = listOf(
                CumulativeMapLoadPolicy.Places(listOf(ItemModifier.Favourites, ItemModifier.Category(listOf(11)))),
                CumulativeMapLoadPolicy.Trip(ItemModifier.Id(ItemId(101))),
            )
        )
        val back = Json.decodeFromString<CumulativeMapPolicy>(Json.encodeToString(policy))
        assertEquals(15.0, (back.animatePolicy as CumulativeMapAnimatePolicy.ToPois).zoom, 0.0)
        assertEquals(listOf(ItemModifier.Favourites, ItemModifier.Category(listOf(11))), back.loadPolicies[0].modifiers)
        assertEquals(listOf(ItemModifier.Id(ItemId(101))), (back.loadPolicies[1] as CumulativeMapLoadPolicy.Trip).modifiers)
    }
}
