package pl.norririo.framework.core.destination

/**
 * Builds the navigation destinations to open, in order.
 */
interface DestinationCreator {
    fun navigate(): List<Destination>
}
