/*
 * Stores and reads a navigation destination id in a Bundle, under one private key.
 */
package pl.norririo.treespot.powiat_nyski.navigation

import android.os.Bundle

private const val DESTINATION_KEY = "navigationDestination"

/**
 * Returns the same bundle, so the call can be chained while building extras.
 */
fun Bundle.putNavigationDestination(destinationId: Int): Bundle = apply { putInt(DESTINATION_KEY, destinationId) }

/** The destination that putNavigationDestination stored, or null. */
fun Bundle.getNavigationDestination(): Int? = if (containsKey(DESTINATION_KEY)) getInt(DESTINATION_KEY) else null
