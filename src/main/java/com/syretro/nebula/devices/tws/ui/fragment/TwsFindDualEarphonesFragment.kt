/*
 * Runs a screen that plays two looping wave animations and asks the earphones of the selected
 * device to ring, one side at a time. The shared device view model supplies the device's pid and
 * mac, and a fragment-scoped find view model holds the connect, ring and timeout flags that the
 * layout binds to. The click proxy receives both view models and the permission helper, and it
 * starts the left or right search. initViewModel must set the find view model before
 * getDataBindingConfig builds the proxy, and onViewCreated wires the views before initData starts
 * playback and observers. Incoming calls, back presses and lost connections all clear the flags
 * and stop ringing.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.facade.annotation.Route
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.back.PhoneStateReceiver
import com.syretro.nebula.devices.tws.bean.TwsBatteryBean
import com.syretro.nebula.devices.tws.event.OnEarphoneStatusChangeListener
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.ui.clickproxy.TwsFindEarphonesClickProxy
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsFindEarphonesViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.permission.BlePermissionApplyHelper
import com.tencent.qgame.animplayer.AnimView

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * ARouter navigates to this fragment by this path string.
 */
@Route(path = "/ModuleTws/TwsFindDualEarphonesFragment")
class TwsFindDualEarphonesFragment : BaseFragment() {

    internal val TAG: String = "TwsFindDualEarphonesFragment"

    /**
     * Assigned in initViewModel and null until then, so every use goes through safe calls.
     */
    var mTwsFindEarphonesViewModel: TwsFindEarphonesViewModel? = null

    /**
     * Koin's sharedViewModel scopes this to the host activity, so it holds the device info chosen
     * on earlier screens.
     */
    val mTwsViewModel by sharedViewModel<TwsViewModel>()

    private var avLeftVap: AnimView? = null   // 蓝牙广播
    private var avRightVap: AnimView? = null   // 蓝牙广播
    private var cvLeft: CardView? = null       // 位移左边
    private var tvLeftTitle: TextView? = null  //  左边标题
    private var tvLeftDescribe: TextView? = null  //  左边描述
    private var cvRight: CardView? = null   // 位移右边
    private var tvRightTitle: TextView? = null   // 右边标题
    private var tvRightDescribe: TextView? = null   // 右边描述
    /**
     * Built in getDataBindingConfig only when the find view model already exists. Otherwise it
     * stays null and the find calls below do nothing.
     */
    var mTwsFindEarphonesClickProxy: TwsFindEarphonesClickProxy? = null
    private var mBlePermissionApplyHelper: BlePermissionApplyHelper? = null
    /**
     * Battery levels read from the fragment arguments. They are passed to the find calls once a
     * connection succeeds.
     */
    var mLeftBattery = 0
    var mRightBattery = 0
    // region 判断蓝牙状态变更
    private var lastValue: Boolean? = null
    /**
     * Works with lastValue to record the latest connection change and its time. Each delayed job
     * compares itself against these two fields to learn whether it is still the newest.
     */
    private var lastExecutionTime: Long = 0
    // endregion 判断蓝牙状态变更

