/*
 * Shows step history for one watch in day, week and month tabs on a ViewPager2 that only tab taps
 * can move, with a share action in the toolbar. Page fragments are kept in mFragmentList behind
 * weak references, and getFragment returns the live one or builds and stores a replacement. A page
 * change callback records the shown position in mLastPosition, and the share action uses it to
 * pick the fragment to share. Fragments can report themselves through onRefreshFragment; onCreate
 * prefers those cached instances when it fills the list. onResume logs and sends a
 * steps-data-shown analytics event tagged with the module id.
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
import com.syretro.nebula.devices.modulewatch.model.OnRefreshFragmentListener
import com.syretro.nebula.devices.modulewatch.model.OnShareClickListener
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.view.fragment.StepDayFragment
import com.syretro.nebula.devices.modulewatch.view.fragment.StepMonthFragment
import com.syretro.nebula.devices.modulewatch.view.fragment.StepWeekFragment
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import java.lang.ref.WeakReference

class WatchStepActivity : BaseControlActivity(), OnRefreshFragmentListener {
    /**
     * Set by onRefreshFragment; when a field is set, onCreate reuses it instead of building a new
     * page.
     */
    private var mStepDayFragment: StepDayFragment? = null
    private var mStepWeekFragment: StepWeekFragment? = null
    private var mStepMonthFragment: StepMonthFragment? = null
    private var vpPeriod: ViewPager2? = null
    /**
     * Index of the shown page; it stays -1 until onPageSelected first runs.
     */
    private var mLastPosition = -1
    private var mac: String = ""
    /**
     * Weak references in day, week, month order, filled in onCreate; each index matches its tab
     * position.
     */
    var mFragmentList: MutableList<WeakReference<Fragment>> =
        mutableListOf()

    fun getFragment(position: Int): Fragment {
        // A non-null referent is returned as is; a cleared reference falls through to building a
        // new page.
        val current = mFragmentList[position].get()
        if (current != null) {
            return current
        }
        // Position 0 and any position above 2 give a day page, 1 gives a week page and 2 gives a
        // month page.
        val fragment = when (position) {
            0 -> StepDayFragment.newInstance(mac)
            1 -> StepWeekFragment().also {
                it.arguments = Bundle().apply { putString("mac", mac) }
            }
            2 -> StepMonthFragment().also {
                it.arguments = Bundle().apply { putString("mac", mac) }
            }
            else -> StepDayFragment.newInstance(mac)
        }
        // Storing the new page means later calls return this same instance while it stays
        // reachable.
        mFragmentList[position] = WeakReference(fragment)
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = getColor(R.color.background_FFF)
        window.setBackgroundDrawable(ContextCompat.getDrawable(this.applicationContext, R.color.background_FFF))
        setContentView(R.layout.watch_activity_step)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // Menu item clicks are consumed; the share item shares the card of the page shown.
        toolbar.setOnMenuItemClickListener {
            // The page at mLastPosition must implement OnShareClickListener, or the cast throws.
            if (it.itemId == R.id.action_share) (getFragment(mLastPosition) as OnShareClickListener).onShareClick()
            true
        }
        val data = mutableListOf<String>(
            getString(R.string.module_device_watch_day),
            getString(R.string.module_device_watch_week),
            getString(R.string.module_device_watch_month)
        )
        // Read before the pages are built, because each one receives it as an argument.
        mac = intent.getStringExtra("mac") ?: ""
        // Each slot uses the fragment cached by onRefreshFragment if there is one, otherwise a new
        // page for the mac.
        mFragmentList.add(
            WeakReference(
                mStepDayFragment ?: StepDayFragment.newInstance(mac)
            )
        )
        mFragmentList.add(
            WeakReference(
                mStepWeekFragment ?: StepWeekFragment().also {
                    it.arguments = Bundle().apply { putString("mac", mac) }
                }
            )
        )
        mFragmentList.add(
            WeakReference(
                mStepMonthFragment ?: StepMonthFragment().also {
                    it.arguments = Bundle().apply { putString("mac", mac) }
                }
            )
        )
        this.vpPeriod = findViewById(R.id.vp_period)
        vpPeriod?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        vpPeriod?.adapter = WatchInitPeriod(this, data)
        val layout: TabLayout = findViewById<TabLayout>(R.id.tl_period)
        // Tab n is labelled data[n], so the titles must match the page order in mFragmentList.
        vpPeriod?.let { TabLayoutMediator(layout, it) { tab, position ->
            tab.text = data[position]
        }.attach() }
        // Turns off swiping, so pages change only through the tabs.
        vpPeriod?.isUserInputEnabled = false
        vpPeriod?.registerOnPageChangeCallback(mPageChangeListener)
        for (positon in 0 until data.size) {
            // Returning true consumes the long click, so the tab's default long-press handling
            // does not run.
            layout.getTabAt(positon)?.view?.setOnLongClickListener {
                return@setOnLongClickListener true
            }
        }
    }

    private val mPageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // This is the only place that updates mLastPosition, which the share action reads.
            mLastPosition = position
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the callback registered in onCreate.
        vpPeriod?.unregisterOnPageChangeCallback(mPageChangeListener)
    }

    override fun onRefreshFragment(fragment: Fragment) {
        // Fragments of any other type are ignored.
        when {
            fragment is StepDayFragment -> {
                mStepDayFragment = fragment
            }
            fragment is StepWeekFragment -> {
                mStepWeekFragment = fragment
            }
            fragment is StepMonthFragment -> {
                mStepMonthFragment = fragment
            }
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtil.i("StepActivity onResume")
        //记录数据展示
        val bundle: Bundle = Bundle().apply {
            // The event carries GlobalBean.modId under "mod_id".
            putString("mod_id", GlobalBean.modId)
        }
        AthenaUtil.sendAthenaData(bundle, "wl_steps_data_show")
    }
}
