package pl.norririo.framework.questUserAccount

data class QuestUserData(val login: String)
