/*
 * Holds the state of one connected TWS earbud device for its screens and turns user toggles into
 * SPP commands. Device info arrives through a shared flow per MAC address, which
 * registerTwsDeviceInfoChange collects, and updateTwsConnectStateAndDeviceInfo posts the cached
 * TwsInfoBean into mTwsInfoBeanLiveData. init loads the locally stored UI resources and FunBean,
 * while updateFun first syncs them from the remote and then re-reads them locally; both end in
 * setFunConfig, which fills the EQ, gesture and noise-depth maps keyed by mCurrentDeviceAddress.
 * Each of the three setters reads the current state, sends its inverse to the device and writes it
 * back to TwsDeviceManager only when the call returns true. mCurrentDeviceAddress and
 * mCurrentDevicePid should be set before these calls, since the map writes and reports use them.
 */
package com.syretro.nebula.devices.tws.ui.viewmodel

import android.os.Bundle
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.devices.tws.bean.FunBean
import com.syretro.nebula.devices.tws.bean.TwsInfoBean
import com.syretro.nebula.devices.tws.bean.UiResBean
import com.syretro.nebula.devices.tws.connect.TwsAidlHelper
import com.syretro.nebula.devices.tws.repository.TwsDepthConfig
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.repository.TwsEqConfig
import com.syretro.nebula.devices.tws.repository.TwsGestureConfig
import com.syretro.nebula.devices.tws.repository.TwsRepository
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.devices.tws.util.TwsDataUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil
import com.obrevo.protocol.spp.spec.DeviceMultiSppTws
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import java.util.TreeMap

class TwsViewModel : ViewModel(), KoinComponent {
    private val TAG = "TwsViewModel"
    private val mApplication = CommonApplication.application
    @JvmField var mARouterDeviceInfo: ARouterDeviceInfo? = null

    //监听设备数据
    @JvmField val mTwsInfoBeanLiveData = MutableLiveData<TwsInfoBean>()

    //当前连接的设备的蓝牙地址
    var mCurrentDeviceAddress = ""

    //当前连接设备的pid
    var mCurrentDevicePid = ""

    /**
     * Empty until getDid fills it from pid and address; once set it is never regenerated, so it
     * keeps the pid and address seen at the first call.
     */
    var mCurrentDeviceDid = ""

    //当前连接设备的FunBean
    @JvmField val mTwsRemoteFunBean = MutableLiveData<FunBean>()

    //当前连接设备的请求返回
    val mTwsRequestResult = MutableLiveData<Any>(null)

    //当前连接设备的UiBean
    @JvmField val mTwsRemoteUiResBean = MutableLiveData(UiResBean())

    //是否显示长按切换模式功能
    @JvmField val mIsShowLongPressPageSwitch = MutableLiveData(true)

    //均衡的描述
    val mEqModeDescribe = MutableLiveData("")

    companion object {
        @JvmStatic
        fun getTwsInfoBean(macAddress:String): TwsInfoBean? {
            return TwsDeviceManager.getTwsInfoBean(macAddress)
        }
    }

    //是否显示智能广播页面
    @JvmField val mShowSmartBroadcast = ObservableField<Boolean>(false)

    /**
     * 获取当前设备的did，为空时根据pid和蓝牙地址生成
     */
    fun getDid(): String {
        // isBlank also treats a whitespace-only did as missing; the generated value is cached in
        // this field.
        if (mCurrentDeviceDid.isBlank()){
            mCurrentDeviceDid = DidUtil.creatDid(mCurrentDevicePid,mCurrentDeviceAddress)
        }
        return mCurrentDeviceDid
    }

