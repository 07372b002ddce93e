/*
 * The event rows to show, already filtered by modifiers and name.
 */
package pl.norririo.treespot.appGuide.event.viewData

import pl.norririo.treespot.guideCommon.event.Event

data class EventListViewState(val events: List<Event> = emptyList())
