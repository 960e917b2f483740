/*
 * Captures a context and nullable connection info so the manager's connect runs only when invoked.
 */
package ixvilia

import android.content.Context
import com.obrevo.protocol.model.WifiInfo

class ConnectAction(val n : WifiLinkManager,val context: Context,val connectionInfo: WifiInfo?) : Function0<Unit> {
    override fun invoke() {
        n.connect(context,connectionInfo)
    }

}