    fun getIsSupportSmartBroadCast(deviceAddress: String) {
        this.viewModelScope.launch(Dispatchers.IO) {
            // Replaces the single mReceiveCallback held by TwsAidlHelper, so any earlier receiver
            // is overwritten; a reply of 200 shows the smart broadcast page and any other reply
            // hides it.
            TwsAidlHelper.mReceiveCallback = {

                LogUtil.d(TAG + " getIsSupportSmartBroadCast : $it")

                mShowSmartBroadcast.set(it == 200)
            }
            // The receiver is installed before the command is sent, so a reply cannot arrive
            // before it exists; the TreeMap orders the keys by name.
            TreeMap<String?, Any?>().apply {
                put("macAddress", deviceAddress)
                put("spp_switch", 101)
                TwsAidlHelper.sendCmd2Tws(this)
            }
        }
    }


    fun getTwsDeviceInstruction(function: (data:Any?) -> Unit) {
        viewModelScope.launch {
            // The firmware version falls back to an empty string when no device info has been
            // posted yet; the repository result is forwarded unchanged to the caller's function.
            TwsRepository.getTwsDeviceInstruction(
                mCurrentDevicePid,
                mTwsInfoBeanLiveData.value?.twsFirmwareVersion.orEmpty()
            ) {
                function.invoke(it)
            }
        }
    }

    /**
     * Must be called from a coroutine; the UI bean is posted asynchronously, but the FunBean is
     * set on Main and only then passed to setFunConfig, so observers see it before the config maps
     * change.
     */
    suspend fun init(deviceAddress: String, pid: String) {

        TwsDataUtil.getLocalUiRes(pid).apply {
            mTwsRemoteUiResBean.postValue(this)
        }

        TwsDataUtil.getLocalFunBean(deviceAddress, pid).apply {
            LogUtil.i("$TAG# updateFunfunBean:${this}")

            /**
             * 更新FunBean
             */
            withContext(Dispatchers.Main) {
                mTwsRemoteFunBean.value = this@apply
            }
            setFunConfig(this)
        }
    }

    fun registerTwsDeviceInfoChange(macAddress: String) {
        viewModelScope.launch{
            // Get-or-create: when no flow exists for the address, a new MutableSharedFlow is
            // stored so a later producer emits into the same instance; collect then suspends until
            // viewModelScope is cancelled.
            val twsInfoBeanFlow =
                TwsDeviceManager.mTwsDeviceInfoFlowMap[macAddress] ?: MutableSharedFlow<TwsInfoBean?>()
                    .apply { TwsDeviceManager.mTwsDeviceInfoFlowMap[macAddress] = this }
            LogUtil.d("${TAG} registerTwsDeviceInfoChange twsInfoBeanFlow : $twsInfoBeanFlow")
            /**
             * 收集TwsInfo变化，不能确保flow不会结束
             */
            twsInfoBeanFlow.collect(TwsDeviceInfoCollector(this@TwsViewModel, macAddress))
        }
    }

