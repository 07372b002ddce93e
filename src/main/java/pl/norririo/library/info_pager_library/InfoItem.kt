package pl.norririo.library.info_pager_library

import pl.norririo.library.photo_utils_library.Photo

/** One line of an item's details (address, phone, distance, ...), tappable when [onClick] is set. */
data class InfoItem(val icon: Photo, val text: String, val onClick: (() -> Unit)? = null)
