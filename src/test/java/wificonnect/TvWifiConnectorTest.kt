package wificonnect

import com.obrevo.protocol.ble.spec.DeviceWifiWithBle
import com.obrevo.protocol.model.WifiInfo
import com.obrevo.protocol.wifi.WifiConstant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The TV reports over BLE that it is on a 2.4 GHz Wi-Fi, so the phone is
 * to join that network; when the join fails (no system Wi-Fi service of the device OS here) the
 * link reports failure 101 and the connect type stays as it was.
 */
@RunWith(RobolectricTestRunner::class)
class TvWifiConnectorTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun failedJoinOfTheTvsWifiReportsFailure() {
        val app = RuntimeEnvironment.getApplication()
        val connector = TvWifiConnector(app, DeviceWifiWithBle("AA:BB:CC:DD:EE:04", app))
        var failure: Int? = null
        var linked = false
        connector.onFailure = { failure = it }
        connector.onSuccess = { linked = true }
        val typeBefore = WifiConstant.CURRENT_CONNECT_TYPE
        val tvWifi = WifiInfo(true, "11:22:33:44:55:66", -40, 72, 2437, 60, "10.0.0.20", "10.0.0.1", 3, "HomeWifi", "secret")

        connector.connectTv(app, tvWifi)

        assertEquals(101, failure)
        assertFalse(linked)
        assertEquals(typeBefore, WifiConstant.CURRENT_CONNECT_TYPE)
    }
}
