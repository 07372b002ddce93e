/*
 * Reads the item columns that every kind shares once from a cursor, and gives items their id,
 * name, category, photo and position. Subclasses such as places and events pass an ItemRow to this
 * base constructor and read their extra columns from the same cursor.
 */
package pl.norririo.treespot.guideCommon.item

import android.database.Cursor
import pl.norririo.framework.treespot_database.doubleOrNull
import pl.norririo.framework.treespot_database.int
import pl.norririo.framework.treespot_database.string
import pl.norririo.framework.treespot_database.stringOrNull
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.multimedia.assetPhoto
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.Positioned

/** Columns every item row has: the item table joined with its category's icon. */
class ItemRow(cursor: Cursor) {
    /**
     * Columns read with int() or string() are expected to be non-null; lat, lng, photo and
     * category_icon may be null.
     */
    val id = ItemId(cursor.int("id"))
    val name = cursor.string("name")
    val categoryId = cursor.int("category_id")
    val photo = cursor.stringOrNull("photo")
    val categoryIcon = cursor.stringOrNull("category_icon")
    val lat = cursor.doubleOrNull("lat")
    val lng = cursor.doubleOrNull("lng")
    val address = cursor.string("address")
}

abstract class BasePositionableItem(row: ItemRow) : BaseItem, Photographed, Positioned {
    override val id: ItemId = row.id
    override val name: String = row.name
    val categoryId: Int = row.categoryId
    private val photo = row.photo
    private val categoryIcon = row.categoryIcon
    /**
     * Both coordinates must be present; a row with only one of them counts as having no position.
     */
    val hasPosition: Boolean = row.lat != null && row.lng != null

    /** (0, 0) when the item has no position; see hasPosition. */
    val position: LatLngAlt = LatLngAlt.create(row.lat ?: 0.0, row.lng ?: 0.0)

    /**
     * Null when there is no position, so callers of location never see the (0, 0) fallback.
     */
    override val location: LatLng? get() = position.takeIf { hasPosition }

    fun hasPhoto() = photo != null

    /**
     * Without a stored photo path, the caller's noPhoto is returned as given.
     */
    override fun getPhoto(imageSize: ImageSize, noPhoto: Photo): Photo = photo?.let { assetPhoto(it) } ?: noPhoto

    /**
     * A null icon path resolves to the default category image.
     */
    fun getCategoryPhoto(size: ImageSize): Photo = assetPhoto(categoryIcon)

    /**
     * Two items are equal only when they are the same concrete class with the same id, so a Place
     * and an Event sharing an id differ. hashCode uses the id alone, which stays consistent with
     * this.
     */
    override fun equals(other: Any?) = other is BasePositionableItem && other.javaClass == javaClass && other.id == id
    override fun hashCode() = id.hashCode()
}
