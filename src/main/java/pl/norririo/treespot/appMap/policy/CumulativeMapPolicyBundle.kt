/*
 * Stores a CumulativeMapPolicy in a Bundle as a JSON string under one key and reads it back with
 * the same serializer.
 */
package pl.norririo.treespot.appMap.policy

import android.os.Bundle
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy

private const val POLICY_KEY = "cumulativeMapPolicy"

fun Bundle.putCumulativeMapPolicy(policy: CumulativeMapPolicy): Bundle =
    apply { putString(POLICY_KEY, Serialization.commonJson.encodeToString(CumulativeMapPolicy.serializer(), policy)) }

/**
 * Null when nothing is stored under the key; a malformed string throws.
 */
fun Bundle.getCumulativeMapPolicy(): CumulativeMapPolicy? =
    getString(POLICY_KEY)?.let { Serialization.commonJson.decodeFromString(CumulativeMapPolicy.serializer(), it) }
