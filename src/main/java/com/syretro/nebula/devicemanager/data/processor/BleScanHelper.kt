/*
 * Wraps BleScanTool and holds the scan state: a config map, an atomic scanning flag and a
 * countdown counter that starts at 30. startBleScanAndConnect first stops any scan still running
 * when the config map holds entries. It then emits a new BleScanConfig on a shared flow from a
 * Default-dispatcher coroutine. getDelayJob lowers mDelayTime once per second in that same scope.
 */
package com.syretro.nebula.devicemanager.data.processor

import android.app.Application
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.process.AbsScanProcessor
import com.obrevo.protocol.ble.BleScanTool
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * 蓝牙扫描封装
 */
class BleScanHelper(context: Application) {
    val TAG = "BleScanHelper"

    /**
     * 蓝牙扫描工具
     */
    val mBleScanTool: BleScanTool = BleScanTool(context)

    val mBleScanConfigMap = HashMap<Any, Any>()

    val mBleScanToolIsScanning = AtomicBoolean(false)

    /**
     * Created with default settings, so there is no replay. A value emitted while no collector is
     * subscribed is dropped.
     */
    private val mMutableSharedFlow = MutableSharedFlow<BleScanConfig>()

    private val mCoroutineScope = CoroutineScope(Dispatchers.Default)

    /**
     * 缓冲时间(秒), 每秒递减
     */
    private var mDelayTime = 30

    /**
     *  下发蓝牙扫描和连接
     */
    fun startBleScanAndConnect(
        absScanProcessor: AbsScanProcessor,
        productSubTypeList: ArrayList<*>
    ) {
        if(mBleScanConfigMap.isNotEmpty()){//有未完成的扫描配置时, 先停止扫描
            LogUtil.w(TAG + ",mBleScanTool.stopScan(),mBleScanConfigMap.size:" + mBleScanConfigMap.size)
            mBleScanTool.stopScan()
            // Moves the flag from true to false only; if it is already false, nothing changes.
            mBleScanToolIsScanning.compareAndSet(true,false)
        }

        val bleScanConfig = BleScanConfig()
        // emit is a suspend function, so it runs in a launched coroutine and
        // startBleScanAndConnect returns without waiting for it.
        mCoroutineScope.launch {
            mMutableSharedFlow.emit(bleScanConfig)//发送扫描配置
        }
    }

    /**
     * 每秒递减一次 mDelayTime, 共 delayTime 次
     */
    private fun getDelayJob(delayTime: Int): Job {
        // With delayTime 3 and mDelayTime 30, the counter reads 29, 28 and 27 at roughly 1, 2 and
        // 3 seconds, and then the job ends. Zero or a negative value ends the job at once with no
        // change.
        return mCoroutineScope.launch {
            var remind = delayTime
            if (remind <= 0) {
                return@launch
            }
            delay(1000)
            while (true) {
                mDelayTime -= 1
                LogUtil.d(TAG + ",mBleQuickStartCount:0" + ",mDelayTime:" + mDelayTime + ",remind:" + remind + "}")
                remind -= 1
                if (remind <= 0) {
                    return@launch
                }
                delay(1000)
            }
        }
    }

    class BleScanConfig
}
