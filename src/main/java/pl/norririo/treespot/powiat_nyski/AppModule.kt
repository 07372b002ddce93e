/*
 * Builds the Koin dependency module for the app. It binds shared executor, navigation and
 * segment-decorator singletons under their interface types, and defines a home view model and a
 * search engine registered under the "home" qualifier. It also defines one shared Ktor HTTP client
 * running on OkHttp. The view model fetches its engine by that same "home" qualifier, so the two
 * names must stay in step. Building the module also runs user account initialization as a side
 * effect.
 */
package pl.norririo.treespot.powiat_nyski

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.defaultRequest
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.core_treespot_framework.networking.AndroidDeviceInterceptor
import pl.norririo.framework.questUserAccount.QuestUserConfiguration
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.library.searchLibrary.engine.SearchRepositoryAssembler
import pl.norririo.library.searchLibrary.limit.NumberLimit
import pl.norririo.library.userAccountLibrary.UserAccountInitialization
import pl.norririo.treespot.application_core.ScreenSearchSource
import pl.norririo.treespot.application_core.app.AppNavigationFactory
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.search.source.ArticleSearchSource
import pl.norririo.treespot.guideCommon.search.source.PlaceSearchSource
import pl.norririo.treespot.guideCommon.search.source.TripSearchSource
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.powiat_nyski.home.HomeViewModel
import pl.norririo.treespot.powiat_nyski.mainMap.AppStyledSegmentDecorator
import pl.norririo.treespot.powiat_nyski.navigation.DefaultAppNavigationFactory
import pl.norririo.treespot.powiat_nyski.service.AppServiceExecutor
import pl.norririo.treespot.powiat_nyski.service.AuthenticationInterceptor
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.questCommon.search.source.QuestSearchSource

object AppModule {

    /**
     * The operator lets callers write AppModule() to get a Module. Each call builds a new module
     * definition and runs the initialization inside it again.
     */
    operator fun invoke(): Module {
        return module {

            // This is one instance per Koin container. bind also registers it as
            // BackgroundTaskExecutor, so a request for either type returns the same object.
            single<AppServiceExecutor> { AppServiceExecutor() }
                .bind<BackgroundTaskExecutor>()

            // The repositories are resolved by type alone, so each must be registered unqualified
            // in the container. Only the search engine is looked up by name.
            viewModel {
                HomeViewModel(
                    searchEngine = get(named("home")),
                    placeRepository = get(),
                    tripRepository = get(),
                    questRepository = get()
                )
            }

            // This runs at once while the module block executes, not lazily when something is
            // resolved. It therefore happens every time the module is built.
            UserAccountInitialization(QuestUserConfiguration())
                .initialize()

            // A factory gives a new engine on each resolution, so every HomeViewModel gets its
            // own. Places, articles, quests and trips each get a limit of 3, and screens get 5.
            factory<SearchEngine>(named("home")) {
                SearchRepositoryAssembler()
                    .withSource(
                        searchSourceFactory = PlaceSearchSource.Factory(get<PlaceRepository>()),
                        limit = NumberLimit.of(3)
                    )
                    .withSource(
                        searchSourceFactory = ArticleSearchSource.Factory(
                            repository = get<ArticleRepository>(),
                            fallbackPhoto = Photo.Resource(R.drawable.no_photo)
                        ),
                        limit = NumberLimit.of(3)
                    )
                    .withSource(
                        searchSourceFactory = QuestSearchSource.Factory(
                            repository = get<QuestRepository>(),
                            fallbackPhoto = Photo.Resource(R.drawable.no_photo)
                        ),
                        limit = NumberLimit.of(3)
                    )
                    .withSource(
                        searchSourceFactory = TripSearchSource.Factory(get<TripRepository>()),
                        limit = NumberLimit.of(3)
                    )
                    .withSource(
                        searchSourceFactory = ScreenSearchSource.Factory(),
                        limit = NumberLimit.of(5)
                    )
                    .create()
            }

            // Same pattern as the executor: one shared instance, also reachable through the
            // interface type.
            single<DefaultAppNavigationFactory> { DefaultAppNavigationFactory() }
                .bind<AppNavigationFactory>()

            single<AppStyledSegmentDecorator> { AppStyledSegmentDecorator() }
                .bind<StyledSegmentDecorator>()

            // Both interceptors are created once here and reused by every request from this single
            // shared client.
            single<HttpClient> {

                val androidDeviceInterceptor = AndroidDeviceInterceptor()
                val authenticationInterceptor = AuthenticationInterceptor()

                HttpClient(OkHttp) {
                    // Request and response bodies use the common Json configuration, so its
                    // settings apply to every call.
                    install(JsonFeature) {
                        serializer = KotlinxSerializer(Serialization.commonJson)
                    }
                    engine {
                        val logging = HttpLoggingInterceptor()
                        // BASIC logs only the request and response lines, never headers (the
                        // session token) or bodies (user data).
                        logging.level = HttpLoggingInterceptor.Level.BASIC
                        config {
                            addInterceptor(logging)
                            // OkHttp may resend a request on its own after a connection failure,
                            // so callers can see one logical call go out twice.
                            retryOnConnectionFailure(true)
                        }
                    }
                    // This runs for every request the client builds. The device interceptor
                    // adjusts the request builder first and the authentication interceptor second,
                    // so if both set the same value, the authentication one wins.
                    defaultRequest {
                        with(androidDeviceInterceptor) {
                            intercept()
                        }
                        authenticationInterceptor?.apply {
                            intercept()
                        }
                    }
                }
            }
        }
    }
}
