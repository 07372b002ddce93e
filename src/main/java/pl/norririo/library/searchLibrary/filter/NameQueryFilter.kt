package pl.norririo.library.searchLibrary.filter

import java.text.Normalizer
import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.result.SearchResult

/**
 * Keeps the results whose name contains the clause, ignoring case, diacritics and surrounding
 * spaces; a blank clause keeps all.
 */
class NameQueryFilter(clause: String) {
    private val query = normalize(clause.trim())

    fun filterLimit(items: MutableList<out SearchResult>, limit: Limit): List<SearchResult> =
        limit.apply(items.filter { normalize(it.name).contains(query) })

    private fun normalize(text: String) = Normalizer.normalize(text.lowercase(), Normalizer.Form.NFD)
        .replace(Regex("\\p{Mn}+"), "")
        .replace('ł', 'l')
}
