/*
 * Koin definitions for the quest component. The repository, networking, user account and saver are
 * singletons shared by every consumer, while the two view models are created anew on each request.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.signIn.model.QuestSaver
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.treespot.appQuest.diploma.view.QuestDiplomaViewModel
import pl.norririo.treespot.appQuest.signIn.view.SignInViewModel
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository

fun questModules(): List<Module> = listOf(
    module {
        single { QuestRepository() }
        single { UserAccountNetworking() }
        single { UserAccount<QuestUserData>() }
        single { QuestSaver(get()) }
        factory { SignInViewModel(get(), get(), get()) }
        // Its arguments are resolved by type from the Koin graph, here QuestRepository and
        // Context.
        factory { QuestDiplomaViewModel(get(), get()) }
    }
)
