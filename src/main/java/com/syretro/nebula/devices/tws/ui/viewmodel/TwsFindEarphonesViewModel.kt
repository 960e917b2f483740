/*
 * Backs a find-earphones screen: it connects to earbuds by MAC address, exposes connection,
 * battery and ringing state as LiveData, and makes them ring. Ringing on both ears plays a local
 * MediaPlayer at full music volume, while single-ear ringing is a command sent through
 * TwsDeviceManager.setEarRingerFindMode. Both kinds share one countdown job that ends ringing
 * after about two minutes and keeps athenaSirenTime updated for the stop analytics event.
 * mFindDevicesType must be set before connectDevice or observerBluetoothState, since both branch
 * on it, and mMediaPlayer and mAudioManager must be assigned from outside or ring and volume calls
 * skip their steps.
 */
package com.syretro.nebula.devices.tws.ui.viewmodel

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.syretro.nebula.devices.tws.bean.TwsBatteryBean
import com.syretro.nebula.devices.tws.connect.TwsClassicBluetoothConnect
import com.syretro.nebula.devices.tws.repository.TwsConnectManager
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.util.BluetoothUtil
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

import org.koin.core.component.KoinComponent

/**
 *界面：查找耳机
 */
class TwsFindEarphonesViewModel : TwsBaseViewModel(), KoinComponent {

    /**
     * Used as the log prefix and, in observerBluetoothState, as part of the listener key.
     */
    private val TAG = TwsFindEarphonesViewModel::class.java.simpleName
    val isLeftConnect = MutableLiveData(false)
    val isRightConnect = MutableLiveData(false)
    /**
     * Busy flag for a both-ears connect (type 2); isLeftConnect and isRightConnect are both set
     * together for a type 0 or 1 connect.
     */
    val isConnect = MutableLiveData(false) //单个连接状态
    val isLeftRing = MutableLiveData(false)
    val isRightRing = MutableLiveData(false)
    val isRing = MutableLiveData(false)
    val isShowWarnDialog = MutableLiveData(false)
    /**
     * Posted true when a connect or reconnect returns false or exceeds the timeout; this class
     * never sets it back to false.
     */
    val mConnectTimeOut = MutableLiveData(false)

    var mMediaPlayer: MediaPlayer? = null
    var mAudioManager: AudioManager? = null
    val mIsPlayMusic = MutableLiveData(false)
    private var countdownJob: Job? = null
    /**
     * Starts true and becomes false on the first connectDevice call, so start-ring analytics
     * report "no" once a connect was attempted.
     */
    var athenaIsConnect = true
    /**
     * Milliseconds, shared by every connection path.
     */
    private val timeout = 15000L
    /**
     * Seconds elapsed in the current countdown, 0 to 120; before any countdown runs it holds 120.
     */
    private var athenaSirenTime = 2 * 60
    var mEarphoneType = -1
    /**
     * "isSppDevices" selects the SPP path and "isUnSppDevices" the classic Bluetooth path; any
     * other value makes the when blocks below do nothing.
     */
    var mFindDevicesType = "";

    private suspend fun connectWithTimeout(macAddress: String): Boolean {
        // withTimeoutOrNull yields null on timeout, which becomes false, so a timeout looks the
        // same as a failed connect to callers.
        return withTimeoutOrNull(timeout) {
            TwsClassicBluetoothConnect.connect(macAddress)
        } ?: false
    }

    private suspend fun reConnectWithTimeout(macAddress: String): Boolean {
        return withTimeoutOrNull(timeout) {
            TwsClassicBluetoothConnect.reConnect(macAddress)
        } ?: false
    }

    fun cancelCountdown() {
        // Cancelling stops the loop at its next delay, so the stop call at the end of the
        // countdown never runs; with no job this only logs.
        countdownJob?.cancel()
        countdownJob = null
        LogUtil.i("$TAG 响铃倒计时已重置")
    }

