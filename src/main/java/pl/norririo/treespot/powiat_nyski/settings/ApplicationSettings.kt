/*
 * Holds the app-wide configuration as a singleton. It ties together the web view, database and
 * router settings objects from this package and adds map, placeholder, marker and photo-size
 * defaults.
 */
package pl.norririo.treespot.powiat_nyski.settings

import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_treespot_framework.configuration.AbstractApplicationSettings
import pl.norririo.framework.core_treespot_framework.util.AudioMarkerIcon
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings
import pl.norririo.treespot.powiat_nyski.R

object ApplicationSettings : AbstractApplicationSettings() {

    /**
     * Each of these three fields points at a sibling singleton, so changing those objects changes
     * what this object exposes.
     */
    override val webViewSettings: BaseWebViewSettings = WebViewSettings

    override val databaseSettings: AbstractDatabaseSettings = DatabaseSettings

    override val routerSettings: AbstractRouterSettings = RouterSettings

    /**
     * Latitude and longitude paired with a Float that, in Google Maps camera terms, is a zoom
     * level.
     */
    override val baseCameraUpdateIngredients: Pair<LatLng, Float> = Pair(LatLng(50.481065, 17.335685), 6.0f)

    /**
     * A drawable resource id, not a bitmap.
     */
    override val placeHolderDrawable: Int = R.drawable.no_photo

    override val menuDefaultDirection: Int = 1

    /**
     * Wraps a drawable resource id in AudioMarkerIcon.Icon.
     */
    override val audioMarkerIcon: AudioMarkerIcon = AudioMarkerIcon.Icon(R.drawable.marker_audio_icon)

    override val photoSize: ImageSize = ImageSize.MEDIUM
}