    /**
     * 设置省电模式
     */
    fun setBatterySaverMode() {
        // A null bean or any value other than 1 counts as off, so the request is to turn it on; a
        // current value of 1 requests off.
        val batterySaverMode = getTwsInfoBean(mCurrentDeviceAddress)?.batterySaverMode != 1
        (TwsDeviceManager.mTwsDeviceSppClientMap[this.mCurrentDeviceAddress] as DeviceMultiSppTws?)?.setBatterySaverMode(
            batterySaverMode
        ).run {
            // If no SPP client exists for the address, the safe call yields null, run still
            // executes, the log reports failure and the local data is not changed.
            LogUtil.d(
                "${TwsDeviceManager.TAG} 设置省电模式 enable : ${
                    batterySaverMode.toString()
                } , 设置省电模式开关 result : ${if (this == true) "成功" else "失败"} "
            )
            /**
             * 假如操作成功了，主动修改本地数据
             */
            if (this == true) {
                TwsDeviceManager.mTwsDeviceInfoMap.also {
                    // The cached bean is changed in place and then passed to updateTwsInfoBean;
                    // when no bean is cached for the address, null is passed.
                    it[this@TwsViewModel.mCurrentDeviceAddress]?.batterySaverMode = if (batterySaverMode) 1 else 0
                    TwsDeviceManager.updateTwsInfoBean(mCurrentDeviceAddress,it[mCurrentDeviceAddress])
                }
            }
        }
    }

    /**
     * 设置均衡、手势和降噪深度的配置值
     */
    fun setFunConfig(funBean: FunBean?) {
        /**
         * 设置均衡配置
         */
        val tempEqList = (funBean?.eqModel?.functionTypeList?.map {
            // Unknown remote types fall back to index 0; for example [LOW_FREQUENCY, VOCAL]
            // becomes [1, 3] and then [mEqValueMap[1], mEqValueMap[3]], with null for any index
            // the map lacks.
            when (it) {
                TwsEqConfig.REMOTE_DEFAULT -> 0
                TwsEqConfig.REMOTE_LOW_FREQUENCY_ENHANCEMENT -> 1
                TwsEqConfig.REMOTE_HIGH_FREQUENCY_ENHANCEMENT -> 2
                TwsEqConfig.REMOTE_VOCAL_ENHANCEMENT -> 3
                else -> 0
            }
        }?.map {
            TwsEqConfig.mEqValueMap[it]
        } ?: emptyList()).toMutableList()
        // A null FunBean or list gives an empty list, which still replaces any earlier entry for
        // this address.
        TwsEqConfig.mEqMap[mCurrentDeviceAddress] = tempEqList
        LogUtil.i("TwsEqConfig 设置eq模式的数组 tempEqList: $tempEqList")

        /**
         * 设置手势配置（通话）
         */
        TwsGestureConfig.mCallSceneMap[mCurrentDeviceAddress] =
            funBean?.callGesture?.toMutableList()

        /**
         * 设置手势配置（非通话）
         */
        TwsGestureConfig.mNonCallSceneMap[mCurrentDeviceAddress] =
            funBean?.nonCallGesture?.toMutableList()

        /**
         * 设置降噪深度配置，按低、中、高映射下标
         */
        val tempDepthList = (funBean?.denoiseModel?.functionTypeList?.map {
            // Every type other than low and middle, including unknown ones, maps to index 2
            // (high).
            when (it) {
                TwsDepthConfig.DEPTH_LOW_FREQUENCY_ENHANCEMENT -> 0
                TwsDepthConfig.DEPTH_MIDDLE_FREQUENCY_ENHANCEMENT -> 1
                else -> 2
            }
        }?.map {
            TwsDepthConfig.mDepthValueMap[it]
        } ?: emptyList()).toMutableList()
        TwsDepthConfig.mDepthMap[mCurrentDeviceAddress] = tempDepthList
        LogUtil.i("TwsDepthConfig 设置eq模式的数组 tempEqList: ${tempDepthList}")

    }

    /**
     * 设置耳机内外耳策略
     */
    fun setInEarOutEarPolicy() {
        // Unlike the other setters, this throws NullPointerException when no bean is cached for
        // the current address.
        val enable = !getTwsInfoBean(mCurrentDeviceAddress)!!.inearOutearSwitch
        (TwsDeviceManager.mTwsDeviceSppClientMap[this.mCurrentDeviceAddress] as DeviceMultiSppTws?)?.setInearOutearPolicy(
            enable
        ).run {
            LogUtil.d(
                "${TwsDeviceManager.TAG} 想要设置入耳播放出耳暂停功能开关 enable : $enable , 设置入耳播放出耳暂停功能开关 result : ${if (this@run == true) "成功" else "失败"} "
            )
            /**
             * 假如操作成功了，主动修改本地数据
             */
            if (this@run == true) {
                TwsDeviceManager.mTwsDeviceInfoMap.also {
                    it[this@TwsViewModel.mCurrentDeviceAddress]?.inearOutearSwitch = enable
                    TwsDeviceManager.updateTwsInfoBean(mCurrentDeviceAddress,it[mCurrentDeviceAddress])
                }
            }

            Bundle().apply {
                putString("pid", mCurrentDevicePid)
                putString("on_or_off",if (enable) "on" else "off")
                // A missing client makes the result null, which is reported as "false".
                putString("result",(this@run ?: false).toString())
                AthenaUtil.sendAthenaData(this,
                    "wl_earphone_switch_ear_detection_toogle")
            }
        }
    }

    /**
     * 设置智能降噪
     */
    fun setNoiseReduction() {
        // Same toggle rule as battery saver: anything but 1, including a missing bean, requests
        // enable.
        val enable = getTwsInfoBean(mCurrentDeviceAddress)?.noiseReduction != 1
        (TwsDeviceManager.mTwsDeviceSppClientMap[this.mCurrentDeviceAddress] as DeviceMultiSppTws?)?.setIntelligentNonRemovalMode(
            enable
        ).run {
            LogUtil.d(
                "${TwsDeviceManager.TAG} 想要设置智能降噪 enable : $enable , 设置智能降噪开关 result : ${if (this@run == true) "成功" else "失败"} "
            )
            /**
             * 假如操作成功了，主动修改本地数据
             */
            if (this@run == true) {
                TwsDeviceManager.mTwsDeviceInfoMap.also {
                    it[this@TwsViewModel.mCurrentDeviceAddress]?.noiseReduction = if (enable) 1 else 0
                    TwsDeviceManager.updateTwsInfoBean(mCurrentDeviceAddress,it[mCurrentDeviceAddress])
                }
            }
            val bundle = Bundle()
            bundle.putString("pid",mCurrentDevicePid)
            bundle.putString("did",getDid())
            // Reports "failed" unless the call returned true, otherwise the state just set; the
            // same bundle goes to both Athena and Firebase under one event name.
            bundle.putString("on_or_off",if (this == true) if (enable) "on" else "off" else "failed")
            AthenaUtil.sendAthenaData(bundle, "wl_earphone_talk_aware_switch")
            FireBaseBuryPointUtil.sendFireBaseBuryPoint(bundle, "wl_earphone_talk_aware_switch")
        }
    }

    fun updateFun(deviceAddress: String, pid: String) {
        // Read on the caller's thread before the coroutine starts; a null or blank version is
        // passed on as null.
        val twsFirmwareVersion = mTwsInfoBeanLiveData.value?.twsFirmwareVersion
        LogUtil.i("$TAG updateFun 当前本地的固件版本： $twsFirmwareVersion")
        val firmVersion =
            if (twsFirmwareVersion.isNullOrBlank()) null else twsFirmwareVersion
        LogUtil.i("$TAG# updateFun:twsFirmwareVersion:${firmVersion}")
        viewModelScope.launch(Dispatchers.IO) {
            //从远端同步数据
            if (TwsDataUtil.updateTwsFun(deviceAddress, pid, true, firmVersion)) {
                // Waits 50 ms before re-reading the local copy.
                delay(50)
                //更新完成之后，再从本地取最新的，保证是最新的值
                TwsDataUtil.getLocalFunBean(deviceAddress, pid).apply {
                    LogUtil.i("$TAG# init after update funBean:${this}")
                    //更新mTwsRemoteFunBean的值
                    mTwsRemoteFunBean.postValue(this)
                    //更新均衡、手势和降噪深度配置
                    setFunConfig(this)
                }

                TwsDataUtil.getLocalUiRes(pid).apply {
                    /**
                     * 更新UiBean
                     */
                    mTwsRemoteUiResBean.postValue(this)
                }
            }
        }
    }

    fun updateTwsConnectStateAndDeviceInfo(macAddress: String) {
        viewModelScope.launch {

            // The value returned by getDeviceInitialValue is not used; the bean is re-read from
            // the TwsDeviceManager cache afterwards, and nothing is posted when none is cached.
            TwsDeviceManager.getDeviceInitialValue(macAddress).apply {
                val twsInfoBean = getTwsInfoBean(macAddress)

                /**
                 * 通知数据的更改
                 */
                twsInfoBean?.apply{
                    mTwsInfoBeanLiveData.postValue(this)
                }
            }
        }
    }



}
