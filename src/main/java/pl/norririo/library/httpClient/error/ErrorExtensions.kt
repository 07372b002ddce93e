/*
 * Turns throwables from Ktor HTTP calls into HttpError values: toHttpError picks a specific case
 * or returns null, and mapCallError wraps anything unmatched as HttpError.Unknown so callers
 * always get a value.
 */
package pl.norririo.library.httpClient.error

import io.ktor.client.features.ClientRequestException
import io.ktor.client.features.RedirectResponseException
import io.ktor.client.features.ResponseException
import io.ktor.client.features.ServerResponseException
import io.ktor.http.HttpStatusCode
import io.ktor.network.sockets.SocketTimeoutException
import pl.norririo.library.httpClient.noInternetDetection.NoInternetDetector

fun toHttpError(throwable: Throwable): HttpError? =
    if (NoInternetDetector.isNoInternet(throwable)) {
        HttpError.NoInternet(throwable.message)
    } else when (throwable) {
        is ClientRequestException -> toClientError(throwable)
        is ServerResponseException -> HttpError.Server(throwable.response, throwable.message)
        is RedirectResponseException -> HttpError.Redirect(throwable.response, throwable.message)
        is ResponseException -> HttpError.Other(throwable.response, throwable.message)
        is SocketTimeoutException -> HttpError.Timeout(throwable.message)
        else -> null
    }

private fun toClientError(throwable: ClientRequestException): HttpError.Client {
    // Matches on the numeric status; for example a 409 response matches none of the five listed
    // codes and becomes Client.Other.
    return when (throwable.response.status.value) {
        HttpStatusCode.Forbidden.value -> HttpError.Client.Forbidden(throwable.response, throwable.message)
        HttpStatusCode.NotFound.value -> HttpError.Client.NotFound(throwable.response, throwable.message)
        HttpStatusCode.Unauthorized.value -> HttpError.Client.Unauthorized(throwable.response, throwable.message)
        HttpStatusCode.UnprocessableEntity.value -> HttpError.Client.UnprocessableEntity(
            throwable.response,
            throwable.message
        )
        HttpStatusCode.BadRequest.value -> HttpError.Client.BadRequest(throwable.response, throwable.message)
        else -> HttpError.Client.Other(throwable.response, throwable.message)
    }
}

fun mapCallError(throwable: Throwable): HttpError =
    toHttpError(throwable) ?: HttpError.Unknown(throwable)
