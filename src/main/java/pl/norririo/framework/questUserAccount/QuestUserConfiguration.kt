/*
 * Points the user-account library at the quest session's storage: a private preferences file, and
 * QuestUserData's serializer for what goes in it.
 */
package pl.norririo.framework.questUserAccount

import android.content.Context
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.userAccountLibrary.UserAccountConfiguration

/** The quest player's session, kept in the app's quest_user_account preferences. */
class QuestUserConfiguration : UserAccountConfiguration<QuestUserData> {
    /**
     * A getter, so the preferences are fetched from the application on each access.
     */
    override val preferences get() = TreespotApplication.application.getSharedPreferences("quest_user_account", Context.MODE_PRIVATE)
    override val serializer = QuestUserData.serializer()
}
