/*
 * Hosts the app's two-tab home screen: the foot bar switches between a device tab and a mine tab,
 * whose fragments are built from ARouter paths and swapped into one container. mCurrentIndex is
 * the shared state: setFragmentPosition sets it, onSaveInstanceState saves it and onCreate
 * restores it. Lifecycle callbacks are forwarded to the IAppLifeCycleSpi list held by MainHelper.
 * When an intent with the MAIN_PAGE action arrives with a pid and MAC, the pid is resolved and the
 * device is passed to the family module, after a PalmIdHelper login if no user is signed in.
 */
package com.syretro.nebula.activity

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.exception.InitException
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.syretro.mine.helper.PalmIdHelper
import com.syretro.nebula.R
import com.syretro.nebula.databinding.ActivityMainBinding
import com.syretro.nebula.helper.MainHelper
import com.syretro.nebula.librarybase.base.activity.BaseActivity
import com.syretro.nebula.librarybase.constant.ConstantsCommon
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.common.IAppLifeCycleSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.interfaces.lebotv.ILeboTvSpi
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.BackHandlerHelper
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.PackageUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.service.SybeNexService
import com.transsion.widgetslib.view.swipmenu.OSSwipeMenuLayout
import com.transsion.widgetsliquid.view.OSLiquidFootOperationBar
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 首页
 */
@Route(path = "/app/MainActivity")
class MainActivity : BaseActivity() {
    internal val TAG = "MainActivity"
    /**
     * -1 means no tab yet; onCreate replaces it by opening the device tab or by restoring the
     * saved index.
     */
    internal var mCurrentIndex = -1
    /**
     * DEVICE_INDEX and MINE_INDEX match the order in which initView adds the two tabs.
     */
    private var DEVICE_INDEX = 0
    private val MINE_INDEX = 1
    private val BOTTOM_VIEW_HEIGHT = 60

    /**
     * 生命周期拦截者
     */
    private var mMainHelper: MainHelper = MainHelper().apply {
        // Every lifecycle override below iterates this list, and onDestroy sets it to null after
        // the last pass.
        mAppLifeCycleSpi = ServiceLoaderExt.loadAll(IAppLifeCycleSpi::class.java)
    }

    /**
     * 家庭列表设备数量
     */
    private var familyDeviceListSize = -1

    /**
     * 获取wear pid和蓝牙地址
     */
    private fun externalTwsDevice(intent: Intent?) {
        //未同意隐私不处理
        val agreementVersion = DataStoreUtil.output(applicationContext, "agreement_version", "")
        // Intents with any other action, including a plain launcher start, also end here.
        if (intent == null || intent.action != "com.syretro.nebula.MAIN_PAGE" || agreementVersion.isNullOrEmpty()) {
            return
        }
        // With no signed-in user, the device is handled only once login and then sync both
        // succeed; each failing or final callback releases PalmIdHelper.
        if (getLoginUserId() == null) {
            LogUtil.d("$TAG tcircle user not login")
            PalmIdHelper.login(
                this, lifecycle,
                {
                    LogUtil.d("$TAG tcircle login success")
                    // The dialog shown here is hidden by whichever sync callback runs.
                    showLoadingDialog()
                },
                {
                    LogUtil.d("$TAG tcircle login failed")
                    PalmIdHelper.release()
                },
                {
                    LogUtil.d("$TAG tcircle sync success")
                    hideLoadingDialog()
                    handleTwsDevice(intent)
                    PalmIdHelper.release()
                },
                { errorCode ->
                    LogUtil.d("$TAG tcircle sync fail error code:$errorCode")
                    hideLoadingDialog()
                    ToastUtil.showForce(this, R.string.mine_login_fail)
                    PalmIdHelper.release()
                }
            )
        } else {
            handleTwsDevice(intent)
        }
    }

