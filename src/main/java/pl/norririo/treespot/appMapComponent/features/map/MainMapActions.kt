/*
 * Adds two map commands, opening filtering and toggling route finding, to the drawer menu view
 * contract.
 */
package pl.norririo.treespot.appMapComponent.features.map

import pl.norririo.framework.core.base.DrawerMenuView

internal interface MainMapActions : DrawerMenuView {
    fun openFiltering()
    fun toggleFindingRoute()
}
