/*
 * Runs a worker loop that blocks on the shared queue of SppControl until the shared running flag
 * is cleared. Each entry is a triple: code 1 sends its SendDataModel through the SppControl in the
 * third slot, and code 2 parses its received bytes there. Any other code, such as the 0 entry
 * pushed on the last disconnect, only wakes the loop so it can recheck the flag.
 */
package prilato

import brarato.SppControl
import com.obrevo.protocol.model.SendDataModel
import com.obrevo.protocol.utils.LogUtil

import brarato.SppControl.Companion.mArrayBlockingQueue
import brarato.SppControl.Companion.mThreadRunning

internal object ReceiveLoop : Function0<Unit> {
    override fun invoke() {
        LogUtil.i("thread start")
        while (mThreadRunning) {
            // take() blocks, so the loop can only notice a cleared flag after some entry arrives.
            val takeDataPair = mArrayBlockingQueue.take() ?: continue
            when (takeDataPair.first) {
                1 -> {
                    takeDataPair.third?.sendDataTruly(takeDataPair.second as SendDataModel)
                }
                2 -> {
                    //这里应该可以直接解析，而不需要转交给主线程解析！因为单独走的线程
                    takeDataPair.third?.analysisReceiveData(takeDataPair.second as ByteArray)

                }
            }

        }
        LogUtil.i("thread finish")
    }
}
