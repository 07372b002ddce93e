package pl.norririo.treespot.application_core.modifier

sealed class FilteringEvent {
    /** The user confirmed the filter. */
    object Confirmed : FilteringEvent()
}
