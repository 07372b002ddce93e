/*
 * Tests a search engine assembled from sources with per-source limits. Each source comes from a
 * fake factory that records the limits it is queried with and filters its fixed names through
 * NameQueryFilter. Results are expected to be joined in the order the sources were added, with
 * each source's part cut to its limit. An engine with no sources returns nothing.
 */
package pl.norririo.library.searchLibrary

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.engine.SearchRepositoryAssembler
import pl.norririo.library.searchLibrary.filter.NameQueryFilter
import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.limit.NoLimit
import pl.norririo.library.searchLibrary.limit.NumberLimit
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.searchLibrary.source.SearchSource
import pl.norririo.library.searchLibrary.source.SourceFactory

class SearchEngineTest {
    data class Hit(override val name: String) : SearchResult {
        override val icon: Photo? = null
    }

    /** Matches its names by NameQueryFilter; with [ignoreLimit] it returns every match. */
    class Names(private vararg val names: String, private val ignoreLimit: Boolean = false) : SourceFactory {
        /**
         * Every limit passed to query, in order, so a test can check what the engine handed this
         * source.
         */
        val limits = mutableListOf<Limit>()
        override fun create() = object : SearchSource {
            override suspend fun query(clause: String, limit: Limit): List<SearchResult> {
                limits += limit
                return NameQueryFilter(clause).filterLimit(names.map(::Hit).toMutableList(), if (ignoreLimit) NoLimit else limit)
            }
        }
    }

    @Test
    fun joinsSourcesInOrderEachCutToItsLimit() = runBlocking {
        val places = Names("Nysa Rynek", "Nysa Wieża", "Nysa Bazylika")
        // "Wokół Nysy" does not contain "nysa", so trips returns its other two names despite its
        // limit. Keeping only "Nysa nocą" shows the engine itself cuts each source to its limit.
        val trips = Names("Wokół Nysy", "Nysa nocą", "Nysa szlak", ignoreLimit = true)
        val screens = Names("Ustawienia", "Nysa mapa")
        val engine = SearchRepositoryAssembler()
            .withSource(places, NumberLimit.of(2))
            .withSource(trips, NumberLimit.of(1))
            .withSource(screens, NoLimit)
            .create()

        // places gives its first two matches of three, trips one, and screens only "Nysa mapa",
        // since "Ustawienia" does not match.
        assertEquals(listOf("Nysa Rynek", "Nysa Wieża", "Nysa nocą", "Nysa mapa"), engine.query("nysa").map { it.name })
        assertEquals(listOf(NoLimit), screens.limits)
        assertEquals(emptyList<SearchResult>(), SearchRepositoryAssembler().create().query("nysa"))
    }

    @Test
    fun emptyClauseLetsEverySourceAnswerUpToItsLimit() = runBlocking {
        val engine = SearchRepositoryAssembler()
            .withSource(Names("A", "B", "C"), NumberLimit.of(2))
            .withSource(Names("D"), NumberLimit.of(2))
            .create()
        // An empty clause matches every name, so the first source stops at its limit of 2 and the
        // second gives its only name.
        assertEquals(listOf("A", "B", "D"), engine.query("").map { it.name })
    }

    @Test
    fun nameQueryFilterIgnoresCaseDiacriticsAndSpaces() {
        val items = mutableListOf(Hit("Łąka nad Nysą"), Hit("Zamek"), Hit("Żółta ścieżka"), Hit("Muzeum Nysa"))
        fun names(clause: String, limit: Limit = NoLimit) = NameQueryFilter(clause).filterLimit(items, limit).map { it.name }
        assertEquals(listOf("Łąka nad Nysą", "Muzeum Nysa"), names(" NYSA "))
        assertEquals(listOf("Łąka nad Nysą"), names("laka"))
        assertEquals(listOf("Żółta ścieżka"), names("zolta sciez"))
        assertEquals(emptyList<String>(), names("zamki"))
        // With an empty clause every item matches, and the limit keeps the first two in input
        // order.
        assertEquals(listOf("Łąka nad Nysą", "Zamek"), names("", NumberLimit.of(2)))
    }
}
