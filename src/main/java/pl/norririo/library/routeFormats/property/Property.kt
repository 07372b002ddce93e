/*
 * Wraps a string property value; put stores a plain string under a key as a Property.
 */
package pl.norririo.library.routeFormats.property

data class Property(val value: String) {
    companion object {
        fun createProperty(value: String) = Property(value)
    }
}

fun MutableMap<String, Property>.put(key: String, value: String) {
    this[key] = Property.createProperty(value)
}
