package pl.norririo.treespot.questCommon.game

object QuestPasswordManager {
    /**
     * A finished quest earns its password only when every task was solved; the diploma needs it.
     */
    fun isPasswordFilled(password: String?): Boolean = !password.isNullOrBlank()
}
