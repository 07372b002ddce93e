/*
 * Collects the settings a concrete application must supply: web view, database and router
 * settings, the first camera position, placeholder drawable, menu direction, audio marker icon and
 * photo size.
 */
package pl.norririo.framework.core_treespot_framework.configuration

import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_treespot_framework.util.AudioMarkerIcon
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings

abstract class AbstractApplicationSettings {
    abstract val webViewSettings: BaseWebViewSettings
    abstract val databaseSettings: AbstractDatabaseSettings
    abstract val routerSettings: AbstractRouterSettings
    /**
     * The LatLng and Float from which the first camera update is built.
     */
    abstract val baseCameraUpdateIngredients: Pair<LatLng, Float>
    abstract val placeHolderDrawable: Int
    abstract val menuDefaultDirection: Int
    abstract val audioMarkerIcon: AudioMarkerIcon
    abstract val photoSize: ImageSize
}
