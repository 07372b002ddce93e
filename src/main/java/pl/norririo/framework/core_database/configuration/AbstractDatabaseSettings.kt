package pl.norririo.framework.core_database.configuration

/**
 * Switches the optional database columns and features of an app on or off.
 */
abstract class AbstractDatabaseSettings {
    abstract val createdByUserIdEnabled: Boolean
    abstract val dateAddEnabled: Boolean
    abstract val itemWeightEnabled: Boolean
    abstract val multimediaContentEnabled: Boolean
    abstract val multimediaDataEnabled: Boolean
    abstract val multimediaRoleEnabled: Boolean
    abstract val publicAppEnabled: Boolean
    abstract val questCreatedByUserIdEnabled: Boolean
    abstract val questGameAreaEnabled: Boolean
    abstract val reversedDurationEnabled: Boolean
    abstract val sundayOpenedEnabled: Boolean
    abstract val multimediaTranslationEnabled: Boolean
    abstract val itemCategoryMarkerEnabled: Boolean
    abstract val questGameScoreEnabled: Boolean
}
