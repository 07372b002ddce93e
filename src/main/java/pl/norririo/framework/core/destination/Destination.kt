package pl.norririo.framework.core.destination

import android.os.Bundle

/**
 * A navigation destination id with its arguments.
 */
data class Destination(val id: Int, val bundle: Bundle? = null)
