package com.syretro.nebula.devices.matter

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.syretro.nebula.devices.matter.view.page.startCamera
import com.syretro.nebula.start.Waits
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder

/**
 * The scan page's camera start on a device whose back camera can't be bound to the scan's use cases: it streams JPEG
 * stills only, no preview or analysis frames, so CameraX refuses the bind; the start gives null, as with no back camera.
 */
@RunWith(RobolectricTestRunner::class)
class ScanPageCameraBindTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun aBackCameraThatCannotStreamTheScanGetsNoCamera() {
        val app = RuntimeEnvironment.getApplication()
        MlKitContext.initializeIfNeeded(app)
        val back = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(back).set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        shadowOf(back).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
            CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
        // 0x21: the HAL's BLOB format, JPEG's: the camera's only stream.
        shadowOf(back).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
            StreamConfigurationMapBuilder.newBuilder().addOutputSize(0x21, Size(640, 480)).build())
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", back)
        val page = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }
        page.lifecycle.currentState = Lifecycle.State.RESUMED

        val started = CoroutineScope(Dispatchers.Unconfined).async {
            startCamera(ProcessCameraProvider.getInstance(app), PreviewView(app), page) {}
        }
        // The clock moves on, as CameraX's start-up retries wait on it.
        assertTrue("the camera start never answered", Waits.await(Duration.ofMillis(100)) { started.isCompleted })
        assertNull(runBlocking { started.await() })
    }
}
