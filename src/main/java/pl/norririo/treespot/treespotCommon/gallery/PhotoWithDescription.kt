/*
 * Pairs a gallery photo with the text shown alongside it.
 */
package pl.norririo.treespot.treespotCommon.gallery

import pl.norririo.library.photo_utils_library.Photo

data class PhotoWithDescription(val photo: Photo, val description: String)
