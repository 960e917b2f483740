/*
 * Exposes fifteen DeviceBean entries, one for each type code from 1 through 15 in that order, kept
 * for the ViewModel's lifetime.
 */
package com.transsion.irSdk.viewmodel

import androidx.lifecycle.ViewModel

import com.transsion.irSdk.bean.DeviceBean

class DeviceListViewModel : ViewModel() {

    /**
     * Built on first read and then reused; position i holds type i+1, so position 0 is type 1.
     */
    val mDeviceList: List<DeviceBean> by lazy {
        listOf(
            DeviceBean.getByType(1),
            DeviceBean.getByType(2),
            DeviceBean.getByType(3),
            DeviceBean.getByType(4),
            DeviceBean.getByType(5),
            DeviceBean.getByType(6),
            DeviceBean.getByType(7),
            DeviceBean.getByType(8),
            DeviceBean.getByType(9),
            DeviceBean.getByType(10),
            DeviceBean.getByType(11),
            DeviceBean.getByType(12),
            DeviceBean.getByType(13),
            DeviceBean.getByType(14),
            DeviceBean.getByType(15)
        )
    }

}
