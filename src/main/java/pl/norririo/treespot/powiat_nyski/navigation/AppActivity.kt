package pl.norririo.treespot.powiat_nyski.navigation

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.application_core.drawer.DrawerNavigation
import pl.norririo.treespot.powiat_nyski.R
import pl.norririo.treespot.powiat_nyski.navigation.appNav.InsideActivityAppNav
import pl.norririo.treespot.powiat_nyski.navigation.appNav.OutsideActivityAppNav

/**
 * Hosts the app graph. Opens the destination that putNavigationDestination stored in the extras,
 * with the extras as its arguments, as the graph's start, so Back from it closes the activity.
 */
class AppActivity : AppCompatActivity(R.layout.activity_app), AppNavigationProvider, DrawerMenuView {

    lateinit var navController: NavController
        private set

    override val appNavigation: AppNavigation
        get() = InsideActivityAppNav(navController, this)

    private val drawerLayout get() = findViewById<DrawerLayout>(R.id.app_drawer_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navController = (supportFragmentManager.findFragmentById(R.id.app_nav_host) as NavHostFragment).navController
        val graph = navController.navInflater.inflate(R.xml.nav_app)
        intent.extras?.getNavigationDestination()?.let { graph.startDestination = it }
        navController.setGraph(graph, intent.extras)
        // The drawer leaves this screen: each item finishes it and starts its own AppActivity.
        DrawerNavigation(OutsideActivityAppNav(this), this).initClicks(findViewById<ViewGroup>(R.id.layout_drawer))
    }

    override fun openMenu() = drawerLayout.openDrawer(GravityCompat.START)

    override fun closeMenu() = drawerLayout.closeDrawer(GravityCompat.START)

    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) closeMenu() else super.onBackPressed()
    }
}
