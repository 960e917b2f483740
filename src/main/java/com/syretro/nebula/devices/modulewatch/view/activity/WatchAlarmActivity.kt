/*
 * Hosts the watch alarm screens, with page 0 as the alarm list and page 1 as the editor, swapped
 * in R.id.container as AlarmViewModel.mCurrentPage changes. Back on page 1 posts 0 instead of
 * finishing. Each resume reloads the watch config for the "mac" extra and posts its alarm list to
 * alarmListUI. Fragments are cached as weak references and rebuilt once collected.
 */
package com.syretro.nebula.devices.modulewatch.view.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.syretro.nebula.R
import com.syretro.nebula.device.BaseControlActivity
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.view.fragment.AlarmListFragment
import com.syretro.nebula.devices.modulewatch.view.fragment.EditAlarmFragment
import com.syretro.nebula.devices.modulewatch.viewmodel.AlarmViewModel
import com.syretro.nebula.librarybase.utils.FragmentUtil
import java.lang.ref.WeakReference

class WatchAlarmActivity : BaseControlActivity() {
    lateinit var mAlarmViewModel: AlarmViewModel
    lateinit var fragmentList: MutableList<WeakReference<Fragment>?>
    /**
     * page indexes the two-element fragmentList, so only 0 or 1 is valid; any nonzero page builds
     * an EditAlarmFragment when the cached one is gone.
     */
    fun navFragment(page: Int, isInitialize: Boolean) {
        // Weak references can be cleared once no fragment manager holds the fragment, so a fresh
        // one is created and cached again.
        var fragment=fragmentList[page]?.get()
        if(fragment==null){
            fragment=if(page==0){
                AlarmListFragment()
            }else{
                EditAlarmFragment()
            }
            fragmentList[page]= WeakReference(fragment)
        }
        FragmentUtil.replaceFragment(this, fragment, R.id.container, null, isInitialize)
    }

    override fun onBackPressed() {
        // A null mCurrentPage is not equal to 0, so back posts 0 and a second press is needed to
        // leave.
        if (mAlarmViewModel.mCurrentPage.value == 0) {
            super.onBackPressed()
        } else {
            mAlarmViewModel.mCurrentPage.postValue(0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = getColor(R.color.color_F7F7F7)
        setContentView(R.layout.watch_alarm_activity)
        // The list must exist before navFragment, which indexes it.
        fragmentList = mutableListOf(
            WeakReference<Fragment>(AlarmListFragment()),
            WeakReference<Fragment>(EditAlarmFragment())
        )
        mAlarmViewModel =
            ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory(
                    application
                )
            ).get(AlarmViewModel::class.java)
        // The ViewModel survives recreation, so mCurrentPage restores the page that was shown,
        // falling back to 0 when unset.
        if (savedInstanceState == null) {
            //空的情况。第一次创建
            navFragment(0,true)
        } else {
            //savedInstanceState不为空，可能是重建的activity,也找到对应的Fragment并附上
            val shouldNavPage = mAlarmViewModel.mCurrentPage.value ?: 0
            navFragment(shouldNavPage,true)
        }
        //监听currentPage进行导航
        mAlarmViewModel.mCurrentPage.observe(this) { pageIndex ->
            if (pageIndex == 0) {
                // LiveData delivers its latest value when the observer becomes active, so the page
                // chosen above may be replaced once more; returning to the list passes
                // isInitialize false, while the editor passes true.
                navFragment(0,false)
            } else if (pageIndex == 1) {
                navFragment(1,true)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This removes every observer this activity registered on mCurrentPage.
        mAlarmViewModel.mCurrentPage.removeObservers(this)
    }

    override fun onResume() {
        super.onResume()
      // This runs on every resume, so alarm changes stored elsewhere appear when returning; a null
      // config or null alarm list leaves alarmListUI unchanged.
      mAlarmViewModel. mWatchConfig = GlobalBean.getWatchConfigEntity(intent.getStringExtra("mac") ?: "")
        LogUtil.i("mWatchConfig:${mAlarmViewModel.mWatchConfig}")
        mAlarmViewModel.mWatchConfig?.let {
            it.alarmList?.let { alarmList ->
                mAlarmViewModel.alarmListUI.postValue(alarmList)
            }
        }
    }
}
