package pl.norririo.framework.treespot_quest_framework.beacon

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/** Carries the beacon search's result back to the game; it keeps the last one until [reset]. */
object BeaconQuestResultTransmitter {
    private val subject = BehaviorSubject.createDefault(BeaconQuestResult.NONE)

    fun onResult(result: BeaconQuestResult) = subject.onNext(result)

    fun observeBeaconQuestResult(): Observable<BeaconQuestResult> = subject

    fun reset() = subject.onNext(BeaconQuestResult.NONE)
}
