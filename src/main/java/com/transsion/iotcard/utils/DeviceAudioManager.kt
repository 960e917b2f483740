/*
 * Plays bundled raw audio clips through a MediaPlayer in two kinds of session. A find-device
 * session loops its clip, has a 120-second timer, and runs a poll that raises media volume. An EQ
 * preview plays its clip once and runs a poll that only checks the connection. Each start switches
 * to the main thread, stops any running session, then suspends in initializeAndPlayAudio until the
 * player has started, has failed, or has been stopped. stopAudio is the single teardown path: it
 * clears the flags, cancels both jobs, releases the player, resumes any pending wait with false
 * and writes back the saved volume.
 */
package com.transsion.iotcard.utils

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri

import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import com.transsion.iotcard.service.DeviceControlService

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 设备音频管理器 - 统一管理音频播放、音量控制和蓝牙连接检测
 * 支持查找设备音频播放和EQ预览功能的完整生命周期管理
 */
class DeviceAudioManager(private val context: DeviceControlService,private val twsDeviceSpi: ITwsDeviceSpi?) {
    private val TAG = "DeviceAudioManager"

    // 音频播放相关
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Session flag, separate from MediaPlayer.isPlaying; both polling loops keep running only
     * while this and the player's own state are true.
     */
    private var isPlaying = false
    private var audioManager: AudioManager? = null
    /**
     * Media volume saved when a session starts; stopAudio writes it back only while audioManager
     * is non-null.
     */
    private var originalVolume: Int = 0

    // 设备蓝牙地址（用于检测连接状态）
    private var macAddress: String = ""

    // 协程作用域
    private val managerScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    // 任务管理
    private var playbackJob: Job? = null // 播放超时任务（120秒）
    /**
     * Kept so that a newer loop or stopAudio can cancel the polling coroutine.
     */
    private var volumeMonitorJob: Job? = null // 音量监控和蓝牙检测任务

    // 播放模式
    private var currentPlayMode: PlayMode = PlayMode.NONE

    // 等待准备完成的挂起调用
    private var prepareContinuation: Continuation<Boolean>? = null

    /**
     * The identity check lets each continuation resume at most once. A second call with the same
     * continuation finds the field already null and does nothing. A callback holding a replaced
     * continuation does not match the current one and is ignored.
     */
    private fun resumePrepare(continuation: Continuation<Boolean>, result: Boolean) {
        if (prepareContinuation === continuation) {
            prepareContinuation = null
            continuation.resume(result)
        }
    }

    // 播放模式枚举
    enum class PlayMode {
        NONE,           // 无播放
        FIND_DEVICE,    // 查找设备模式
        EQ_PREVIEW      // EQ预览模式
    }

    /**
     * 清理所有资源
     */
    fun cleanup() {
        // launch returns at once, so the log below runs before teardown. The scope is cancelled
        // only after stopAudio has finished inside this same coroutine.
        managerScope.launch {
            stopAudio()
            managerScope.cancel()
        }
        LogUtil.d("$TAG Cleanup completed")
    }

    /**
     * 初始化MediaPlayer并开始播放
     */
    private suspend fun initializeAndPlayAudio(audioFileName: String, isLooping: Boolean): Boolean {
        // The continuation must be resumed exactly once. The prepared, error and init-failure
        // paths and stopAudio each resume it through resumePrepare on the main thread.
        return suspendCoroutine { continuation ->
            prepareContinuation = continuation
            // isPlaying is set before preparing starts, so a start made during preparation sees an
            // active session and stops it first.
            try {
                isPlaying = true

                // The URI points at a raw resource by file name. If setDataSource or prepareAsync
                // throws, the catch below resumes the wait with false.
                mediaPlayer = MediaPlayer().apply {
                    val audioUri =
                        Uri.parse("android.resource://${context.packageName}/raw/$audioFileName")
                    setDataSource(context, audioUri)

                    // 设置音频流类型为媒体播放，确保使用媒体音量控制
                    setAudioStreamType(AudioManager.STREAM_MUSIC)

                    // 设置循环播放模式
                    this.isLooping = isLooping

                    // Starting the player and resuming are posted to managerScope (Main), so they
                    // run on the same thread as the rest of the shared state.
                    setOnPreparedListener {
                        managerScope.launch {
                            try {
                                it.start()
                                LogUtil.d("$TAG Audio started successfully: $audioFileName (looping: $isLooping)")
                                resumePrepare(continuation, true)
                            } catch (e: Exception) {
                                LogUtil.e("$TAG Error starting audio playback: ${e.message}")
                                resumePrepare(continuation, false)
                            }
                        }
                    }

                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    setOnErrorListener { _, what, extra ->
                        LogUtil.e("$TAG MediaPlayer error: what=$what, extra=$extra")
                        managerScope.launch {
                            resumePrepare(continuation, false)
                        }
                        true
                    }

                    // A looping player restarts its clip instead of completing, so in practice
                    // this ends only the single-play EQ preview.
                    setOnCompletionListener {
                        LogUtil.d("$TAG MediaPlayer playback completed for mode: $currentPlayMode")
                        // 音频播放完成后自动停止
                        managerScope.launch {
                            stopAudio()
                        }
                    }

                    // prepareAsync returns immediately; the coroutine stays suspended until a
                    // listener or stopAudio resumes it.
                    prepareAsync()
                }
            } catch (e: Exception) {
                LogUtil.e("$TAG Error initializing MediaPlayer: ${e.message}")
                resumePrepare(continuation, false)
            }
        }
    }