    /**
     * 连接设备
     * @param macAddress mac地址
     * @param earPhoneType 耳机类型 0 左耳 1 右耳 2 双耳
     */
    fun connectDevice(earPhoneType: Int, macAddress: String) {
        // Cleared before validation, so even a rejected call marks the session as not connected
        // for analytics.
        athenaIsConnect = false
        mEarphoneType = earPhoneType
        LogUtil.i("$TAG connectDevice macAddress:$macAddress ")
        // An invalid address returns before any busy flag is set.
        if (!DidUtil.isValidMacAddress(macAddress)) {
            LogUtil.i("$TAG macAddress：$macAddress , 无效的mac地址  不处理")
            return
        }
        if (isLeftConnect.value == true || isRightConnect.value == true) {
            LogUtil.i("$TAG 正在连接中，重复连接")
            return
        }
        if (earPhoneType == 0 || earPhoneType == 1) {
            if (isLeftConnect.value == true || isRightConnect.value == true) {
                LogUtil.i("$TAG 正在连接中，重复连接")
                return
            }
            // Either single ear marks both side flags busy.
            isLeftConnect.postValue(true)
            isRightConnect.postValue(true)
        } else if (earPhoneType == 2) {
            if (isConnect.value == true) {
                LogUtil.i("$TAG 正在连接中，重复连接")
                return
            }
            setConnect(true)
        }
        when (mFindDevicesType) {
            "isSppDevices" -> {
                // If SPP is already connected no coroutine starts and mIsConnected is left
                // unchanged.
                if (!TwsConnectManager.isTwsSppConnected(macAddress)) {
                    viewModelScope.launch(Dispatchers.Main) {
                        val connected = withTimeoutOrNull(timeout) {
                            TwsDeviceManager.connectSppTwsDevice(macAddress)
                        } ?: false
                        if (!connected) {
                            mConnectTimeOut.postValue(true)
                        }
                        // setValue is allowed here because the coroutine runs on Dispatchers.Main.
                        mIsConnected.setValue(connected)
                    }
                }
            }

            "isUnSppDevices" -> {
                viewModelScope.launch(Dispatchers.Main) {
                    val devices = BluetoothUtil.getBondedDevices()
                    devices?.forEach { device ->
                        LogUtil.i("$TAG 已配对的设备的mac ：${device.address} " + " , 当前设备的mac ：${macAddress}")
                    }
                    // A bonded device with this address takes the reconnect branch; no match, or a
                    // null bonded list, falls to run and then to a first-time connect.
                    devices?.any { device -> device.address == macAddress }?.takeIf { it }?.let {
                        LogUtil.d("$TAG deviceAddress：$macAddress" + "  耳机回连")
                        // Waits 500 ms before checking whether classic Bluetooth is already
                        // connected.
                        delay(500)
                        if (BluetoothUtil.bluetoothDeviceIsConnected(macAddress)) {
                            LogUtil.d("$TAG deviceAddress：$macAddress" + "  当前耳机经典蓝牙已经连接了")
                            mIsConnected.postValue(true)
                        } else {
                            val connected = reConnectWithTimeout(macAddress)
                            if (!connected) {
                                mConnectTimeOut.postValue(true)
                            }
                        }
                        // Keeps a bonded device from falling through to the first-time connect
                        // below.
                        return@launch
                    } ?: run {
                        LogUtil.d("$TAG 耳机$macAddress 首连")
                    }
                    val connected = connectWithTimeout(macAddress)
                    if (!connected) {
                        mConnectTimeOut.postValue(true)
                    }
                }
            }
        }
    }

