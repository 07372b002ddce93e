package pl.norririo.treespot.appQuest.moduleConfiguration

import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository

fun questModules(): List<Module> = listOf(
    module {
        single { QuestRepository() }
    }
)
