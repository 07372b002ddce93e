package pl.norririo.treespot.powiat_nyski.home

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.library.searchLibrary.engine.SearchRepositoryAssembler
import pl.norririo.library.searchLibrary.limit.NumberLimit
import pl.norririo.treespot.application_core.ScreenSearchSource
import pl.norririo.treespot.guideCommon.search.source.ArticleSearchSource
import pl.norririo.treespot.guideCommon.search.source.PlaceSearchSource
import pl.norririo.treespot.guideCommon.search.source.TripSearchSource
import pl.norririo.treespot.powiat_nyski.R
import pl.norririo.treespot.questCommon.search.source.QuestSearchSource

/** AppModule's HomeViewModel and "home" engine, until AppModule itself is in the build. */
val homeTestModule = module {
    viewModel { HomeViewModel(homeSearchEngine = get(named("home")), placeRepository = get(), tripRepository = get(), questRepository = get()) }
    factory<SearchEngine>(named("home")) {
        SearchRepositoryAssembler()
            .withSource(PlaceSearchSource.Factory(get()), NumberLimit.of(3))
            .withSource(ArticleSearchSource.Factory(get(), Photo.Resource(R.drawable.no_photo)), NumberLimit.of(3))
            .withSource(QuestSearchSource.Factory(get(), Photo.Resource(R.drawable.no_photo)), NumberLimit.of(3))
            .withSource(TripSearchSource.Factory(get()), NumberLimit.of(3))
            .withSource(ScreenSearchSource.Factory(), NumberLimit.of(5))
            .create()
    }
}
