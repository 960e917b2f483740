package com.syretro.nebula.devices.tws.ui.viewmodel

import com.syretro.nebula.devices.tws.bean.TwsInfoBean
import com.syretro.nebula.devices.tws.util.LogUtil

import kotlinx.coroutines.flow.FlowCollector

/**
 * Publishes each earbud info change of [macAddress] to the page's live data; a null change (no
 * info yet) is skipped.
 */
class TwsDeviceInfoCollector(private val viewModel: TwsViewModel, private val macAddress: String) :
    FlowCollector<TwsInfoBean?> {
    override suspend fun emit(value: TwsInfoBean?) {
        LogUtil.d("TwsViewModel TwsInfoBean changed for $macAddress : $value")
        value?.let { viewModel.mTwsInfoBeanLiveData.postValue(it) }
    }
}
