/*
 * A marker interface with no members for sorters of type T.
 */
package pl.norririo.framework.core_treespot_framework.collectionSort

interface EntitySorter<T>
