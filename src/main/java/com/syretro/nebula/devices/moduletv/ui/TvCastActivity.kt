package com.syretro.nebula.devices.moduletv.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.syretro.nebula.R
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.device.BaseControlActivity
import com.syretro.nebula.device.base.DeviceTypeIcon
import com.syretro.nebula.devices.moduletv.utils.LogUtil
import com.syretro.nebula.devices.moduletv.view.VideoCastFragment
import com.syretro.nebula.devices.moduletv.viewmodel.MediaCastViewModel
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.utils.DidUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The TV cast page: the photo and video tabs of a LeLink TV, opened from the device card, the
 * device control or the casting notification (device_control_* extras) or by route ("deviceInfo").
 * The cast view model is shared with TvMediaService and the fragments through the companion.
 */
@Route(path = "/ModuleLeboSdk/ConnectActivity")
class TvCastActivity : BaseControlActivity() {
    @JvmField
    @Autowired(name = "deviceInfo")
    var mDeviceInfo: ARouterDeviceInfo? = null

    // Built on first use (the tabs, after initViewModel): each page keeps the cast view model it finds when built.
    val mFragments: List<Fragment> by lazy { listOf(PictureCastFragment(), VideoCastFragment()) }
    val mTabsTitle = ArrayList<String>()
    var mCurrTabIndex = 0
    var wakeLock: PowerManager.WakeLock? = null
    var toolbar: Toolbar? = null
    var mDeviceManagerSpi: IDeviceManagerSpi? = null
    private var mViewPager: ViewPager? = null
    private var mReconnectView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tv_activity_cast)
        ARouter.getInstance().inject(this)
        if (mDeviceInfo == null) {
            val mac = intent.getStringExtra("device_control_mac")
            if (mac != null) {
                mDeviceInfo = ARouterDeviceInfo(
                    intent.getStringExtra("device_control_name") ?: "", mac,
                    intent.getParcelableExtra<DeviceTypeIcon>("device_control_icon"),
                    intent.getStringExtra("device_control_pid") ?: ""
                )
            }
        }
        mDeviceManagerSpi = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
        lifecycleScope.launch { setUp(this) }
    }

    /** Creates the shared cast view model once, registers it with the SDK and fills the service intent. */
    suspend fun initViewModel() {
        if (mMediaCastViewModel == null) {
            mMediaCastViewModel = ViewModelProvider(this)[MediaCastViewModel::class.java]
        }
        initViewModelSetup()
        mDeviceInfo?.let { TvCastActivityMakeIntentCallback(this, it).invoke(it.name) }
    }

    fun initViews() {
        toolbar = findViewById(R.id.toolbar)
        toolbar?.setNavigationOnClickListener(TvCastActivityClickListener(this, 0))
        findViewById<View>(R.id.tv_retry)?.setOnClickListener(TvCastActivityClickListener(this, 1))
        mReconnectView = findViewById(R.id.ll_reconnect)
        mTabsTitle.clear()
        mTabsTitle.add(getString(R.string.module_device_tv_picture))
        mTabsTitle.add(getString(R.string.module_device_tv_video))
        mViewPager = findViewById(R.id.vp_cast)
        mViewPager?.adapter = ViewPagerAdapter(this, supportFragmentManager)
        mViewPager?.addOnPageChangeListener(TvCastActivityPageChangeListener(this, 0))
        findViewById<TabLayout>(R.id.tl_cast)?.setupWithViewPager(mViewPager)
        mViewPager?.currentItem = mCurrTabIndex
    }

    /** The family's name for this TV in the title, else the name it was opened with. */
    fun showDeviceName() {
        val info = mDeviceInfo ?: return
        setToolbarTitle(info.name)
        lifecycleScope.launch {
            ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)
                ?.getDeviceNameByDid(DidUtil.creatDid(info.pid, info.mac)) { name ->
                    if (!name.isNullOrBlank()) {
                        lifecycleScope.launch(Dispatchers.Main) { setToolbarTitle(name) }
                    }
                }
        }
    }

    /** The TV could not be reached: the retry view replaces the tabs. */
    fun showReconnectView() {
        LogUtil.i("showReconnectView")
        mReconnectView?.visibility = View.VISIBLE
        mViewPager?.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
    }

    companion object {
        /** The cast state shared by the page, its fragments and TvMediaService; null once cleared. */
        var mMediaCastViewModel: MediaCastViewModel? = null

        fun getIntentForService(): Intent = intentForService

        /** Navigation: leaves the page. */
        fun onNavigationClick(activity: TvCastActivity, view: View) {
            activity.finish()
        }

        /** Retry: the tabs come back and the page sets itself up again. */
        fun onRetryClick(activity: TvCastActivity, view: View) {
            activity.mReconnectView?.visibility = View.GONE
            activity.mViewPager?.visibility = View.VISIBLE
            activity.lifecycleScope.launch { activity.setUp(this) }
        }

        fun onCurrentTabClick(activity: TvCastActivity, view: View) {
            activity.mViewPager?.currentItem = activity.mCurrTabIndex
        }

        fun onDismissClick0(activity: TvCastActivity, dialog: DialogInterface, which: Int) = dialog.dismiss()
        fun onDismissClick1(activity: TvCastActivity, dialog: DialogInterface, which: Int) = dialog.dismiss()
        fun onDismissClick2(activity: TvCastActivity, dialog: DialogInterface, which: Int) = dialog.dismiss()
        fun onDismissClick3(activity: TvCastActivity, dialog: DialogInterface, which: Int) = dialog.dismiss()
        fun onDismissClick4(activity: TvCastActivity, dialog: DialogInterface, which: Int) = dialog.dismiss()
        fun onDismissClick5(activity: TvCastActivity, dialog: DialogInterface, which: Int) = dialog.dismiss()
        fun onDismissClick6(activity: TvCastActivity, dialog: DialogInterface, which: Int) = dialog.dismiss()
        fun onDismissClick7(activity: TvCastActivity, dialog: DialogInterface, which: Int) = dialog.dismiss()
    }
}
