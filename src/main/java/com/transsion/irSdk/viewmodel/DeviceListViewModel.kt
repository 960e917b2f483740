package com.transsion.irSdk.viewmodel

import androidx.lifecycle.ViewModel

import com.transsion.irSdk.bean.DeviceBean

import io.grpc.internal.`GrpcUtil$3`

class DeviceListViewModel : ViewModel() {

    /**
     * Built once on first read and kept for the ViewModel's life; entry i comes from getByType(i +
     * 1), so type codes 1 to 15 map to indices 0 to 14.
     */
    val mDeviceList: List<DeviceBean> by lazy {
        listOf(
            `GrpcUtil$3`.getByType(1),
            `GrpcUtil$3`.getByType(2),
            `GrpcUtil$3`.getByType(3),
            `GrpcUtil$3`.getByType(4),
            `GrpcUtil$3`.getByType(5),
            `GrpcUtil$3`.getByType(6),
            `GrpcUtil$3`.getByType(7),
            `GrpcUtil$3`.getByType(8),
            `GrpcUtil$3`.getByType(9),
            `GrpcUtil$3`.getByType(10),
            `GrpcUtil$3`.getByType(11),
            `GrpcUtil$3`.getByType(12),
            `GrpcUtil$3`.getByType(13),
            `GrpcUtil$3`.getByType(14),
            `GrpcUtil$3`.getByType(15)
        )
    }

}
