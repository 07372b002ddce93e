package pl.norririo.framework.treespot_quest_framework.qr

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** Carries a scan's result from the scanner back to the game; [reset] ends the current scan's listeners. */
object QrQuestResultTransmitter {
    private var subject = PublishSubject.create<QrResult>()

    fun onScanned(result: QrResult) = subject.onNext(result)

    fun observeQrQuestResult(): Observable<QrResult> = subject

    fun reset() {
        subject.onComplete()
        subject = PublishSubject.create()
    }
}
