package pl.norririo.treespot.application_core

/** How long a location read may wait, in ms. */
object LocationRequests {
    const val fastLocationRequest = 5_000L
}
