package com.syretro.nebula.devices.matter

import android.Manifest
import android.view.View
import android.view.ViewGroup
import androidx.camera.view.PreviewView
import cloudgw.CloudGatewayServer
import com.syretro.nebula.R
import com.syretro.nebula.devices.matter.view.MatterActivity
import com.syretro.nebula.start.StartApp
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 8.1's first step: with the manifest's providers installed as Android installs them (ML Kit's context among
 * them) and the camera allowed, the scan page opens with its camera view (CameraX on Robolectric's camera, its
 * camera2 config from the manifest) and its "Enter pairing code" button. Its own sandbox (a name that matches no
 * class): Compose's main-thread dispatcher and ML Kit's context are static per sandbox.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syretro.nebula.devices.matter.scanpage"])
class MatterScanPageTest {

    companion object {
        @JvmField
        @ClassRule
        val GATEWAY: ExternalResource = object : ExternalResource() {
            override fun before() {
                CloudGatewayServer.shared()
            }
        }
    }

    @After
    fun tearDown() {
        GlobalContext.stopKoin()
    }

    private fun find(view: View, type: Class<*>): View? = when {
        type.isInstance(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    @Test
    fun scanPageOpensItsCameraView() {
        StartApp.installProviders()
        MatterSetupCodeTest.bluetoothOn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.NEARBY_WIFI_DEVICES)

        val activity = Robolectric.buildActivity(MatterActivity::class.java).setup().get()
        MatterBulbTest.await {
            MatterBulbTest.textBounds(MatterBulbTest.composeRoot(activity.window.decorView), activity.getString(R.string.matter_input_pair)) != null
                && find(activity.window.decorView, PreviewView::class.java) != null
        }
        assertNotNull("the scan page shows no camera view", find(activity.window.decorView, PreviewView::class.java))
        assertNotNull(MatterBulbTest.textBounds(MatterBulbTest.composeRoot(activity.window.decorView), activity.getString(R.string.matter_input_pair)))
    }
}
