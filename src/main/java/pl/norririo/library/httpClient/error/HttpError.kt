/*
 * Sealed error cases for HTTP calls, so a when over them is exhaustive. Client, Server, Redirect
 * and both Other cases keep the HttpResponse; Timeout and NoInternet keep only a message, and
 * Unknown keeps the thrown cause.
 */
package pl.norririo.library.httpClient.error

import io.ktor.client.statement.HttpResponse

sealed class HttpError {
    /**
     * Client.Other and the top-level Other are different types; matching one does not catch the
     * other.
     */
    sealed class Client(val response: HttpResponse, val message: String?) : HttpError() {
        class Forbidden(response: HttpResponse, message: String?) : Client(response, message)
        class NotFound(response: HttpResponse, message: String?) : Client(response, message)
        class Unauthorized(response: HttpResponse, message: String?) : Client(response, message)
        class UnprocessableEntity(response: HttpResponse, message: String?) : Client(response, message)
        class BadRequest(response: HttpResponse, message: String?) : Client(response, message)
        class Other(response: HttpResponse, message: String?) : Client(response, message)
    }

    class Server(val response: HttpResponse, val message: String?) : HttpError()
    class Redirect(val response: HttpResponse, val message: String?) : HttpError()
    class Other(val response: HttpResponse, val message: String?) : HttpError()
    class Timeout(val message: String?) : HttpError()
    class Unknown(val cause: Throwable) : HttpError()
    class NoInternet(val message: String?) : HttpError()
}
