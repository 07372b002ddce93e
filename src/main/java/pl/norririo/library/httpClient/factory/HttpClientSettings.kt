/*
 * Pairs the client info with a language code.
 */
package pl.norririo.library.httpClient.factory

import pl.norririo.library.httpClient.clientInfo.ClientInfo

data class HttpClientSettings(val clientInfo: ClientInfo, val language: Language) {
    data class Language(val languageCode: String)
}
