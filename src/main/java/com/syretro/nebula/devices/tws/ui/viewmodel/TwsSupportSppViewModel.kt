package com.syretro.nebula.devices.tws.ui.viewmodel

import android.content.Context
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syretro.nebula.R
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.devices.tws.bean.TwsInfoBean
import com.syretro.nebula.devices.tws.repository.ITwsConnectListener
import com.syretro.nebula.devices.tws.repository.TwsConnectManager
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.repository.TwsRepository
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

class TwsSupportSppViewModel : TwsBaseViewModel(), KoinComponent {

    val TAG = "TwsSupportSppViewModel"

    @JvmField val mDisConnectBtnText = MutableLiveData<String>()      //断开连接提示耳机按钮文字
    @JvmField val mDisConnectTip = MutableLiveData<String>()          //断开连接提示耳机文字

    //当前连接的TWS设备名
    @JvmField val mCurrentDeviceName = MutableLiveData<String>()

    // 是否展示模式选择
    @JvmField val mNoiseSelectModeVisible = ObservableField<Boolean>(true)

    // 噪声模式
    @JvmField val mNoiseSelected = MutableLiveData(true)

    // 环境音模式
    @JvmField val mCloseNoiseSelected = MutableLiveData(true)

    // 桥接模式
    @JvmField val mBridgeSelected = MutableLiveData(true)

    /**
     * Holds the same LiveData instances as the fields, in the order noise, ambient, bridge.
     */
    val mLongPressModeList = mutableListOf<MutableLiveData<Boolean>>(
        mNoiseSelected, mCloseNoiseSelected, mBridgeSelected
    )

    var mDeviceAddress = ""

    fun init(deviceAddress: String) {
        mDeviceAddress = deviceAddress

        // The key combines TAG and the address, so each device address gets its own listener key.
        TwsConnectManager.addTwsSppConnectListener("${TAG}_$deviceAddress", deviceAddress,
            object : ITwsConnectListener {
                override fun onTwsDeviceConnectChange(isConnected: Boolean) {
                    LogUtil.d("${TAG}# onTwsDeviceConnectChange $deviceAddress isConnected:$isConnected")
                    mIsConnected.postValue(isConnected)
                    if (!isConnected) {
                        // The application context is used, so this long-lived callback holds no
                        // reference to a screen.
                        setDisConnectTip(CommonApplication.application)
                    }
                }
            })

        viewModelScope.launch {
            // The current connection state is set before collecting starts, so the UI has it
            // before the first battery update.
            withContext(Dispatchers.Main) {
                mIsConnected.value = TwsConnectManager.isTwsSppConnected(deviceAddress)
            }
            // Earbuds not linked when the page opens get the tip and the Connect button's text as a link-down gives them.
            if (mIsConnected.value != true) setDisConnectTip(CommonApplication.application)

            // collect suspends until viewModelScope is cancelled, so nothing placed after it in
            // this coroutine would run.
            TwsDeviceManager.getTwsBatteryFlow(deviceAddress).collect {
                mTwsBatteryBeanLiveData.postValue(it)
            }
        }
    }

    fun connectTwsDevice(macAddress: String) {
        viewModelScope.launch(Dispatchers.IO) {
            //连接耳机
            val result = TwsDeviceManager.connectSppTwsDevice(macAddress)
            // A false result is posted too, so a failed connect shows as disconnected.
            mIsConnected.postValue(result)
        }
    }

    fun disconnectTwsDevice(macAddress: String) {
        viewModelScope.launch(Dispatchers.IO) {
            TwsDeviceManager.stopSppClient(macAddress, "T-Circle断开Spp连接")
        }
    }

    /**
     * 根据蓝牙开关状态设置断开连接的提示文字和按钮文字
     */
    fun setDisConnectTip(context: Context) {
        viewModelScope.launch {
            if (BlePermissionUtil.checkBleSwitchIsOpen()) {
                mDisConnectTip.postValue(context.getString(R.string.module_tws_unconnect_tip_2))
                mDisConnectBtnText.postValue(context.getString(R.string.module_tws_connect))
            } else {
                mDisConnectTip.postValue(context.getString(R.string.module_tws_unconnect_tip_1))
                mDisConnectBtnText.postValue(context.getString(R.string.module_tws_unconnect_open_bluetooth))
            }
        }
    }

