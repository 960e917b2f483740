/*
 * Launch entry point: installs the AndroidX splash screen before super.onCreate, lets it close at
 * once, starts MainActivity and finishes, so back cannot return here.
 */
package com.syretro.nebula.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

/**
 * @Description: SplashActivity
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        splashScreen.setKeepOnScreenCondition { false }
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
