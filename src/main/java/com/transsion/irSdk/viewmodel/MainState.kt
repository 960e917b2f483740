package com.transsion.irSdk.viewmodel

import com.transsion.irSdk.bean.PersonDeviceBean

/**
 * deviceList is never checked, so it may be null. hashCode maps a null list to 0.
 */
data class MainState(val deviceList: List<PersonDeviceBean>?)