    /**
     * 优先显示按did查到的设备名，查不到时使用路由信息中的设备名
     */
    fun showDeviceName(info: ARouterDeviceInfo) {
        viewModelScope.launch {
            val did = DidUtil.creatDid(info.pid, info.mac)
            LogUtil.d("showDeviceName creatDid:$did")
            // If no IFamilyDeviceSpi is loaded, the callback never runs and mCurrentDeviceName
            // stays unset.
            ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)?.getDeviceNameByDid(did) {
                LogUtil.d("showDeviceName getDeviceNameByDid it:$it")
                // An empty or blank name falls back to the name from the route info.
                if (!it.isNullOrBlank()) {
                    mCurrentDeviceName.postValue(it)
                } else {
                    mCurrentDeviceName.postValue(info.name)
                }
            }
        }
    }

    /**
     * 监听耳机主从改变结果bean，更新选中的按钮
     */
    fun updateNoiseSelectModeVisible(twsInfoBean: TwsInfoBean?) {
        // 是否显示设置噪声模式的ui ， 需要 双耳长按降噪模式为 7
        val isVisible = twsInfoBean?.longPressAllLeftScene == 7 && twsInfoBean.longPressAllCallRightScene == 7
        // Both scenes must be 7. A null bean gives false, because null == 7 is false and the
        // second check is then skipped.
        mNoiseSelectModeVisible.set(isVisible)

        // 处理UI 显示
        val currentNoiseModel = twsInfoBean?.denoisingFastSwitch
        // Each value other than 7 clears exactly one of the three flags, and 7 sets all three. A
        // null bean or any unlisted value posts nothing, so the previous selection stays.
        when (currentNoiseModel) {
            6 -> { // 桥接模式
                mNoiseSelected.postValue(false)
                mCloseNoiseSelected.postValue(true)
                mBridgeSelected.postValue(true)
            }

            5 -> {
                mNoiseSelected.postValue(true)
                mCloseNoiseSelected.postValue(false)
                mBridgeSelected.postValue(true)
            }

            3 -> {
                mNoiseSelected.postValue(true)
                mCloseNoiseSelected.postValue(true)
                mBridgeSelected.postValue(false)
            }

            7 -> {
                mNoiseSelected.postValue(true)
                mCloseNoiseSelected.postValue(true)
                mBridgeSelected.postValue(true)
            }
        }
    }

    /** True while a call is active: the page hides its earbud animation until the call ends. */
    val mTextureGone = MutableLiveData(false)

    fun setTextureGone(gone: Boolean) {
        mTextureGone.postValue(gone)
    }

    /** The call ended: the animation shows and starts again. */
    fun setTextureGoneRestart2() {
        mTextureGone.postValue(false)
    }

    /**
     * Reads the earbuds' settings and battery again while they are connected: the link's own state, as the page's
     * mIsConnected is set on the main thread only after this may run.
     */
    fun requestData() {
        if (TwsConnectManager.isTwsSppConnected(mDeviceAddress) && mDeviceAddress.isNotEmpty()) {
            TwsDeviceManager.getDeviceInitialValue(mDeviceAddress)
        }
    }

    /** The earbuds at [address] have had their feature guide: it shows there no more. */
    fun guideDialogHasShowed(context: Context, address: String) {
        TwsRepository.resetUserGideFlag(context, address, true)
    }

    /** The earbuds stayed disconnected: their SPP client is dropped. */
    fun deleteCacheHistory(macAddress: String) {
        TwsDeviceManager.removeAllStateMap(macAddress)
    }

    /** The earbuds went into or out of the case; the state is kept with the device info. */
    fun inBoxChanged(outBoxState: Int) {
        TwsDeviceManager.mTwsDeviceInfoMap[mDeviceAddress]?.let {
            it.outBoxState = outBoxState
            TwsDeviceManager.updateTwsInfoBean(mDeviceAddress, it)
        }
    }

    /** Sends the equalizer mode at [position] of the EQ list to the earbuds. */
    fun setEqMode(position: Int) {
        TwsDeviceManager.setEqEqualizerMode(position, mDeviceAddress)
    }

    /** Sends the noise-reduction depth at [position] to the earbuds and keeps it once they accept it. */
    fun setEnhanceMode(position: Int) {
        val result = TwsDeviceManager.mTwsDeviceSppClientMap[mDeviceAddress]?.setDenoisingDepth(position)
        LogUtil.d("$TAG setEnhanceMode position:$position result:$result")
        if (result == true) {
            TwsDeviceManager.mTwsDeviceInfoMap[mDeviceAddress]?.let {
                it.denoisingDepth = position
                TwsDeviceManager.updateTwsInfoBean(mDeviceAddress, it)
            }
        }
    }
}