    /**
     * 监听tws连接/断开连接广播
     * @param macAddress mac地址
     */
    fun observerBluetoothState(macAddress: String) {
        // Registered under the key "TAG_mac" even when macAddress is empty; every connection
        // change is posted to mIsConnected.
        TwsConnectManager.addTwsClassConnectListener("${TAG}_${macAddress}", macAddress) { connected ->
            mIsConnected.postValue(connected)
        }
        if (macAddress.isNotEmpty()) {
            when (mFindDevicesType) {
                "isSppDevices" -> {
                    viewModelScope.launch {
                        // collect keeps running until viewModelScope is cancelled, posting every
                        // battery update.
                        TwsDeviceManager.getTwsBatteryFlow(macAddress).collect { battery ->
                            mTwsBatteryBeanLiveData.postValue(battery)
                        }
                    }
                }

                "isUnSppDevices" -> {
                    viewModelScope.launch {
                        val batteryLevel = BluetoothUtil.getClassicBluetoothBattery(macAddress)
                        // Classic devices give one level, used for both fields of TwsBatteryBean;
                        // it is read once and not refreshed.
                        mTwsBatteryBeanLiveData.postValue(TwsBatteryBean(batteryLevel, batteryLevel))
                    }
                }
            }
        }
        if (mFindDevicesType == "isSppDevices") {
            // The initial state is read synchronously; every value other than "isSppDevices" uses
            // the classic check, and setValue needs a main-thread caller.
            mIsConnected.setValue(TwsConnectManager.isTwsSppConnected(macAddress))
        } else {
            mIsConnected.setValue(TwsConnectManager.isTwsClassConnected(macAddress))
        }

    }

    fun setConnect(isConnect: Boolean) {
        this.isConnect.postValue(isConnect)
    }

