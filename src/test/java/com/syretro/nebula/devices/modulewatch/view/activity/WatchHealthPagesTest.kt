package com.syretro.nebula.devices.modulewatch.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.WatchPages
import com.syretro.nebula.devices.modulewatch.view.fragment.RateDayFragment
import com.syretro.nebula.devices.modulewatch.view.fragment.SleepDayFragment
import com.syretro.nebula.devices.modulewatch.view.fragment.StepDayFragment
import com.syretro.nebula.devices.modulewatch.viewmodel.RateDayViewModel
import com.syretro.nebula.devices.modulewatch.viewmodel.SleepDayViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Jobs 6.2 to 6.4 from the watch's home page: each summary card opens its statistics page on the
 * day tab. No watch sends records here, so the day pages show their no-data state.
 */
@RunWith(RobolectricTestRunner::class)
class WatchHealthPagesTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    private fun card(activity: WatchControlActivity, id: Int): View =
        activity.formFragment.requireView().findViewById(id)

    @Test
    fun stepCardOpensStepPageWhoseShareSavesTheCardImage() {
        val home = WatchPages.openControlPage()
        val steps = WatchPages.open(card(home, R.id.fl_step), WatchStepActivity::class.java)
        val day = steps.supportFragmentManager.fragments.filterIsInstance<StepDayFragment>().single()
        WatchPages.waitFor { day.mStepDayViewModel.mHasData.value == false }

        // The toolbar's share item shares the card of the tab shown.
        steps.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_share, 0)
        val shareIntent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WatchStepShareActivity::class.java.name, shareIntent.component?.className)
        assertTrue(shareIntent.getBooleanExtra("is_day", false))
        val share = Robolectric.buildActivity(WatchStepShareActivity::class.java, shareIntent).setup().get()
        WatchPages.idle()
        share.findViewById<View>(R.id.btn_top).performClick()

        val image = File((share as Context).getExternalFilesDir("Picture/"), "share.jpg")
        assertTrue(image.length() > 0)
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("image/*", send.type)
    }

    @Test
    fun sleepCardOpensSleepPage() {
        val home = WatchPages.openControlPage()
        val sleep = WatchPages.open(card(home, R.id.fl_sleep), WatchSleepActivity::class.java)
        assertEquals(WatchPages.MAC, sleep.intent.getStringExtra("mac"))
        val day = sleep.supportFragmentManager.fragments.filterIsInstance<SleepDayFragment>().single()
        val model = ViewModelProvider(day)[SleepDayViewModel::class.java]
        WatchPages.waitFor { model.mHasData.value == false }
    }

    @Test
    fun rateCardOfAWatchWith24HourRateOpensRatePage() {
        // The watch reports 24-hour heart rate among its functions (the SDK keeps them in its preferences).
        RuntimeEnvironment.getApplication().getSharedPreferences("SettingSP", Context.MODE_PRIVATE)
            .edit().putInt("function_support_second", 16384).commit()
        val home = WatchPages.openControlPage()
        val rate = WatchPages.open(card(home, R.id.fl_rate), WatchRateActivity::class.java)
        val day = rate.supportFragmentManager.fragments.filterIsInstance<RateDayFragment>().single()
        val model = ViewModelProvider(day)[RateDayViewModel::class.java]
        WatchPages.waitFor { model.mHasData.value == false }
    }
}
