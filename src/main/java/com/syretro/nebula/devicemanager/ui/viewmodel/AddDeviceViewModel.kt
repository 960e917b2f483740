/*
 * Loads the supported device types from the repository into a LiveData list and tracks which type
 * is selected. The first loaded type is marked chosen and becomes the current selection, and
 * clicks move the selection afterwards. The remaining LiveData flags hold scan and app bar state
 * for the screen.
 */
package com.syretro.nebula.devicemanager.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.syretro.nebula.devicemanager.ui.bean.UiDeviceTypeBean
import com.syretro.nebula.devicemanager.ui.repository.DeviceRepository
import com.syretro.nebula.devicemanager.ui.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddDeviceViewModel(application: Application,val mSupportDeviceRepository:DeviceRepository) : AndroidViewModel(application){
    val mDeviceTypeList = MutableLiveData<MutableList<UiDeviceTypeBean>>()
    val mChooseType = MutableLiveData<Int>(-1)
    //判断列表是否收起
    @JvmField val mAppbarIsCollapsed = MutableLiveData<Boolean>(false)
    //是否正在扫描设备
    val mIsScanningDevice = MutableLiveData<Boolean>(false)
    //搜索设备个数
    @JvmField val mScanedDeviceCount = MutableLiveData<Int>(0)
    //是否显示搜索设备个数
    @JvmField val mShowScanedDeviceCount = MutableLiveData<Boolean>(false)
    //开启搜索动画
    val mStartScanAnimation = MutableLiveData<Boolean>(false)
    //是否显示扫描到设备的提示（设备类型加载完成后）
    val mShowScanedDeviceTip = MutableLiveData<Boolean>(false)

    init {
        // Starts with an empty list so that clear and addAll below always have a list to act on.
        mDeviceTypeList.value = arrayListOf()
    }

    /**
     * Results are added to the list already held, so the value keeps the same list instance.
     */
    suspend fun getDeviceTypeList(){
        mDeviceTypeList.value?.clear()
        // Null entries are dropped before mapping, so an index counts only the non-null types.
        mSupportDeviceRepository.iDeviceManagerSpi.getRegisterDeviceTypeList().filterNotNull().mapIndexed{ index,bean ->
            UiDeviceTypeBean(bean.name,bean.type).apply {
                choosed = false
                // Only index 0 ends up chosen; for types with codes 3 and 7, the type with code 3
                // is marked and becomes mChooseType.
                choosed = index == 0
            }
        }.run {
            // An empty result leaves the list cleared and mChooseType unchanged.
            if(isNotEmpty()){
                mDeviceTypeList.value?.apply {
                    addAll(this@run)
                    // The selection is set on the main dispatcher because LiveData.setValue must
                    // run on the main thread.
                    withContext(Dispatchers.Main){
                        //初始化第一个类型
                        mChooseType.value = get(0).type
                    }
                }
            }
        }
    }

    /**
     * 点击设备类型
     */
    fun onTypeItemClick(deviceType:Int){
        if(deviceType < 0){
            return
        }
        // Clicking the type that is already selected changes nothing.
        if(mChooseType.value == deviceType){
            return
        }
        //更换左边列表选中色
        mDeviceTypeList.value?.run {
            forEach {
                // Exactly the items whose type matches the click are marked chosen, and every
                // other item is unmarked.
                it.choosed = it.type == deviceType
            }
            // Reposts the same list instance so that observers redraw the new highlight.
            mDeviceTypeList.postValue(this)
        }
        mChooseType.value = deviceType
        mChooseType.postValue(mChooseType.value)
        LogUtil.i("onTypeItemClick mChooseType:${mChooseType.value}")
    }
}
