/*
 * Exposes the PaddingsRepository that holds the main map's paddings.
 */
package pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings

interface MainMapPaddingsHolder {
    val paddings: PaddingsRepository
}
