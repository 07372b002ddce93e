/*
 * Sets the database feature flags for this app as a singleton, exposed through
 * ApplicationSettings.databaseSettings.
 */
package pl.norririo.treespot.powiat_nyski.settings

import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings

/**
 * Of the fourteen flags below, only dateAddEnabled is true. Every other optional feature is turned
 * off.
 */
object DatabaseSettings : AbstractDatabaseSettings() {
    override val createdByUserIdEnabled: Boolean = false

    override val dateAddEnabled: Boolean = true

    override val itemWeightEnabled: Boolean = false

    override val multimediaContentEnabled: Boolean = false

    override val multimediaDataEnabled: Boolean = false

    override val multimediaRoleEnabled: Boolean = false

    override val publicAppEnabled: Boolean = false

    override val questCreatedByUserIdEnabled: Boolean = false

    override val questGameAreaEnabled: Boolean = false

    override val reversedDurationEnabled: Boolean = false

    override val sundayOpenedEnabled: Boolean = false

    override val multimediaTranslationEnabled: Boolean = false

    override val itemCategoryMarkerEnabled: Boolean = false

    override val questGameScoreEnabled: Boolean = false
}
