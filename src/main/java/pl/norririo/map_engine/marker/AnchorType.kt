package pl.norririo.map_engine.marker

/** ANCHORED: the icon's bottom centre sits on the position; CENTERED: its centre does. */
enum class AnchorType { ANCHORED, CENTERED }
