/*
 * Records connect type 103 in WifiConstant, then calls the manager's onConnected listener if one
 * is set.
 */
package ixvilia

import com.obrevo.protocol.utils.LogUtil
import com.obrevo.protocol.wifi.WifiConstant

class ApOpenedAction(val n : WifiLinkManager) : Function0<Unit> {
    override fun invoke() {
        LogUtil.i("手机wifi开着 热点也开着 并且tv连着的是手机的热点")
        WifiConstant.CURRENT_CONNECT_TYPE = 103
        n.onConnected?.invoke()
    }
}
