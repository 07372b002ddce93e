package pl.norririo.treespot.appGuide.place.recommended

import pl.norririo.treespot.guideCommon.item.ItemId

/** Actions a recommended place list asks its host to carry out. */
interface RecommendedPlaceListPort {
    fun openPlaces()
    fun navigateToPlaceDetail(placeId: ItemId)
}
