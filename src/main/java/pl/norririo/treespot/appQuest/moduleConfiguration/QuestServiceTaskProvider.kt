package pl.norririo.treespot.appQuest.moduleConfiguration

import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider

/**
 * The quest component has no service tasks of its own: its media come with its background tasks.
 */
class QuestServiceTaskProvider(preferences: SynchronizationPreferences) : CoreTreespotServiceTaskProvider(preferences)
