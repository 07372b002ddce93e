/*
 * Declares the Koin bindings of the guide feature: repositories and the segment storage as
 * singletons, and view models through Koin's viewModel factory. Every constructor argument is
 * resolved by get(). Each get() is matched by type against the bindings declared here or in other
 * loaded modules.
 */
package pl.norririo.treespot.appGuide.moduleConfiguration

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.coroutinePermission.staticPermission.SuspendPermissions
import pl.norririo.treespot.appGuide.event.detail.EventDetailViewModel
import pl.norririo.treespot.appGuide.favourites.FavouritesViewModel
import pl.norririo.treespot.appGuide.place.detail.PlaceDetailViewModel
import pl.norririo.treespot.appGuide.place.list.view.PlaceListViewModel
import pl.norririo.treespot.appGuide.map.CumulativeMapViewModel
import pl.norririo.treespot.appGuide.postcard.PostcardViewModel
import pl.norririo.treespot.appGuide.trip.detail.TripDetailFeatureViewModel
import pl.norririo.treespot.appGuide.trip.modifier.TripModifiersViewModel
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceDetailRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

/** The guide's repositories and the segment storage; each call builds a new module. */
object GuideModule {
    operator fun invoke(): Module = module {
        // single builds one instance on first request and shares it. viewModel builds one per
        // ViewModelStore owner.
        single { PlaceRepository() }
        // Koin resolves each get() by type alone, so the parameter order here follows the
        // constructor and not any name.
        single { PlaceDetailRepository(get(), get()) }
        single { TripRepository() }
        single { TripDetailRepository(get(), get(), get()) }
        single { EventRepository() }
        single { ArticleRepository() }
        single { CategoryRepository() }
        single { ModifierRepresentationRepository(get()) }
        single { FavouritesRepository() }
        single { SegmentStorage() }
        single { StyledSegmentsRepository(get(), get()) }
        viewModel { PlaceListViewModel(get()) }
        viewModel { PlaceDetailViewModel(get(), get()) }
        viewModel { EventDetailViewModel(get()) }
        // Bound under the SuspendPermissions interface, so anything asking for that type gets a
        // CoroutinePermissions built on the application context.
        single<SuspendPermissions> { CoroutinePermissions(androidContext()) }
        viewModel { FavouritesViewModel(get(), get(), get()) }
        viewModel { PostcardViewModel(get()) }
        viewModel { TripModifiersViewModel(get(), get()) }
        viewModel { TripDetailFeatureViewModel(get(), get(), get()) }
        // The four repositories are resolved by type and match the constructor: places, events,
        // styled segments, trips.
        viewModel { CumulativeMapViewModel(get(), get(), get(), get()) }
    }
}