    /**
     * 开始音量监控和蓝牙状态检测（仅查找设备模式）
     */
    private fun startVolumeMonitoring() {
        // 获取AudioManager并记录原始音量
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The volume is captured before the loop raises it; startFindAudio sets audioManager only
        // here, so stopAudio restores this value.
        originalVolume = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)

        // Cancelling first ensures only one polling loop runs at a time.
        volumeMonitorJob?.cancel()
        volumeMonitorJob = managerScope.launch {
            try {
                LogUtil.d("$TAG Starting volume monitoring and bluetooth detection")

                while (isPlaying && mediaPlayer?.isPlaying == true) {
                    // A null twsDeviceSpi gives null, which is not true, so the session is stopped
                    // exactly as on a false answer.
                    val connected = twsDeviceSpi?.checkBluetoothDeviceIsConnected(macAddress)
                    if (connected == true) {
                        LogUtil.d("$TAG checkBluetoothDeviceIsConnected $macAddress is $connected")
                        // 检查并恢复音量
                        audioManager?.let { manager ->
                            val currentVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC)
                            val maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

                            // 如果当前音量小于最大音量，则调整到最大音量
                            if (currentVolume < maxVolume) {
                                manager.setStreamVolume(
                                    AudioManager.STREAM_MUSIC,
                                    maxVolume,
                                    0  // 不显示系统音量UI
                                )
                                LogUtil.d("$TAG 🔊 Volume restored: $currentVolume → $maxVolume")
                            }
                        }
                        // 每300毫秒连续检测
                        delay(300)
                    } else {
                        LogUtil.d("$TAG checkBluetoothDeviceIsConnected $macAddress is false, stopping audio")
                        // stopAudio tears the session down, which includes cancelling this very
                        // job, so the loop does not go on.
                        stopAudio()
                        break;
                    }

                }

                LogUtil.d("$TAG Volume monitoring and bluetooth detection ended")

            } catch (e: Exception) {
                LogUtil.e("$TAG Error in volume monitoring: ${e.message}")
            }
        }
    }

    /**
     * 开始EQ预览音频播放（无超时限制，基于蓝牙连接状态控制）
     */
    suspend fun startEqAudio(deviceMacAddress: String) {
        // All session state is read and written on the main thread.
        withContext(Dispatchers.Main) {
            try {
                // 检查是否已经在播放
                if (isPlaying) {
                    // Stopping the old session also resumes its pending prepare wait with false.
                    LogUtil.w("$TAG Audio is already playing, stopping current playback")
                    stopAudio()
                }

                // The address is stored before playback starts, so the polling loop reads the new
                // value.
                this@DeviceAudioManager.macAddress = deviceMacAddress
                currentPlayMode = PlayMode.EQ_PREVIEW

                LogUtil.d("$TAG Starting EQ preview audio for device: $macAddress")

                // 获取AudioManager并记录原始音量
                audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // The EQ poll never changes the volume, but stopAudio still writes this saved
                // value back.
                originalVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0

                val audioResId = "tws_eq_default" // EQ预览音频

                // Suspends until the clip has started (true), or until an error, an init failure
                // or stopAudio resumes the wait (false).
                val success = initializeAndPlayAudio(audioResId, false) // 不循环播放

                if (success) {

                    // 启动蓝牙连接监控（EQ预览模式不需要音量控制）
                    volumeMonitorJob?.cancel()
                    volumeMonitorJob = managerScope.launch {
                        try {
                            LogUtil.d("$TAG Starting bluetooth connection monitoring for EQ preview")
                            // Same exit rules as the find-device loop, but without any volume
                            // changes.
                            while (isPlaying && mediaPlayer?.isPlaying == true) {

                                val connected = twsDeviceSpi?.checkBluetoothDeviceIsConnected(macAddress)
                                if (connected == true) {
                                    LogUtil.d("$TAG checkBluetoothDeviceIsConnected $macAddress is $connected")
                                    delay(300)
                                } else {
                                    LogUtil.d("$TAG checkBluetoothDeviceIsConnected $macAddress is false, stopping EQ preview audio")
                                    stopAudio()
                                    break
                                }

                            }

                            LogUtil.d("$TAG Bluetooth connection monitoring ended")
                        } catch (e: Exception) {
                            LogUtil.e("$TAG Error in bluetooth connection monitoring: ${e.message}")
                        }
                    }

                } else {

                    // A call replaced by a newer start leaves the newer session running.
                    if (prepareContinuation == null) {
                        // If a newer start is waiting on its own prepare, the field holds that
                        // newer continuation and stays untouched. When it is null, this call's
                        // failed player is torn down.
                        stopAudio()
                    }
                }

            } catch (e: Exception) {
                // Any unexpected exception also ends in a full teardown.
                LogUtil.e("$TAG Error starting EQ preview audio: ${e.message}")
                stopAudio()
            }
        }
    }
    /**
     * 开始查找设备音频播放（循环播放 + 音量监控 + 120秒超时）
     */
    suspend fun startFindAudio(deviceMacAddress: String) {
        withContext(Dispatchers.Main) {
            try {
                // 检查是否已经在播放
                if (isPlaying) {
                    LogUtil.w("$TAG Audio is already playing, stopping current playback")
                    stopAudio()
                }

                this@DeviceAudioManager.macAddress = deviceMacAddress
                currentPlayMode = PlayMode.FIND_DEVICE

                LogUtil.d("$TAG Starting find device audio for device: $macAddress")

                val audioResId = "tws_fit_default" // 查找设备音频

                val success = initializeAndPlayAudio(audioResId, true) // 循环播放

                if (success) {
                    // The flag is set and the card refreshed only after playback has started;
                    // stopAudio clears the flag only when the ending mode was FIND_DEVICE.
                    IotCardUtil.isHeadphonesFindPlaying = true
                    context.updateIotCard()
                    // 启动音量监控和蓝牙检测
                    startVolumeMonitoring()

                    // 启动120秒超时任务
                    playbackJob?.cancel()
                    playbackJob = managerScope.launch {
                        try {

                            LogUtil.d("$TAG Starting 120 seconds countdown for find device audio")
                            // The 120000 ms wait is cut short if stopAudio cancels this job first;
                            // otherwise the timer ends the session itself.
                            delay(120000) // 120秒 = 120000毫秒

                            LogUtil.d("$TAG 120 seconds completed, stopping find device audio")
                            stopAudio()

                        } catch (e: Exception) {
                            LogUtil.e("$TAG Error in find device audio timer: ${e.message}")
                            stopAudio()
                        }
                    }

                } else {

                    // A call replaced by a newer start leaves the newer session running.
                    if (prepareContinuation == null) {
                        stopAudio()
                    }
                }

            } catch (e: Exception) {
                LogUtil.e("$TAG Error starting find device audio: ${e.message}")
                stopAudio()
            }
        }
    }


    /**
     * 停止音频播放和所有相关任务
     */
    suspend fun stopAudio() {
        withContext(Dispatchers.Main) {

            try {
                // The mode is captured before it is reset to NONE, so the flag and card update
                // depend on the session that is ending.
                val lastPlayMode = currentPlayMode
                // 更新播放状态
                isPlaying = false
                if (lastPlayMode == PlayMode.FIND_DEVICE) {
                    IotCardUtil.isHeadphonesFindPlaying = false
                    context.updateIotCard()
                }
                currentPlayMode = PlayMode.NONE


                // 取消音量监控和蓝牙检测任务
                volumeMonitorJob?.cancel()
                volumeMonitorJob = null

                // 取消播放超时任务
                playbackJob?.cancel()
                playbackJob = null

                // 停止播放
                mediaPlayer?.apply {
                    // Inside apply, isPlaying refers to the MediaPlayer's own property, so stop()
                    // is called only on a player that is actually running.
                    if (isPlaying) {
                        stop()
                    }
                    release()
                }
                mediaPlayer = null
                // Runs after the player is released. A start still suspended in
                // initializeAndPlayAudio then receives false, and its own branch sees a null
                // field.
                prepareContinuation?.let { resumePrepare(it, false) }

                // 恢复原始音量
                audioManager?.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    originalVolume,
                    0  // 不显示系统音量UI
                )

                // Clearing the manager means a repeated stopAudio does not write the saved volume
                // back a second time.
                audioManager = null

                LogUtil.d("$TAG Audio stopped (mode: $lastPlayMode) and resources cleaned up")

            } catch (e: Exception) {

                LogUtil.e("$TAG Error stopping audio: ${e.message}")
            }
        }
    }
}