    private fun initData() {
        // 优先播放本地保存的广播动画，不存在时使用默认资源
        val leftVapFile: File? =
            File(context?.filesDir?.absolutePath + "/sybenex/lookupEffectLift" + mTwsViewModel?.mCurrentDevicePid + ".mp4")
        // Path example: filesDir + "/sybenex/lookupEffectLift" + pid + ".mp4". If the pid is null,
        // the text "null" becomes part of the name. A missing file falls back to the bundled
        // asset.
        if (leftVapFile?.exists() == true) {
            avLeftVap?.startPlay(leftVapFile)
        } else {
            context?.assets?.let { avLeftVap?.startPlay(it, "tws_default_vap_single_wave.mp4") }
        }

        val rightVapFile: File? =
            File(context?.filesDir?.absolutePath + "/sybenex/lookupEffectRight" + mTwsViewModel?.mCurrentDevicePid + ".mp4")
        if (rightVapFile?.exists() == true) {
            avRightVap?.startPlay(rightVapFile)
        } else {
            context?.assets?.let { avRightVap?.startPlay(it, "tws_default_vap_single_wave.mp4") }
        }

        mBlePermissionApplyHelper = BlePermissionApplyHelper(this)
        // Hands the helper to the proxy. If the proxy was never created, this assignment does
        // nothing.
        mTwsFindEarphonesClickProxy?.mBlePermissionApplyHelper = mBlePermissionApplyHelper

        // 连接超时
        mTwsFindEarphonesViewModel?.mConnectTimeOut?.observe(this.viewLifecycleOwner) { isTimeOut ->
            if (isTimeOut) {
                // On timeout only the spinner flags that are currently true are cleared, so flags
                // that are already false get no extra posts.
                ToastUtil.show(requireContext(), getString(R.string.tws_text_internal_find_earphones_status_connect_fail))
                // 取消圆圈转动
                if (mTwsFindEarphonesViewModel?.isLeftConnect?.value == true) {
                    mTwsFindEarphonesViewModel?.isLeftConnect?.postValue(false)
                }
                if (mTwsFindEarphonesViewModel?.isRightConnect?.value == true) {
                    mTwsFindEarphonesViewModel?.isRightConnect?.postValue(false)
                }
            }
        }
        // 潮汐蓝牙连接状态
        mTwsFindEarphonesViewModel?.mIsConnected?.observe(this.viewLifecycleOwner) {
            // The time is captured per emission. It identifies this emission's delayed job in the
            // check further down.
            val currentTime = System.currentTimeMillis()
            // 每次 it 值变化时都调用此函数
            if (it != lastValue) {
                // Every change is recorded. Only the latest change within the 500 ms window is
                // acted on, so the final state is never dropped.
                run {
                    lastValue = it
                    lastExecutionTime = currentTime
                    // lifecycleScope belongs to the fragment, not the view, and IO is used only
                    // for the wait.
                    lifecycleScope.launch(Dispatchers.IO) {
                        // The reaction runs 500 ms after the change unless a newer change has
                        // arrived. The UI work is then moved to the main thread.
                        delay(500) // 延迟 500ms 执行
                        // 在主线程操作 ui
                        withContext(Dispatchers.Main) {
                            // Example: true arrives at t=1000 and false at t=1200. The first job
                            // wakes at 1500, finds lastExecutionTime=1200, and returns. The second
                            // job wakes at 1700 and handles the disconnect.
                            if (currentTime != lastExecutionTime || it != lastValue) return@withContext
                            if (it == true) {
                                // 连接成功关闭之前开始搜索左右耳的标记
                                // 关闭左右耳转圈
                                mTwsFindEarphonesViewModel?.isLeftConnect?.postValue(false)
                                mTwsFindEarphonesViewModel?.isRightConnect?.postValue(false)
                                LogUtil.d(TAG + " 连接成功后耳机类型" + mTwsFindEarphonesViewModel?.mEarphoneType)
                                val mEarphoneType = mTwsFindEarphonesViewModel?.mEarphoneType
                                val devicePid = mTwsViewModel?.mARouterDeviceInfo?.pid ?: ""
                                // Type 0 searches the left side and type 1 the right. Any other
                                // value, including the -1 set on disconnect, starts no search.
                                if (mEarphoneType == 0) {
                                    LogUtil.d("$TAG 连接成功后开始查找左耳")
                                    mTwsFindEarphonesClickProxy?.findByLeftEarphones(
                                        mTwsViewModel?.mARouterDeviceInfo?.mac ?: "",
                                        mLeftBattery,
                                        devicePid,
                                        false
                                    )
                                } else if (mEarphoneType == 1) {
                                    LogUtil.d("$TAG 连接成功后开始查找右耳")
                                    mTwsFindEarphonesClickProxy?.findByRightEarphones(
                                        mTwsViewModel?.mARouterDeviceInfo?.mac ?: "",
                                        mRightBattery,
                                        devicePid,
                                        false
                                    )
                                }
                            } else {
                                // Resetting the type to -1 means a later reconnection will not
                                // restart a search on its own.
                                mTwsFindEarphonesViewModel?.mEarphoneType = -1
                                ToastUtil.show(requireContext(), getString(R.string.tws_text_internal_find_earphones_status_connect_fail))
                                mTwsFindEarphonesViewModel?.isLeftConnect?.postValue(false)
                                mTwsFindEarphonesViewModel?.isRightConnect?.postValue(false)
                                mTwsFindEarphonesViewModel?.isLeftRing?.postValue(false)
                                mTwsFindEarphonesViewModel?.isRightRing?.postValue(false)
                                mTwsFindEarphonesViewModel?.stopRingAthena(0, "others")
                                mTwsFindEarphonesViewModel?.cancelCountdown()
                            }
                        }
                    }
                }
            }
        }
        // 耳机状态变化监听
        TwsDeviceManager.onEarphoneStatusChangeListener = OnEarphoneStatusChangeListener { }
    }


    /**
     * 来电状态监听
     */
    private fun phoneStateChangeListen() {
        // The receiver holds one callback at a time, so the most recent assignment wins.
        // onDestroyView swaps in an empty lambda so that later calls stop reaching this fragment's
        // view model.
        PhoneStateReceiver.callbackFlow = {
            mTwsFindEarphonesViewModel?.isLeftConnect?.postValue(false)
            mTwsFindEarphonesViewModel?.isRightConnect?.postValue(false)
            mTwsFindEarphonesViewModel?.isLeftRing?.postValue(false)
            mTwsFindEarphonesViewModel?.isRightRing?.postValue(false)
            stopRing()
        }
    }

