/*
 * Sets the router configuration as a singleton, exposed through
 * ApplicationSettings.routerSettings, including the default colour parameters for route segments.
 */
package pl.norririo.treespot.powiat_nyski.settings

import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_database.configuration.RouterType

object RouterSettings : AbstractRouterSettings() {

    override val routerType: RouterType = RouterType.NAVIGATION

    override val useExperimentalGpxRepository: Boolean = true

    /**
     * Matches the param_id of the first entry in defaultColorParamsJson.
     */
    override val segmentColorParamId: Int = 1

    /**
     * A JSON array of five objects with param_id 1 to 5. Each object has param_name, name and a
     * one-element integer values array.
     */
    override val defaultColorParamsJson: String = "[{\"param_id\":1,\"param_name\":\"czerwony\",\"name\":\"czerwony\",\"values\":[13107200]},{\"param_id\":2,\"param_name\":\"niebieski\",\"name\":\"niebieski\",\"values\":[25800]},{\"param_id\":3,\"param_name\":\"zielony\",\"name\":\"zielony\",\"values\":[6604800]},{\"param_id\":4,\"param_name\":\"żółty\",\"name\":\"żółty\",\"values\":[16762880]},{\"param_id\":5,\"param_name\":\"czarny\",\"name\":\"czarny\",\"values\":[0]}]"
}
