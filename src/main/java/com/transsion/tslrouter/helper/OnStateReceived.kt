/*
 * Handles received device state on the main thread and keeps the launched job in
 * deviceStateAuxJob. The first StateInfo's online status updates readyState and is passed to
 * deviceStateCallback. A null or empty list passes null and sets readyState to false.
 */
package com.transsion.tslrouter.helper

import com.transsion.iot.communication.http.bean.StateInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun onStateReceived(stateInfoList: List<StateInfo>?) {
  RequestHelper.deviceStateAuxJob = RequestHelper.globalScope.launch(Dispatchers.Main) {
    if (null == stateInfoList) {
      RequestHelper.deviceStateCallback?.invoke(null)
      RequestHelper.readyState.postValue(false)
    } else {
      if (stateInfoList.isNotEmpty()) {
        val stateInfo = stateInfoList[0]
        val onlineStatus = stateInfo.onlineStatus
        val isLiveValue = RequestHelper.readyState.value
        // Posts only when the status differs from the current value, so observers are not notified
        // again with the same status.
        if (onlineStatus != isLiveValue) {
          RequestHelper.readyState.postValue(onlineStatus)
        }
        RequestHelper.deviceStateCallback?.invoke(stateInfoList[0])
      } else {
        RequestHelper.deviceStateCallback?.invoke(null)
        RequestHelper.readyState.postValue(false)
      }
    }
  }
}