    /**
     * Stops ringing for the device's mac, using an empty string when no device info is present.
     * The remaining arguments are fixed values.
     */
    private fun stopRing() {
        mTwsFindEarphonesViewModel?.stopRing(
            0,
            mTwsViewModel?.mARouterDeviceInfo?.mac ?: "",
            "others",
            false,
            false
        )
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // This reads the find view model, so it depends on initViewModel having run first. A null
        // view model leaves the proxy null and binds null as that parameter.
        mTwsFindEarphonesClickProxy =
            mTwsFindEarphonesViewModel?.let { TwsFindEarphonesClickProxy(this, mTwsViewModel, it) }
        return DataBindingConfig(
            R.layout.tws_fragment_find_dual_earphones,
            92,
            mTwsViewModel
        )
            .addBindingParam(92, mTwsViewModel)
            .addBindingParam(84, mTwsFindEarphonesViewModel)
            .addBindingParam(14, mTwsFindEarphonesClickProxy)
    }

    override fun initViewModel() {
        val bundle = arguments
        // 拿到当前查找的设备
        val findDevicesType = bundle?.getString("findDevicesType", "").toString()
        // getInt falls back to 0 when the key is missing, and the elvis operator covers null
        // arguments, so the battery level is 0 in both cases.
        mLeftBattery = bundle?.getInt("leftBattery") ?: 0
        mRightBattery = bundle?.getInt("rightBattery") ?: 0
        // Posts the battery pair asynchronously, so observers receive it on a later main-thread
        // pass.
        mTwsFindEarphonesViewModel = getFragmentScopeViewModel(TwsFindEarphonesViewModel::class.java)
        mTwsFindEarphonesViewModel?.mTwsBatteryBeanLiveData?.postValue(
            TwsBatteryBean(
                mLeftBattery,
                mRightBattery
            )
        )
        mTwsFindEarphonesViewModel?.mFindDevicesType = findDevicesType
        // 监听蓝牙状态
        mTwsViewModel.mARouterDeviceInfo?.mac?.let {
            // Bluetooth state is watched only when the device has a mac. Otherwise the connection
            // observers in initData never receive values from this call.
            mTwsFindEarphonesViewModel?.observerBluetoothState(it)
        }

    }

    // region 手机返回键
    override fun onBackPressed(): Boolean {
        // Ringing is stopped and the status listener is cleared before the fragment removes
        // itself.
        stopRing()
        TwsDeviceManager.onEarphoneStatusChangeListener = null
        FragmentUtil.removeFragment(this, this, true)
        return true
    }
    // endregion 手机返回键

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before the views are looked up, so a call that arrives at any point after
        // this line resets the flags.
        phoneStateChangeListen()

        // requireContext is safe here because onViewCreated runs while the fragment is attached.
        val context: Context = requireContext()

        // 蓝牙点动画 插入VAP视频到视图中
        avLeftVap = view.findViewById<AnimView>(R.id.av_left_vap)
        avRightVap = view.findViewById<AnimView>(R.id.av_right_vap)

        cvLeft = view.findViewById<CardView>(R.id.cv_left)
        // 左边标题
        tvLeftTitle = view.findViewById<TextView>(R.id.tv_left_title)
        // 左边描述
        tvLeftDescribe = view.findViewById<TextView>(R.id.tv_left_describe)
        cvRight = view.findViewById<CardView>(R.id.cv_right)
        // 右边标题
        tvRightTitle = view.findViewById<TextView>(R.id.tv_right_title)
        // 右边描述
        tvRightDescribe = view.findViewById<TextView>(R.id.tv_right_describe)

        // 左右边距按 dp 设置，底部边距为屏幕高度的 12.25%
        val marginParams = cvLeft?.layoutParams as ConstraintLayout.LayoutParams
        // The non-null cast throws if the card is missing or does not sit inside a
        // ConstraintLayout. Left is 24 dp and right 8 dp. Example: a 2400 px tall screen gives a
        // bottom margin of 294 px.
        marginParams.setMargins(
            PhoneUtils.dpToPx(context, 24f).toInt(),
            0,
            PhoneUtils.dpToPx(context, 8f).toInt(),
            (PhoneUtils.getHeightPixels(context) * 0.1225).toInt()
        )

        cvLeft?.layoutParams = marginParams

        // Both settings are applied before initData calls startPlay, so they take effect for the
        // first playback.
        avLeftVap?.setAutoDismiss(false)
        avLeftVap?.setLoop(Int.MAX_VALUE)
        avRightVap?.setAutoDismiss(false)
        avRightVap?.setLoop(Int.MAX_VALUE)

        // Runs last because it needs the animation views found above and the view lifecycle owner
        // for its observers.
        initData()
    }

    override fun onDestroyView() {
        // Replaced before the view is torn down so that a phone-state event arriving late does not
        // run this fragment's reset.
        PhoneStateReceiver.callbackFlow = {}
        super.onDestroyView()
    }
}
