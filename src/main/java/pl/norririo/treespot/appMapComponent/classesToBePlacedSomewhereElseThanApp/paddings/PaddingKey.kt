/*
 * Names a padding request; the name also looks up its level.
 */
package pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings

data class PaddingKey(val name: String)
