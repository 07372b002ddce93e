/*
 * Loads quest tasks by pushing query builders into the repository, whose observables feed two
 * cached, shared streams of loading, loaded and failure states. Custom lists are merged into the
 * list stream, two further streams unwrap only the data, and a database change re-pushes the last
 * queries.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import pl.norririo.framework.core_treespot_framework.state.ListScreenModel
import pl.norririo.framework.core_treespot_framework.viewModel.RxViewModel
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestTaskSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.library.state.ResponseModel

abstract class AbstractQuestTaskViewModel : RxViewModel() {

    /**
     * Holds lists given to putCustomQuestTasks, which are merged into questTaskListModelEmitter
     * next to the repository results.
     */
    private val questTaskSubject = BehaviorSubject.create<ListScreenModel<QuestTask>>()

    open val repository: QuestTaskRepository = QuestTaskRepository(
        QuestTaskConverter()
    )

    open fun loadQuestTasks(sqlBuilder: QuestTaskSqlBuilder): Observable<out ListScreenModel<QuestTask>> {
        repository.questTaskListCreator.pushToRelay(sqlBuilder)
        return questTaskListModelEmitter
    }

    open fun loadQuestTask(
        id: Int,
        sqlBuilder: QuestTaskSqlBuilder = QuestTaskSqlBuilder().withAll()
    ): Observable<out ResponseModel<QuestTask>> {
        // Adds the id filter to the builder itself, so a builder passed in by the caller is
        // changed; the default is a new builder on each call.
        sqlBuilder.filterById { it.equalTo(id) }
        repository.questTaskCreator.pushToRelay(sqlBuilder)
        return questTaskModelEmitter
    }

    /**
     * replay(1).autoConnect(1) starts the upstream at the first subscriber, shares it with later
     * ones and gives each the latest state. A subscriber sees InProgress, then Loaded for each
     * result or custom list; an error becomes one Failure and the stream ends.
     */
    val questTaskListModelEmitter: Observable<out ListScreenModel<QuestTask>> by lazy {
        repository.questTaskListCreator.observable
            .map<ListScreenModel<QuestTask>> { ListScreenModel.Loaded(it) }
            .mergeWith(questTaskSubject)
            .startWith(ListScreenModel.InProgress())
            .onErrorReturn { ListScreenModel.Failure(it) }
            .replay(1)
            .autoConnect(1) { compositeDisposable.add(it) }
    }

    /**
     * Same pattern for one task: InProgress, then Success for each result, or one final Failure.
     */
    val questTaskModelEmitter: Observable<out ResponseModel<QuestTask>> by lazy {
        repository.questTaskCreator.observable
            .map<ResponseModel<QuestTask>> { ResponseModel.Success(it) }
            .startWith(ResponseModel.InProgress())
            .onErrorReturn { ResponseModel.Failure(it) }
            .replay(1)
            .autoConnect(1) { compositeDisposable.add(it) }
    }

    val questTaskListEmitter: Observable<List<QuestTask>> by lazy {
        questTaskListModelEmitter.flatMap {
            when (it) {
                is ListScreenModel.Loaded -> Observable.just(it.data)
                else -> Observable.empty()
            }
        }
    }

    /**
     * Keeps only Success data, so InProgress and Failure emit nothing here.
     */
    val questTaskEmitter: Observable<QuestTask> by lazy {
        questTaskModelEmitter.flatMap {
            when (it) {
                is ResponseModel.Success -> Observable.just(it.data)
                else -> Observable.empty()
            }
        }
    }

    open fun putCustomQuestTasks(list: ListScreenModel<QuestTask>) {
        questTaskSubject.onNext(list)
    }

    // Re-pushes the last used queries so the emitters reload after a database change
    override fun onDatabaseChange() {
        super.onDatabaseChange()
        // take(1) re-pushes a single query and then ends, so later queries are not pushed again.
        compositeDisposable.add(repository.questTaskListCreator.subject.take(1)
            .subscribe { repository.questTaskListCreator.pushToRelay(it) }
        )
        compositeDisposable.add(repository.questTaskCreator.subject.take(1)
            .subscribe { repository.questTaskCreator.pushToRelay(it) }
        )
    }
}
