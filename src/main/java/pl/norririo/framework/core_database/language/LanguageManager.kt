/*
 * Reports the JVM default locale, read afresh on each call.
 */
package pl.norririo.framework.core_database.language

import java.util.Locale

object LanguageManager {
    fun getCurrentLocale(): Locale = Locale.getDefault()
}
