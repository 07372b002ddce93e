package pl.norririo.library.httpClient.noInternetDetection

import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.UnknownHostException

object NoInternetDetector {
    /** True when the throwable or any of its causes says the host could not be reached. */
    fun isNoInternet(throwable: Throwable): Boolean =
        generateSequence(throwable) { it.cause }.take(10).any {
            it is UnknownHostException || it is ConnectException || it is NoRouteToHostException
        }
}
