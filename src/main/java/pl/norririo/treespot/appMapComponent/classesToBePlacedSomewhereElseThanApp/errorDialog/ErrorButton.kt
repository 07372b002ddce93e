/*
 * Pairs an error dialog button's label, which defaults to the try_again string, with its click
 * callback.
 */
package pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.errorDialog

import pl.norririo.library.android_utils_library.Text
import pl.norririo.treespot.appMapComponent.R

data class ErrorButton(
    val text: Text = Text.Resource(R.string.try_again),
    val listener: () -> Unit
)
