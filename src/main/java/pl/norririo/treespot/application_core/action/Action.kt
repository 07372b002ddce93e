/*
 * Describes an item with a name, optional description and a photo.
 */
package pl.norririo.treespot.application_core.action

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.photo_utils_library.Photo

interface Action {
    val name: Text
    val description: Text?
    val photo: Photo
}
