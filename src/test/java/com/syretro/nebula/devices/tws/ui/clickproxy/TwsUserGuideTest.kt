/*
 * Checks the user-guide row for a product whose config sets supportInstructionManual. The test
 * puts an entry with a url under tws_instruction and the product id in the shared cloud gateway
 * store, goes online and opens the control page. It then taps the row and polls for started
 * activities until a view intent with that url appears.
 */
package com.syretro.nebula.devices.tws.ui.clickproxy

import android.content.Intent
import android.view.View
import cloudgw.CloudGatewayServer
import com.google.gson.JsonObject
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.TwsPages
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The main page's user-guide row asks the cloud for the product's manual and opens it in
 * the browser.
 */
@RunWith(RobolectricTestRunner::class)
class TwsUserGuideTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
        // The store is shared, so the seeded entry is removed here to keep it out of other tests.
        CloudGatewayServer.shared().store().remove("tws_instruction", TwsPages.PID)
    }

    @Test
    fun userGuideOpensTheProductManualTheCloudNames() {
        val manual = "https://manuals.example/buds.html"
        CloudGatewayServer.shared().store()
            .put("tws_instruction", TwsPages.PID, JsonObject().apply { addProperty("url", manual) })
        TwsPages.online()
        val activity = TwsPages.openControlPage("""{"pid":"${TwsPages.PID}","supportInstructionManual":1}""")
        TwsPages.clickLater()
        TwsPages.page(activity).requireView().findViewById<View>(R.id.liv_guide).performClick()

        var opened: Intent? = null
        // The cloud answer comes back asynchronously, so each pass runs idle before checking
        // again. The thirty-second deadline stops a missing answer from hanging the test; opened
        // then stays null and the assertions fail.
        val deadline = System.nanoTime() + Duration.ofSeconds(30).toNanos()
        while (opened == null && System.nanoTime() < deadline) {
            TwsPages.idle()
            opened = shadowOf(activity).nextStartedActivity
        }
        assertEquals(Intent.ACTION_VIEW, opened?.action)
        assertEquals(manual, opened?.dataString)
    }
}
