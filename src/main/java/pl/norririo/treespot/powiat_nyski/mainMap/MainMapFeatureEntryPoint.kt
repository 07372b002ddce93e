/*
 * Opens the main map screen, given either a map policy or a route loader. start writes the chosen
 * variant as JSON into the launching intent's extras.
 */
package pl.norririo.treespot.powiat_nyski.mainMap

import android.content.Context
import android.content.Intent
import android.os.Bundle
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.treespot.appMapComponent.features.mapRoute.loader.MapRouteLoader
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy

@Serializable
sealed class MainMapFeatureEntryPoint {

    /**
     * This name, not the class name, marks this variant in the JSON.
     */
    @SerialName("Policy")
    @Serializable
    class WithPolicy(val policy: CumulativeMapPolicy): MainMapFeatureEntryPoint()

    @SerialName("MapRouteLoader")
    @Serializable
    class WithMapRouteLoader(val loader: MapRouteLoader): MainMapFeatureEntryPoint()

    companion object{
        /**
         * start stores the JSON argument under this Bundle key.
         */
        const val key = "MainMapFeatureEntry"
    }

    fun start(context: Context) {
        val bundle = Bundle()
        // Encoding through the sealed base serializer writes the "Policy" or "MapRouteLoader" type
        // name into the JSON, so it can decode back to the right variant.
        val argument = Serialization.commonJson.encodeToString(serializer(), this)
        bundle.putString(key, argument)

        val intent = Intent(context, MainMapFeatureActivity::class.java)
            .apply {
                putExtras(bundle)
            }
        context.startWithDefaultAnimation(intent)
    }

}
