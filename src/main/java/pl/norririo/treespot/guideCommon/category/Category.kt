/*
 * Categories as rows of id, name and icon path; a ParentCategory adds its subcategories and forms
 * the second level of a hierarchy.
 */
package pl.norririo.treespot.guideCommon.category

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.multimedia.assetPhoto

open class Category(val id: Int, val name: String, internal val iconPath: String?) {
    /**
     * A null iconPath resolves to the default category image path.
     */
    fun getIconPhoto(size: ImageSize): Photo = assetPhoto(iconPath)
}

class ParentCategory(id: Int, name: String, icon: String?, val children: List<Category>) : Category(id, name, icon)
