package pl.norririo.framework.core.id

/**
 * An entity's numeric identifier; typed ids (items, quests) implement it.
 */
interface Id {
    val rawValue: Int
}
