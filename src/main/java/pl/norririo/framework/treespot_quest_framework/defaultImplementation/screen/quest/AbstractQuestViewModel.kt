/*
 * Supplies a screen with reactive quest data: a quest list and a single quest, each fetched by
 * pushing a QuestSqlBuilder into a creator on the repository. Each result is wrapped in a loading,
 * success or failure model and replayed to late subscribers. Before the list is emitted, each
 * quest takes the state of its stored QuestPlay. Lists pushed through questSubject are merged into
 * the same stream. On a database change, each creator's next query value is pushed back, so that
 * open streams emit fresh data.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import pl.norririo.framework.core_treespot_framework.state.ListScreenModel
import pl.norririo.framework.core_treespot_framework.viewModel.RxViewModel
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestPlayConverter
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.repository.QuestGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.library.state.ResponseModel

/**
 * Abstrakcyjny model widoku dla ekranu z grami.
 * Konwertuje gry z repozytorium do postaci dostępnego modelu i udostępnia je dla widoku.
 * Ewentualnie udostępnia pojedyncze gry.
 */

abstract class AbstractQuestViewModel : RxViewModel() {

    /**
     * Both repositories are open so that a subclass can supply its own; the default builds the
     * whole converter chain here.
     */
    open val repository: QuestRepository = QuestRepository(QuestGameRepository(QuestTaskRepository(QuestTaskConverter())))
    open val questPlayRepository: QuestPlayRepository = QuestPlayRepository(QuestDatabaseManager, QuestPlayConverter())

    /**
     * Holds externally supplied list models; because it is merged below, subscribers get either
     * query results or a custom list, whichever came last.
     */
    val questSubject = BehaviorSubject.create<ListScreenModel<Quest>>()

    /**
     * Model tablicy gier w postaci kolekcji emitowanej do widoku.
     * Dla tego samego parametru wyszukiwania (sqlBuilder) kombinuję gry z udostępnianym [QuestPlay]
     * i emituję zmodyfikowaną listę gier.
     */
    val questListModelEmitter: Observable<out ListScreenModel<Quest>> by lazy {
        // The replay(1) and autoConnect(1) steps connect upstream on the first subscriber and keep
        // the latest model for later ones. The connection is added to compositeDisposable. An
        // error ends the merged stream with Failure, including the custom-list branch.
        repository.questListCreator.observable
                .map {
                    // Mutates each quest in place: when a play exists for quest.id, its state
                    // overwrites quest.state; otherwise the quest keeps its own. The lookup runs
                    // per quest on every emission.
                    it.map { quest ->
                        questPlayRepository.findQuestPlayByQuestId(quest.id)?.let { play ->
                            quest.state = play.state
                        }
                        quest
                    }
                }
                .map<ListScreenModel<Quest>> { ListScreenModel.Loaded(it) }
                .mergeWith(questSubject)
                .startWith(ListScreenModel.InProgress())
                .onErrorReturn { ListScreenModel.Failure(it) }
                .replay(1)
                .autoConnect(1) { compositeDisposable.add(it) }
    }

    /**
     * Model pojedynczej gry w postaci obserwowanej do widoku.
     */
    val questModelEmitter: Observable<out ResponseModel<Quest>> by lazy {
        // Uses the same shared-replay pattern as the list stream, but for a single quest.
        repository.questCreator.observable
                .map<ResponseModel<Quest>> { ResponseModel.Success(it) }
                .startWith(ResponseModel.InProgress())
                .onErrorReturn { ResponseModel.Failure(it) }
                .replay(1)
                .autoConnect(1) { compositeDisposable.add(it) }
    }

    /**
     * Tylko lista wszystkich gier.
     */
    val questListEmitter by lazy {
        questListModelEmitter.flatMap {
            // Only Loaded passes; InProgress and Failure are dropped, so subscribers see plain
            // lists.
            if (it is ListScreenModel.Loaded) {
                Observable.just(it.data)
            } else {
                Observable.empty<List<Quest>>()
            }
        }
    }

    /**
     * Tylko pojedyncza gra.
     */
    private val questEmitter by lazy {
        // Only Success passes, so both pairing streams below receive a quest only after it has
        // loaded.
        questModelEmitter.flatMap {
            if (it is ResponseModel.Success) {
                Observable.just(it.data)
            } else {
                Observable.empty<Quest>()
            }
        }
    }
    /**
     * Pojedyncza gra ze skojarzonym [QuestPlay]. Jeśli nie istnieje dla takiej gry stworzona gra,
     * nie jest tworzona nowa.
     */
    val questWithPlayEmitter by lazy {
        // The second element of the pair is null when no play is stored for the quest.
        questEmitter
                .map { quest -> quest to questPlayRepository.findQuestPlayByQuestId(quest.id) }
    }

    /**
     * Pojedyncza gra ze skojarzonym [QuestPlay]. Jeśli nie istnieje dla takiej gry,
     * jest ona tworzona w [questPlayRepository].
     */
    val questWithPlayCreationEmitter by lazy {
        // Every emission may persist a new play through the repository.
        questEmitter
                .map { quest ->
                    quest to questPlayRepository.findOrCreateQuestPlay(quest)
                }
    }

    open fun loadQuests(sqlBuilder: QuestSqlBuilder): Observable<out ListScreenModel<Quest>> {
        // The result arrives through the shared stream, so a subscriber may first see the replayed
        // previous model.
        repository.questListCreator.pushToRelay(sqlBuilder)
        return questListModelEmitter
    }

    open fun loadQuest(id: Int, sqlBuilder: QuestSqlBuilder = QuestSqlBuilder().withAll()): Observable<out ResponseModel<Quest>> {
        // Adds the id filter to the given builder; the default builder is a fresh one on each
        // call.
        sqlBuilder.filterById { equal(id) }
        repository.questCreator.pushToRelay(sqlBuilder)
        return questModelEmitter
    }

    open fun putCustomQuests(list: ListScreenModel<Quest>) {
        questSubject.onNext(list)
    }

    override fun onDatabaseChange() {
        // Collecting one value per creator and pushing it back reruns the last query shape against
        // the changed data.
        super.onDatabaseChange()
        compositeDisposable.add(repository.questListCreator.subject
                .take(1)
                .subscribe {
                    repository.questListCreator.pushToRelay(it)
                })
        compositeDisposable.add(repository.questCreator.subject
                .take(1)
                .subscribe {
                    repository.questCreator.pushToRelay(it)
                })
    }
}
