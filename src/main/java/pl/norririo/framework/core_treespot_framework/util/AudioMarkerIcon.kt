package pl.norririo.framework.core_treespot_framework.util

import androidx.annotation.DrawableRes

/**
 * The marker shown for audio-guide points.
 */
sealed class AudioMarkerIcon {
    data class Icon(@DrawableRes val drawableRes: Int) : AudioMarkerIcon()
}
