package pl.norririo.library.view_utils_library.color

/** An ARGB colour; without [withAlpha] the alpha of the given colour is dropped (opaque). */
data class ColorValue(val color: Int) {
    companion object {
        fun fromColor(color: Int, withAlpha: Boolean) =
            ColorValue(if (withAlpha) color else color or 0xFF000000.toInt())
    }
}
