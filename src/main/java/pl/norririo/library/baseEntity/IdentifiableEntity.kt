/*
 * Entities that can tell whether another entity has the same identity, apart from equals.
 */
package pl.norririo.library.baseEntity

interface IdentifiableEntity {
    fun equalsById(other: IdentifiableEntity): Boolean
}
