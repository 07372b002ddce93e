package pl.norririo.treespot.powiat_nyski.navigation.intro

import androidx.appcompat.app.AppCompatActivity
import pl.norririo.treespot.powiat_nyski.R

/**
 * The task root after the splash: hosts the home screen in intro_container.
 */
class SingleStackIntroActivity : AppCompatActivity(R.layout.activity_intro)
