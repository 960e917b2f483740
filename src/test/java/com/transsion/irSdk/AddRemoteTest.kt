package com.transsion.irSdk

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.transsion.irSdk.view.IRActivity
import com.transsion.irSdk.view.mNavController
import com.transsion.irSdk.viewmodel.BrandListViewModel
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 9.2 from its start: an IoT card of a device type opens the brand list of that type, which
 * asks the IR SDK for its brands. Without the vendor's code server the list loads empty: no brand,
 * no success flag, and the loading indicator is off again.
 */
@RunWith(RobolectricTestRunner::class)
class AddRemoteTest {

    @After
    fun tearDown() {
        GlobalContext.stopKoin()
    }

    @Test
    fun brandListOfACardsTypeLoadsEmptyWithoutTheCodeServer() {
        val app = RuntimeEnvironment.getApplication()
        val card = Bundle().apply {
            putString("device_id", "1")
            putInt("device_type", 2)
        }
        Robolectric.buildActivity(IRActivity::class.java, Intent(app, IRActivity::class.java).putExtra("clickCardBundle", card)).setup()

        var viewModel: BrandListViewModel? = null
        var loaded = false
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val entry = mNavController?.currentBackStackEntry
            if (entry?.destination?.route == "route_brand_list/{deviceType}") {
                assertEquals(2, entry.arguments?.getInt("deviceType"))
                viewModel = ViewModelProvider(entry)[BrandListViewModel::class.java]
            }
            if (viewModel?.mState?.brandList != null) {
                loaded = true
                break
            }
            Thread.sleep(20)
        }
        assertTrue("the brand list did not load", loaded)
        val state = viewModel!!.mState
        assertTrue(state.brandList!!.isEmpty())
        assertFalse(state.loadSuccess)
        assertFalse(state.loading)
    }
}
