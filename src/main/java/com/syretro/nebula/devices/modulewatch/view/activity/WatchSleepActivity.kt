/*
 * Shows sleep history for one watch in day, week and month tabs on a ViewPager2 that only tab taps
 * can move. onCreate reads the "mac" intent extra and gives it to each page fragment. The pages
 * are kept in mFragmentList behind weak references, so the list itself does not keep them alive,
 * and getFragment returns the live page or builds a replacement. onResume logs and sends a
 * sleep-data-shown analytics event tagged with the module id.
 */
package com.syretro.nebula.devices.modulewatch.view.activity

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syretro.nebula.R
import com.syretro.nebula.device.BaseControlActivity
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.view.fragment.SleepDayFragment
import com.syretro.nebula.devices.modulewatch.view.fragment.SleepMonthFragment
import com.syretro.nebula.devices.modulewatch.view.fragment.SleepWeekFragment
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import java.lang.ref.WeakReference

class WatchSleepActivity : BaseControlActivity() {
    private var vp_period: ViewPager2? = null
    private var mLastPosition = -1
    /**
     * Holds WeakReference entries in day, week, month order. getFragment casts each entry, so it
     * must be called only after onCreate has filled the list.
     */
    var mFragmentList: MutableList<*>? =
        null
    private var mac: String = ""

    /** The page at [position]; one whose weak reference was cleared before its tab was first shown is made again. */
    fun getFragment(position: Int): Fragment =
        (mFragmentList?.get(position) as WeakReference<*>).get() as Fragment? ?: when (position) {
            // Positions 0 and 1 give the day and week pages; any other position gives a month
            // page.
            0 -> SleepDayFragment.newInstance(mac)
            1 -> SleepWeekFragment().also { it.arguments = Bundle().apply { putString("mac", mac) } }
            else -> SleepMonthFragment().also { it.arguments = Bundle().apply { putString("mac", mac) } }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = getColor(R.color.background_FFF)
        // The status bar and the window background both use background_FFF.
        window.setBackgroundDrawable(ContextCompat.getDrawable(this.applicationContext, R.color.background_FFF))
        setContentView(R.layout.watch_activity_sleep)
        vp_period = findViewById(R.id.vp_period)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar?.setNavigationOnClickListener {
            finish()
        }
        val data = mutableListOf<String>(
            getString(R.string.module_device_watch_day),
            getString(R.string.module_device_watch_week),
            getString(R.string.module_device_watch_month)
        )
        // Read before the fragments are built, because each one receives it.
        mac = intent.getStringExtra("mac") ?: ""
        this.mFragmentList = mutableListOf(
            WeakReference(SleepDayFragment.newInstance(mac)),
            WeakReference(SleepWeekFragment().also {
                it.arguments = Bundle().apply { putString("mac", mac) }
            }),
            WeakReference(SleepMonthFragment().also {
                it.arguments = Bundle().apply { putString("mac", mac) }
            })
        )
        vp_period?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // The adapter receives the three titles in data.
        vp_period?.adapter = WatchInitPeriod(this, data)
        val layout: TabLayout = findViewById(R.id.tl_period)
        // Tab n is labelled data[n], so the titles must stay in the same order as the pages in
        // mFragmentList.
        vp_period?.let { TabLayoutMediator(layout, it) { tab, position ->
            tab.text = data[position]
        }.attach() }
        // Turns off swiping, so pages change only through the tabs.
        vp_period?.isUserInputEnabled = false
        vp_period?.registerOnPageChangeCallback(mPageChangeListener)
        for (positon in 0 until data.size) {
            // Returning true consumes the long click, so the tab's default long-press handling
            // does not run.
            layout.getTabAt(positon)?.view?.setOnLongClickListener {
                return@setOnLongClickListener true
            }
        }
    }

    private val mPageChangeListener = object : ViewPager2.OnPageChangeCallback() {
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removes the callback registered in onCreate.
        vp_period?.unregisterOnPageChangeCallback(mPageChangeListener)
    }

    override fun onResume() {
        super.onResume()
        LogUtil.i("SleepActivity onResume")
        //记录数据展示
        val bundle: Bundle = Bundle().apply {
            // The event carries GlobalBean.modId under "mod_id".
            putString("mod_id", GlobalBean.modId)
        }
        AthenaUtil.sendAthenaData(bundle, "wl_sleep_data_show")
    }
}
