/*
 * The place list's state: the places left after the name query.
 */
package pl.norririo.treespot.appGuide.place.list.viewData

import pl.norririo.treespot.guideCommon.place.Place

data class PlaceListViewState(val places: List<Place> = emptyList())
