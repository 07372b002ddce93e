/*
 * Trait for items with a display name, used by loadItemName.
 */
package pl.norririo.treespot.treespotCommon.baseItem

interface Named {
    val name: String
}
