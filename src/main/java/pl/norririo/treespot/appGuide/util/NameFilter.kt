package pl.norririo.treespot.appGuide.util

import java.text.Normalizer
import pl.norririo.treespot.treespotCommon.baseItem.Named

/** The items whose name contains the query, ignoring case, diacritics and surrounding spaces. */
internal fun <T : Named> List<T>.filterByName(query: String): List<T> {
    val clause = normalize(query.trim())
    return filter { normalize(it.name).contains(clause) }
}

private fun normalize(text: String) =
    Normalizer.normalize(text.lowercase(), Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "").replace('ł', 'l')
