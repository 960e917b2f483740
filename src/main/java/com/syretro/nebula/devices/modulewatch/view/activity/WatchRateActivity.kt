/*
 * Shows heart-rate data in three tabs (day, week and month), each a fragment for the device given
 * by the "mac" extra. onCreate builds the three fragments ahead of time and holds them through
 * weak references. The ViewPager2 adapter serves those fragments, building a new one if a
 * reference has been cleared. TabLayoutMediator labels the tabs from header. Swiping is off and
 * tab long-presses are consumed, so only tab taps change the page. Each onResume sends an
 * analytics event tagged with GlobalBean.modId.
 */
package com.syretro.nebula.devices.modulewatch.view.activity

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syretro.nebula.R
import com.syretro.nebula.device.BaseControlActivity
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.view.fragment.RateMonthFragment
import com.syretro.nebula.devices.modulewatch.view.fragment.RateWeekFragment
import com.syretro.nebula.devices.modulewatch.view.fragment.RateDayFragment
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import java.lang.ref.WeakReference

/**
 * 心率界面
 */
class WatchRateActivity : BaseControlActivity() {

    private var tl_period: TabLayout? = null
    private var vp_period: ViewPager2? = null
    /**
     * -1 means no page has settled yet, so the first idle state always records a position.
     */
    private var mLastPosition = -1
    /**
     * createFragment also reads this, so a rebuilt page gets the same mac as the first one.
     */
    private var mac: String = ""
    /**
     * Index matches page position: 0 day, 1 week, 2 month. Weak references do not keep the
     * fragments alive.
     */
    private var mFragmentList: MutableList<WeakReference<Fragment>?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = getColor(R.color.background_FFF)
        window.setBackgroundDrawable(ContextCompat.getDrawable(applicationContext, R.color.background_FFF))
        setContentView(R.layout.watch_activity_rate)

        findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
            finish()
        }

        // Its size of 3 sets both the page count and the tab count; labels are looked up by
        // position.
        val header = mutableListOf(
            getString(R.string.module_device_watch_day),
            getString(R.string.module_device_watch_week),
            getString(R.string.module_device_watch_month)
        )

        mac = intent.getStringExtra("mac") ?: ""

        // The day page uses newInstance; the other two put the mac under "mac" in their arguments.
        mFragmentList = mutableListOf(
            WeakReference(
                RateDayFragment.newInstance(mac)
            ),
            WeakReference(RateWeekFragment().apply {
                arguments = Bundle().apply {
                    putString("mac", mac)
                }
            }),
            WeakReference(RateMonthFragment().apply {
                arguments = Bundle().apply {
                    putString("mac", this@WatchRateActivity.mac)
                }
            })
        )

        vp_period = findViewById(R.id.vp_period)
        vp_period?.apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            adapter = object : FragmentStateAdapter(this@WatchRateActivity) {
                override fun getItemCount(): Int {
                    return header.size
                }

                override fun createFragment(position: Int): Fragment {
                    // A page whose weak reference was cleared before its tab was first shown is made again.
                    val mac = this@WatchRateActivity.mac
                    // Position 0 gives day and 1 gives week; any other position falls through to
                    // the month fragment.
                    return mFragmentList?.get(position)?.get() ?: when (position) {
                        0 -> RateDayFragment.newInstance(mac)
                        1 -> RateWeekFragment().apply { arguments = Bundle().apply { putString("mac", mac) } }
                        else -> RateMonthFragment().apply { arguments = Bundle().apply { putString("mac", mac) } }
                    }
                }
            }
        }

        tl_period = findViewById(R.id.tl_period)

        tl_period?.run {
            // Tabs exist only after attach, so the long-click loop below must run afterwards.
            vp_period?.let { TabLayoutMediator(this, it, { tab, position ->
                tab.text = header[position]
            }).attach() }
        }

        // Turns off swiping between pages.
        vp_period?.isUserInputEnabled = false
        vp_period?.registerOnPageChangeCallback(mPageChangeListener)

        val tabCount = header.size
        for (i in 0 until tabCount) {
            // Returning true consumes the long press, so nothing further handles it.
            tl_period?.getTabAt(i)?.view?.setOnLongClickListener { true }
        }
    }

    /**
     * Built when the object is constructed, so it exists before onCreate registers it.
     */
    private val mPageChangeListener = object :
        ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                val position: Int = vp_period?.currentItem ?: 0
                // Only a settled page that differs from the last one updates mLastPosition.
                if (mLastPosition == position) {
                    return
                }
                mLastPosition = position
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        vp_period?.unregisterOnPageChangeCallback(mPageChangeListener)
    }

    override fun onResume() {
        super.onResume()
        LogUtil.i("RateActivity onResume")

        // Built anew on every resume, including returns from other screens.
        val params = Bundle()
        params.putString("mod_id", GlobalBean.modId)
        AthenaUtil.sendAthenaData(params, "wl_heart_rate_show")
    }
}
