package pl.norririo.treespot.powiat_nyski.navigation

import android.content.Context
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationFactory
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.powiat_nyski.navigation.appNav.OutsideActivityAppNav

/** Inside a host of the app graph its own navigation; anywhere else a new AppActivity per screen. */
class DefaultAppNavigationFactory : AppNavigationFactory {
    override fun fromContext(context: Context): AppNavigation =
        (context as? AppNavigationProvider)?.appNavigation ?: OutsideActivityAppNav(context)
}
