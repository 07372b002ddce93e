/*
 * Formats device and app info as one value, e.g. device "phone" and version "2.0" give
 * "device=phone;version=2.0", and adds the Client-Info header name to Ktor's HttpHeaders.
 */
package pl.norririo.library.httpClient.clientInfo

import io.ktor.http.HttpHeaders

data class ClientInfo(val device: Device, val application: Application) {
    data class Device(val name: String)
    data class Application(val version: String)

    fun toFormatString() = "device=${device.name};version=${application.version}"
}

val HttpHeaders.clientInfo: String get() = "Client-Info"
