/*
 * Stores an item id in a Bundle under one fixed key and reads it back.
 */
package pl.norririo.treespot.guideCommon.item

import android.os.Bundle

private const val ITEM_ID_KEY = "itemId"

fun Bundle.putItemId(itemId: ItemId): Bundle = apply { putInt(ITEM_ID_KEY, itemId.rawValue) }

@JvmName("putItemIdInto")
fun putItemId(bundle: Bundle, itemId: ItemId): Bundle = bundle.putItemId(itemId)

/**
 * Checks the key first, since getInt returns 0 for a missing key; a missing key gives null.
 */
fun Bundle.getItemId(): ItemId? = if (containsKey(ITEM_ID_KEY)) ItemId(getInt(ITEM_ID_KEY)) else null
