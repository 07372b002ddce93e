package pl.norririo.treespot.coretreespotbridge.router

import pl.norririo.treespot.coretreespotbridge.map.MapSegment

/** The offline router: the trail network it routes over. */
class Router(val segments: List<MapSegment>)
