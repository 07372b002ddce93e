package pl.norririo.library.findRoutePanelUiLibrary.topPanel.state

/** The panel's fields in route order: the start, up to four stops, the destination. */
enum class SearchFieldId { START, THROUGH_1, THROUGH_2, THROUGH_3, THROUGH_4, END }
