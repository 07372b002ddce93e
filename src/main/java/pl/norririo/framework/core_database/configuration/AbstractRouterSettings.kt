package pl.norririo.framework.core_database.configuration

/**
 * How the app's trail router is built and coloured.
 */
abstract class AbstractRouterSettings {
    abstract val routerType: RouterType
    abstract val useExperimentalGpxRepository: Boolean
    abstract val segmentColorParamId: Int
    abstract val defaultColorParamsJson: String
}
