/*
 * Runs a screen that rings the earphones of a TWS device so they can be found. initViewModel
 * builds the looping MediaPlayer and AudioManager and hands them to a fragment-scoped
 * TwsFindEarphonesViewModel. getDataBindingConfig then wraps that view model in a click proxy and
 * binds both with the activity-shared TwsViewModel. onViewCreated lays out the card, starts the
 * looping animation and calls initData, which waits 650 ms on each connection result so only a
 * settled state starts or stops ringing. Ringing stops on back, on destroy and whenever
 * PhoneStateReceiver invokes its callback.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.back.PhoneStateReceiver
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

@Route(path = "/ModuleTws/TwsFindSingleEarphonesFragment")
class TwsFindSingleEarphonesFragment : BaseFragment() {
    private val TAG = "TwsFindSingleEarphonesFragment"
    /**
     * Shared with the host activity through Koin; the pid and mac in its mARouterDeviceInfo feed
     * the ring start and stop calls below.
     */
    internal val mTwsViewModel: TwsViewModel by sharedViewModel()
    private var mAudioManager: AudioManager? = null
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Created in initViewModel and null until then; every use goes through ?., so calls made
     * earlier do nothing.
     */
    internal var mTwsFindEarphonesViewModel: TwsFindEarphonesViewModel? = null
    private var mTwsFindEarphonesClickProxy: TwsFindEarphonesClickProxy? = null
    private var lastValue: Boolean? = null // 记录上一次的值
    private var lastExecutionTime: Long = 0 // 记录上一次执行的时间

    private var cvView: CardView? = null
    private var avCenter: AnimView? = null

    private var mBlePermissionApplyHelper: BlePermissionApplyHelper? = null

    private fun initData(savedInstanceState: Bundle?) {
        //动效播放
        val path = "${context?.filesDir?.absolutePath}/sybenex/doubleEffect${mTwsViewModel.mCurrentDevicePid}.mp4"
        val file = File(path)
        if (file.exists()) {
            avCenter?.startPlay(file)
        } else {
            context?.assets?.let { avCenter?.startPlay(it, "tws_default_vap_double_wave.mp4") }
        }

        mBlePermissionApplyHelper = BlePermissionApplyHelper(this)
        // The click proxy is built in getDataBindingConfig, so it receives the helper only if that
        // ran first; otherwise the ?. skips the assignment.
        mTwsFindEarphonesClickProxy?.mBlePermissionApplyHelper = mBlePermissionApplyHelper

        // On a connection timeout, shows the failure toast and clears isConnect if it was set.
        mTwsFindEarphonesViewModel?.mConnectTimeOut?.observe(viewLifecycleOwner) { timeOut ->
            if (timeOut) {
                ToastUtil.show(requireContext(), getString(R.string.tws_text_internal_find_earphones_status_connect_fail))
                if (mTwsFindEarphonesViewModel?.isConnect?.value == true) {
                    mTwsFindEarphonesViewModel?.setConnect(false)
                }
                if (mTwsFindEarphonesViewModel?.isConnect?.value == true) {
                    mTwsFindEarphonesViewModel?.setConnect(false)
                }
            }
        }
        mTwsFindEarphonesViewModel?.mIsConnected?.observe(viewLifecycleOwner) {
            val currentTime = System.currentTimeMillis()

            // Every change is recorded. Only the latest change within the wait is acted on, so the
            // final state is never dropped.
            if (it != lastValue) {
                lastValue = it
                lastExecutionTime = currentTime

                // Each distinct value starts its own delayed check, and a repeat of the same value
                // starts nothing. For example, true at t=0 and false at t=300 ms launch two
                // checks: the one waking at 650 ms sees lastExecutionTime 300, not 0, and returns,
                // while the one at 950 ms still matches and acts on false.
                lifecycleScope.launch(Dispatchers.IO) {
                    delay(650)
                    // The comparison runs on the main thread, where the observer also writes
                    // lastValue and lastExecutionTime, so it sees their latest values.
                    withContext(Dispatchers.Main) {
                        if (currentTime != lastExecutionTime || it != lastValue) return@withContext
                        // On a connected result, rings only while isConnect is still true, passing
                        // 2 with the pid and mac, or empty text when they are unknown; isConnect
                        // is cleared afterwards either way.
                        if (it == true) {
                            if (mTwsFindEarphonesViewModel?.isConnect?.value == true) {
                                mTwsFindEarphonesViewModel?.startBinauralRing()
                                mTwsFindEarphonesViewModel?.startRingAthena(
                                    2,
                                    mTwsViewModel.mARouterDeviceInfo?.pid ?: "",
                                    mTwsViewModel.mARouterDeviceInfo?.mac ?: ""
                                )
                            }
                            mTwsFindEarphonesViewModel?.setConnect(false)
                        } else {
                            // On a failed result, clears isConnect, tells the user and stops any
                            // ring already started.
                            mTwsFindEarphonesViewModel?.setConnect(false)
                            ToastUtil.show(requireContext(), getString(R.string.tws_text_internal_find_earphones_status_connect_fail))
                            mTwsFindEarphonesViewModel?.stopBinauralRing()
                            mTwsFindEarphonesViewModel?.stopRingAthena(2, "others")
                        }
                    }
                }

            }
        }
        // Restores ringing after recreation from the flag written in onSaveInstanceState; a
        // missing key reads as false, and the ring restarts only when both mac and pid are known.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean(STATE_RING)) {
                mTwsViewModel.mARouterDeviceInfo?.mac?.let { deviceMac ->
                    mTwsViewModel.mARouterDeviceInfo?.pid?.let { pid ->
                        mTwsFindEarphonesViewModel?.startRing(2, deviceMac, pid, true, true)
                    }
                }
            }
        }
    }

    private fun phoneStateChangeListen() {
        // Replaces the single global callback on PhoneStateReceiver, so the last screen to assign
        // it is the one that reacts; each event clears the connect flag, marks ringing off and
        // stops the ring.
        PhoneStateReceiver.callbackFlow = {
            mTwsFindEarphonesViewModel?.setConnect(false)
            mTwsFindEarphonesViewModel?.isRing?.postValue(false)
            stopRing()
        }
    }

    private fun stopRing() {
        // Marks music as stopped, then gives up audio focus only when mIsPlayMusic still reads
        // true; the ring is stopped with 2 and the device mac, or empty text when no mac is known.
        mTwsFindEarphonesViewModel?.mIsPlayMusic?.postValue(false)
        if (mTwsFindEarphonesViewModel?.mIsPlayMusic?.value == true)
            mAudioManager?.abandonAudioFocus(null)
        mTwsFindEarphonesViewModel?.stopRing(
            2,
            mTwsViewModel.mARouterDeviceInfo?.mac ?: "",
            "others",
            false,
            false
        );
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // Depends on initViewModel having set mTwsFindEarphonesViewModel: while it is null the
        // proxy stays null, and null is what gets bound.
        mTwsFindEarphonesClickProxy = mTwsFindEarphonesViewModel?.let {
            TwsFindEarphonesClickProxy(
                this,
                mTwsViewModel,
                it
            )
        }
        return DataBindingConfig(
            R.layout.tws_fragment_find_single_earphones,
            92,
            mTwsViewModel
        )
            .addBindingParam(92, mTwsViewModel)
            .addBindingParam(84, mTwsFindEarphonesViewModel)
            .addBindingParam(14, mTwsFindEarphonesClickProxy)
    }

    override fun initViewModel() {
        //初始化音乐播放类MediaPlayer，获取音量控制对象AudioManager
        mAudioManager = activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mMediaPlayer = MediaPlayer.create(requireContext(), R.raw.tws_fit_default)
        mMediaPlayer?.isLooping = true
        // Returning true marks the error as handled, so MediaPlayer does not go on to call an
        // OnCompletionListener; the error is only logged.
        mMediaPlayer?.setOnErrorListener { mp, what, extra ->
            LogUtil.e("$TAG 双耳响铃MediaPlayer Error:mp = $mp, what = $what, extra = $extra")
            true
        }
        // With no arguments, the nullable result becomes the text "null" through toString(); a
        // bundle without the key gives the empty default.
        val mFindDevicesType = arguments?.getString("findDevicesType", "").toString()
        mTwsFindEarphonesViewModel =
            getFragmentScopeViewModel(TwsFindEarphonesViewModel::class.java)
        mTwsFindEarphonesViewModel?.let { view ->
            view.mFindDevicesType = mFindDevicesType
            // Bluetooth state is watched only when a device mac is known.
            mTwsViewModel.mARouterDeviceInfo?.mac?.let {
                view.observerBluetoothState(it)
            }
            view.mAudioManager = mAudioManager
            view.mMediaPlayer = mMediaPlayer
        }
    }


    override fun onBackPressed(): Boolean {
        // Stops the ring and detaches the earphone status listener before removing this fragment;
        // returning true marks the back press as handled.
        stopRing()
        TwsDeviceManager.onEarphoneStatusChangeListener = null
        FragmentUtil.removeFragment(
            this@TwsFindSingleEarphonesFragment,
            this@TwsFindSingleEarphonesFragment,
            true
        )
        return true
    }

    override fun onDestroy() {
        LogUtil.d(TAG + " onDestroy------")

        stopRing()
        // Drops this screen's call handler so call events no longer reach it once it is gone.
        PhoneStateReceiver.callbackFlow = {}
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        //是否播放铃声
        (mTwsFindEarphonesViewModel?.isRing?.value as Boolean?)?.let {
            // Reached only when isRing holds a value, so a null leaves the key out and initData
            // then reads false.
            outState.putBoolean(STATE_RING, it)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before initData, so a ring restored there is already covered by the call
        // handler.
        phoneStateChangeListen()
        cvView = view.findViewById(R.id.cv_view)
        avCenter = view.findViewById(R.id.av_center)

        val context = requireContext()
        // The card must sit in a ConstraintLayout for this cast. Its bottom margin scales with
        // screen height: on a 2400 px tall screen it is 2400 × 0.11513 = 276.3, truncated to 276
        // px, while each side gets 24 dp.
        var lp = cvView?.layoutParams as ConstraintLayout.LayoutParams
        lp.setMargins(
            PhoneUtils.dpToPx(context, 24.0f).toInt(),
            0,
            PhoneUtils.dpToPx(context, 24.0f).toInt(),
            (PhoneUtils.getHeightPixels(context) * 0.11513).toInt()
        )
        cvView?.layoutParams = lp
        //无限循环播放，false 播放最后一帧停留，而不是播放隐藏
        avCenter?.setAutoDismiss(false)
        avCenter?.setLoop(Int.MAX_VALUE)
        // Runs last because it plays into avCenter, which must already be found and configured
        // above.
        initData(savedInstanceState)
    }

    companion object {
        private const val STATE_RING = "stateRing"
    }
}
