package pl.norririo.framework.treespot_quest_framework.ar

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/** Carries the chest screen's result back to the game; it keeps the last one until [reset]. */
object ChestQuestResultTransmitter {
    private val subject = BehaviorSubject.createDefault(ChestQuestResult.NONE)

    fun onCoinClicked() = subject.onNext(ChestQuestResult.CLICKED)

    fun observeChestQuestResult(): Observable<ChestQuestResult> = subject

    fun reset() = subject.onNext(ChestQuestResult.NONE)
}
