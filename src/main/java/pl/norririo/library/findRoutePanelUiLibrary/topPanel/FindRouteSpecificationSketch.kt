package pl.norririo.library.findRoutePanelUiLibrary.topPanel

/** The panel's points so far, in route order. */
data class FindRouteSpecificationSketch(val points: List<FindRouteSketchPoint>)
