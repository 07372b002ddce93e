/*
 * Owns the home screen's three widget models, each built from this view model and one repository,
 * and starts their loads together. load runs inside the language function block's executeOnce
 * under the key "loadHome". Search requests go straight to the search engine.
 */
package pl.norririo.treespot.powiat_nyski.home

import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.powiat_nyski.home.widgets.widget1.Widget1Model
import pl.norririo.treespot.powiat_nyski.home.widgets.widget2.Widget2Model
import pl.norririo.treespot.powiat_nyski.home.widgets.widget3.Widget3Model
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class HomeViewModel(
    private val searchEngine: SearchEngine,
    placeRepository: PlaceRepository,
    tripRepository: TripRepository,
    questRepository: QuestRepository
) : BaseCoroutineViewModel() {

    /**
     * This view model and a logger are passed to the block scope that load runs through.
     */
    private val blockScope= LanguageFunctionBlock(this, FunctionBlockScopeLogger())

    val widget1Model = Widget1Model(this, placeRepository)

    val widget2Model = Widget2Model(this, tripRepository)

    val widget3Model = Widget3Model(this, questRepository)

    fun load() {
        blockScope.executeOnce("loadHome") {
            widget1Model.load()
            widget2Model.load()
            widget3Model.load()
        }
    }

    suspend fun getResult(clause: String): List<SearchResult> {
        // An empty clause returns an empty list without querying the engine; a blank clause such
        // as a single space is still sent.
        if (clause.isEmpty()) return emptyList()
        return searchEngine.query(clause)
    }
}