    private fun getLoginUserId(): Long? {
        val iUserInfoSpi = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)
        // Null when no IUserInfoSpi loads, the user is not logged in, or getUserId() returns null.
        return if (iUserInfoSpi != null && iUserInfoSpi.isUserLogin() && iUserInfoSpi.getUserId() != null) {
            iUserInfoSpi.getUserId() as Long
        } else {
            null
        }
    }

    private fun handleTwsDevice(intent: Intent) {
        val devicePID = intent.getStringExtra("key_device_pid") ?: ""
        // Missing extras become empty strings, and the MAC is uppercased, so "ab" becomes "AB".
        val deviceAddress = intent.getStringExtra("key_device_mac")?.uppercase() ?: ""
        LogUtil.d("$TAG tcircle get deviceAddress=$deviceAddress,devicePid=$devicePID")
        if (devicePID.isNotEmpty() && deviceAddress.isNotEmpty()) {
            // Runs in lifecycleScope, so the work is cancelled if the activity is destroyed;
            // without an ITwsDeviceSpi the full pid passed on is empty.
            lifecycleScope.launch {
                val twsDeviceSpi = ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)
                val completePid = twsDeviceSpi?.getPidByShortPid(devicePID) ?: ""
                LogUtil.d("$TAG tcircle get completePid=$completePid")
                val iFamilyDeviceSpi = ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)
                if (iFamilyDeviceSpi != null) {
                    iFamilyDeviceSpi.externalTwsDeviceDetail(deviceAddress, completePid)
                }
            }
        }
    }

    /**
     * 底部导航栏动画状态标识
     */
    private var isFootBarAnimating = false

    private var mBinding: ActivityMainBinding? = null
    private var mAnimator: ValueAnimator? = null

    override fun showBottomButton(params: Pair<Boolean, Boolean>) {
        LogUtil.d("$TAG, showBottomButton:${params.first}, ${params.second}")
        // Nothing changes if the binding, the bar or the root view is null.
        val binding = mBinding ?: return
        val view = binding.footOptBar ?: return
        binding.mRoot ?: return
        // params.first alone decides the result: true shows the bar, false sets it to GONE.
        if (params.first) {
            if (params.second) {
                view.setVisibility(View.VISIBLE)
            } else {
                view.setVisibility(View.VISIBLE)
            }
        } else {
            if (params.second && view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE)
                return
            }
            view.setVisibility(View.GONE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d("$TAG, onCreate,getPlatformLevel=${PackageUtil.getPlatformLevel()}")
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        mBinding?.setLifecycleOwner(this)
        // The routes built by setFragmentPosition below need ARouter initialized first; a failure
        // here is only printed.
        try {
            ARouter.init(application)
            ARouter.getInstance().inject(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A fresh start opens the device tab without animation; if building the route throws
        // InitException, the activity finishes.
        if (savedInstanceState == null) {
            try {
                isNeedAnimation = false
                setFragmentPosition(DEVICE_INDEX)
            } catch (e: InitException) {
                finish()
            }
        } else {
            // No fragment is replaced on recreation, because the fragment manager restores the
            // shown fragment along with the activity state.
            mCurrentIndex = savedInstanceState.getInt("CURRENT_INDEX")
        }
        window.setStatusBarColor(Color.TRANSPARENT)
        // 创建
        LogUtil.i("MainHelper onCreate ")
        mMainHelper.mAppLifeCycleSpi?.forEach {
            it.onCreate(this, savedInstanceState)
        }
        // The app's foreground service, whose lifecycle the modules' ISybeNexServiceSpi follow.
        ContextCompat.startForegroundService(this, Intent(this, SybeNexService::class.java))
        // 记录使用时长
        mMainHelper.mUserTime = System.currentTimeMillis()
        initView()
        // Only the launching intent is handled here; later ones arrive through onNewIntent.
        externalTwsDevice(intent)
    }

    private fun initView() {
        LogUtil.d("$TAG, initView mCurrentIndex=$mCurrentIndex")
        mBinding?.footOptBar?.addTab(R.string.os_Desktop_settings_fill, getString(R.string.module_common_tab_home))
        mBinding?.footOptBar?.addTab(R.string.os_figure_fill, getString(R.string.module_device_my_mine))
        // This selection happens before the listener is attached, so it cannot trigger a fragment
        // replacement.
        mBinding?.footOptBar?.selectTab(mCurrentIndex)
        mBinding?.footOptBar
            ?.setOnTabSelectedListener(object : OSLiquidFootOperationBar.OnTabSelectedListener {
            override fun onTabSelected(position: Int) {
                LogUtil.d("$TAG onTabSelected: position = $position")
                // Tapping the tab that is already current does nothing.
                if (mCurrentIndex != position) {
                    setFragmentPosition(position)
                }
            }
        })
    }

    private var isNeedAnimation = false

    /**
     * Any position other than MINE_INDEX builds the family container, which receives the current
     * isNeedAnimation flag. The new fragment replaces the content of fragment_fl, and a null from
     * navigation leaves the current fragment in place.
     */
    internal fun setFragmentPosition(position: Int) {
        LogUtil.i("$TAG setFragmentPosition mCurrentIndex : $mCurrentIndex , position: $position")

        mCurrentIndex = position
        mBinding?.footOptBar?.selectTab(mCurrentIndex)
        val fragment: Fragment? = if (position == MINE_INDEX) {
            ARouter.getInstance().build("/ModuleMine/MineFragment").navigation() as Fragment?
        } else {
            ARouter.getInstance().build("/family/MainContainerFragment")
                .withBoolean("is_need_animation", isNeedAnimation)
                .navigation() as Fragment?
        }
        fragment?.let { FragmentUtil.replaceFragment(this, fragment, R.id.fragment_fl) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.i("onActivityResult requestCode :$requestCode  resultCode : $resultCode")
        // Request 1001 puts a newly built /family/MainFragment into fl_container, a different
        // container from the one the tabs use.
        if (requestCode == 1001) {
            val fragment =
                ARouter.getInstance().build("/family/MainFragment").navigation() as Fragment
            FragmentUtil.replaceFragment(
                this, fragment, R.id.fl_container,
                null, false
            )
        }
    }

    override fun onBackPressed() {
        // The helper gets the back press first; only an unhandled press reaches super and sends a
        // wl_exit event with exit_by "1".
        if (!BackHandlerHelper().handleBackPress(this)) {
            super.onBackPressed()
            val athenaBundle = Bundle().apply {
                putString("exit_by", "1")
            }
            AthenaUtil.sendAthenaData(athenaBundle, "wl_exit")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The listeners write their state first, then the tab index is stored, and super runs
        // last.
        mMainHelper.mAppLifeCycleSpi?.forEach {
            it.onSaveInstanceState(outState)
        }
        outState.putInt("CURRENT_INDEX", mCurrentIndex)
        super.onSaveInstanceState(outState)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        externalTwsDevice(intent)
        // A missing extra means the device tab. Unlike a tab tap, the fragment is replaced even if
        // that tab is already current.
        val index = intent?.getIntExtra("CURRENT_INDEX", DEVICE_INDEX) ?: DEVICE_INDEX
        // The flag stays set until the next new intent, so later taps back to the device tab pass
        // the same value to the family container.
        isNeedAnimation = (intent?.getBooleanExtra("is_need_animation", false) == true)
        LogUtil.d("$TAG, onNewIntent mCurrentIndex : $index, isNeedAnimation: $isNeedAnimation")
        mBinding?.footOptBar?.selectTab(index)
        // The intent reaches the listeners only after the fragment has been replaced.
        setFragmentPosition(index)
        mMainHelper.mAppLifeCycleSpi?.forEach {
            it.onNewIntent(this, intent)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // onRestart follows only onStop, so from here on the session no longer counts as a cold
        // start.
        ConstantsCommon.IS_COLD_START = false
    }

    override fun onResume() {
        super.onResume()
        mMainHelper.mAppLifeCycleSpi?.forEach {
            it.onResume(this)
        }
    }

    override fun onDestroy() {
        // Cancel the animator and release the binding before the listeners' onDestroy runs.
        mAnimator?.cancel()
        mAnimator = null
        mBinding?.unbind()
        mBinding = null
        // 销毁
        LogUtil.i("MainHelper onDestroy ")
        val leboTvSpi = ServiceLoaderExt.loadFirstClass(ILeboTvSpi::class.java)
        // TV data is cleared before the lifecycle listeners are told about the destroy.
        leboTvSpi?.clearLeboTvData(null)
        mMainHelper.mAppLifeCycleSpi?.forEach {
            it.onDestroy()
        }
        // Clearing the list stops later callbacks from reaching listeners that were already
        // destroyed.
        mMainHelper.mAppLifeCycleSpi = null


        // 记录关闭时间
        mMainHelper.mUserTime = System.currentTimeMillis() - mMainHelper.mUserTime
        val athenaBundle = Bundle().apply {
            putString("duration", (mMainHelper.mUserTime / 1000).toString())
        }
        AthenaUtil.sendAthenaData(athenaBundle, "wl_duration")

        // The exit time is formatted in the device's default time zone and locale.
        val athenaBundleTime = Bundle().apply {
            putString(
                "exit_time",
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date().time)
            )
        }
        AthenaUtil.sendAthenaData(athenaBundleTime, "wl_exit")

        // Static helpers are released before super.onDestroy.
        OSSwipeMenuLayout.release()
        PalmIdHelper.release()
        super.onDestroy()
    }
}
