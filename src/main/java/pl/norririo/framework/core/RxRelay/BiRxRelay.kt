package pl.norririo.framework.core.RxRelay

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Inputs pushed to [subject] (which replays the last one) come out of [observable] through the
 * transform.
 */
class BiRxRelay<I : Any, O : Any>(transform: (Observable<I>) -> Observable<O>) {
    val subject: BehaviorSubject<I> = BehaviorSubject.create()
    val observable: Observable<O> = transform(subject)

    fun pushToRelay(input: I) = subject.onNext(input)
}
