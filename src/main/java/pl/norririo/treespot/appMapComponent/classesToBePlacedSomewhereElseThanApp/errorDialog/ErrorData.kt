/*
 * Describes what an error dialog shows: a header, a message, an icon and an optional button. The
 * companion maps an HttpError to one of four presets, each built from fixed string and drawable
 * resources. Only the server, timeout and no-internet presets carry the caller's button, so
 * permission and unknown errors never show one.
 */
package pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.errorDialog

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.appMapComponent.R

data class ErrorData(
    val header: Text,
    val message: Text,
    val icon: Photo,
    val button: ErrorButton?
) {

    companion object {
        fun from(
            httpError: HttpError,
            errorButton: ErrorButton? = null
        ): ErrorData {
            // The when takes the first branch that matches, so Forbidden and Unauthorized are
            // tested before the general Client branch. For example, a Timeout passed with a button
            // yields the server preset with that same button.
            return when (httpError) {
                is HttpError.Client.Forbidden -> unauthorized()
                is HttpError.Client.Unauthorized -> unauthorized()
                is HttpError.Client -> unknown()
                is HttpError.Server -> serverIssue(errorButton)
                is HttpError.Redirect -> unknown()
                is HttpError.Other -> unknown()
                is HttpError.Timeout -> serverIssue(errorButton)
                is HttpError.Unknown -> unknown()
                is HttpError.NoInternet -> noInternet(errorButton)
            }
        }

        /**
         * Server and Timeout errors share this preset. A null button leaves the dialog without an
         * action button.
         */
        fun serverIssue(errorButton: ErrorButton?): ErrorData {
            return ErrorData(
                header = Text.Resource(R.string.server_error),
                message = Text.Resource(R.string.msg_server_error_info),
                icon = Photo.Resource(id = R.drawable.ic_cloud_off),
                button = errorButton
            )
        }

        fun noInternet(errorButton: ErrorButton?): ErrorData {
            return ErrorData(
                header = Text.Resource(R.string.no_internet_connection),
                message = Text.Resource(R.string.msg_no_internet_connection_info),
                icon = Photo.Resource(id = R.drawable.ic_cloud_off),
                button = errorButton
            )
        }

        /**
         * Ignores any button the caller passed to from, because button is always null here.
         */
        fun unauthorized(): ErrorData {
            return ErrorData(
                header = Text.Resource(R.string.no_permission),
                message = Text.Resource(R.string.msg_no_permission_info),
                icon = Photo.Resource(id = R.drawable.ic_key_off),
                button = null
            )
        }

        fun unknown(): ErrorData {
            return ErrorData(
                header = Text.Resource(R.string.error_occurred),
                message = Text.Resource(R.string.msg_error_occurred_info),
                icon = Photo.Resource(id = R.drawable.ic_bug),
                button = null
            )
        }
    }
}
