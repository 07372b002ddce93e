package pl.norririo.treespot.appGuideUi.item

import android.widget.ImageView
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.treespotCommon.baseItem.Photographed

/** The item's photo at medium size, or the no-photo picture. */
fun loadItemImage(item: Photographed, imageView: ImageView) {
    item.getPhoto(ImageSize.MEDIUM, Photo.Resource(R.drawable.no_photo)).load(imageView).loadInto(imageView)
}
