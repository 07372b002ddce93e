/*
 * An article list item that can give a photo for display.
 */
package pl.norririo.treespot.guideCommon.article

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.item.BaseItem
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.assetPhoto
import pl.norririo.treespot.treespotCommon.baseItem.Photographed

data class Article(override val id: ItemId, override val name: String, val slug: String, private val photo: String?) :
    BaseItem, Photographed {
    /**
     * Every size gives the same asset photo. The fallback is used only when there is no photo
     * name.
     */
    override fun getPhoto(imageSize: ImageSize, noPhoto: Photo): Photo = photo?.let { assetPhoto(it) } ?: noPhoto
}