    /**
     * 将媒体音量调整到最大
     */
    fun setMaxVolume() {
        mAudioManager?.let { audioManager ->
            val maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val curVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)
            if (maxVolume != null && curVolume != null) {
                // Volume is raised only when below maximum, and FLAG_SHOW_UI shows the system
                // volume bar.
                if (curVolume < maxVolume) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_SHOW_UI)
                }
            }

        }
    }

    /**
     * 开始双耳响铃
     * 120秒倒计时
     */
    fun startBinauralRing() {
        // When other music is playing, this records it and requests transient audio focus for the
        // ring.
        if (mAudioManager?.isMusicActive == true) {
            mIsPlayMusic.postValue(true)
            mAudioManager?.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        }
        // A ring already playing restarts from the beginning.
        if (mMediaPlayer?.isPlaying() == true) {
            mMediaPlayer?.seekTo(0)
        }
        setMaxVolume()
        mMediaPlayer?.start()
        //设置响铃状态
        isRing.postValue(true)

        // 取消已有的倒计时
        cancelCountdown()

        // 启动新倒计时
        countdownJob = viewModelScope.launch {
            for (i in 2 * 60 downTo 0) {
                athenaSirenTime = 2 * 60 - i
                val minutes = i / 60
                val seconds = i % 60
                LogUtil.i("$TAG 响铃倒计时剩余: $minutes 分 $seconds 秒")
                delay(1000)
                setMaxVolume()
            }
            LogUtil.d("$TAG 响铃倒计时结束！")
            // Only acts if the player is still playing.
            stopBinauralRing()
        }
    }

    /**
     * 开始响铃
     * @param earPhoneType 耳机类型 0 左耳 1 右耳 2 双耳
     * @param macAddress mac地址
     * @param pid 产品id
     * @param leftWork 1 开始左耳响铃，0 结束左耳响铃
     * @param rightWork 1 开始右耳响铃，0 结束右耳响铃
     */
    fun startRing(earPhoneType: Int, macAddress: String?, pid: String?, leftWork: Boolean, rightWork: Boolean) {
        // Type 2 rings locally and always sends the start event; other types ring on the earbuds
        // and send it only if the command succeeds.
        if (earPhoneType == 2) {
            startBinauralRing()
            startRingAthena(earPhoneType, pid, macAddress)
        } else {
            // The result is Boolean?, so null or false leaves ring flags, countdown and analytics
            // untouched.
            if (TwsDeviceManager.setEarRingerFindMode(macAddress.orEmpty(), leftWork, rightWork) == true) {
                // The earbuds ring as sent: a tap on a ringing one stops it (TwsFindEarphonesClickProxy).
                isLeftRing.postValue(leftWork)
                isRightRing.postValue(rightWork)
                cancelCountdown()
                // 启动新倒计时
                countdownJob = viewModelScope.launch {
                    for (i in 2 * 60 downTo 0) {
                        athenaSirenTime = 2 * 60 - i
                        val minutes = i / 60
                        val seconds = i % 60
                        LogUtil.i("$TAG 响铃倒计时剩余: $minutes 分 $seconds 秒")
                        delay(1000)
                        setMaxVolume()
                    }
                    LogUtil.d("$TAG 响铃倒计时结束！")
                    // At the end both ears are switched off, and the flags clear only if that
                    // command succeeds.
                    if (TwsDeviceManager.setEarRingerFindMode(macAddress.orEmpty(), false, false) == true) {
                        isLeftRing.postValue(false)
                        isRightRing.postValue(false)
                    }
                }
                startRingAthena(earPhoneType, pid, macAddress)
            }
        }
    }

    fun startRingAthena(earPhoneType: Int, pid: String?, macAddress: String?) {
        val bundle = Bundle().apply {
            putString("pid", pid)
            // Null pid or address become empty strings before the did is built.
            putString("did", DidUtil.creatDid(pid.orEmpty(), macAddress.orEmpty()))
            putString("is_connected", if (athenaIsConnect) "yes" else "no")
            putString("find_which_ear", when (earPhoneType) {
                0 -> "left_ear_only"
                1 -> "right_ear_only"
                else -> "both_ears"
            })
            putString("support_1ear_find", when (earPhoneType) {
                0, 1 -> "yes"
                else -> "no"
            })
        }
        AthenaUtil.sendAthenaData(bundle, "wl_earphone_find_start_siren_click")
        FireBaseBuryPointUtil.sendFireBaseBuryPoint(bundle, "wl_earphone_find_start_siren_click")
    }

    /**
     * 停止双耳响铃
     */
    fun stopBinauralRing() {
        // If the player is not playing, none of these steps run, including the audio focus
        // release.
        if (mMediaPlayer?.isPlaying() == true) {
            mAudioManager?.abandonAudioFocus(null)
            mIsPlayMusic.postValue(false)
            mMediaPlayer?.pause();
            mMediaPlayer?.seekTo(0)
            isRing.postValue(false)
            cancelCountdown()
        }
    }

    /**
     * 停止响铃
     * @param earPhoneType 耳机类型 0 左耳 1 右耳 2 双耳
     * @param macAddress mac地址
     * @param leftWork 1 开始左耳响铃，0 结束左耳响铃
     * @param rightWork 1 开始右耳响铃，0 结束右耳响铃
     * @param stopType 停止方式
     */
    fun stopRing(earPhoneType: Int, macAddress: String?, stopType: String, leftWork: Boolean, rightWork: Boolean) {
        if (earPhoneType == 2) {
            stopBinauralRing()
        } else {
            // The flags sent are the desired remaining state: leftWork false with rightWork true
            // stops the left ear while the right keeps ringing.
            var stopted: Boolean? = TwsDeviceManager.setEarRingerFindMode(macAddress.orEmpty(), leftWork, rightWork)
            if (stopted == true) {
                isLeftRing.postValue(leftWork)
                isRightRing.postValue(rightWork)
            }
            // The shared countdown is cancelled only when both ears are off and the command
            // succeeded.
            if (stopted == true && !leftWork && !rightWork) {
                cancelCountdown()
            }
        }
        // The stop event is sent whether or not the stop command succeeded.
        stopRingAthena(earPhoneType, stopType)
    }

    fun stopRingAthena(earPhoneType: Int, stopType: String) {
        // siren_time is the elapsed count at this moment, for example 30 when stopped 30 seconds
        // into the countdown.
        val bundle = Bundle().apply {
            //stop_way: 停止方式
            putString("stop_way", stopType)
            //siren_time: 响铃秒数
            putInt("siren_time", athenaSirenTime)
            putString("support_1ear_find", if (earPhoneType == 0 || earPhoneType == 1) "yes" else "no")
        }
        AthenaUtil.sendAthenaData(bundle, "wl_earphone_find_siren_stop")
        FireBaseBuryPointUtil.sendFireBaseBuryPoint(bundle, "wl_earphone_find_siren_stop")
        // The countdown is cancelled here for a both-ears stop; single-ear stops are handled in stopRing.
        if (earPhoneType == 2) {
            cancelCountdown()
        }
    }

}
