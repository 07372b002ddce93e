package pl.norririo.treespot.questCommon.quest

/**
 * A quest's progress from its play: none, started, or finished with the password it earned.
 */
sealed class QuestProgress {
    object NotStarted : QuestProgress()
    object Started : QuestProgress()
    data class Finished(val password: String?) : QuestProgress()
    object Unknown : QuestProgress()
}
