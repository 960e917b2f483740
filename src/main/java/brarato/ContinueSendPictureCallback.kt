/*
 * Chooses between resuming and restarting a background-picture transfer when the device reports
 * its progress. A finished report for code 113 resumes when its size matches and its received
 * count is between 1 and wholeDataSize + 7. The file bytes past the resume point go into the
 * shared buffer, the resume state goes into SppTransport.mHugeDataModel, and the buffer is sent
 * and then cleared. Anything else resends the picture from the start with its width, height and
 * format.
 */
package brarato

import com.obrevo.protocol.model.ContinueSendInfoModel
import com.obrevo.protocol.model.SendDataModel
import com.obrevo.protocol.spp.spec.DeviceSppWatch
import com.obrevo.protocol.utils.LogUtil
import java.io.File
import kotlin.jvm.internal.Ref
import mifi.logging.AppContext

/** ContinueSendInfo callback for background-picture continue send. */
class ContinueSendPictureCallback(
    val callbackReceived: Ref.BooleanRef,
    val wholeDataSize: Int,
    val sendBuffer: Ref.ObjectRef<MutableList<Byte>>,
    val filePath: String,
    val watch: DeviceSppWatch,
    val withAck: Boolean,
    val pictureWidth: Long,
    val pictureHeight: Long,
    val pictureFormat: Byte,
) : (ContinueSendInfoModel, Boolean) -> Unit {

    override fun invoke(model: ContinueSendInfoModel, isFinish: Boolean) {
        LogUtil.i("in setBackgroundPicture: getContinueSendInfo :$model, isFinish is $isFinish")
        callbackReceived.element = true
        if (isFinish &&
            model.functionCode.toInt() == 113 &&
            model.wholeDataSize == wholeDataSize &&
            model.receivedDataSize > 0 &&
            model.receivedDataSize < wholeDataSize + 8
        ) {
            LogUtil.i("Accord with continue send policy , now send continue package")
            val fileData = AppContext.readBytes(File(filePath)).toMutableList()
            // The file offset is the received count minus 8. For example, 58 received drops the
            // first 50 file bytes and sends the rest.
            sendBuffer.element.addAll(fileData.drop(model.receivedDataSize - 8))

            SppTransport.mHugeDataModel.funcCode = 113.toByte()
            SppTransport.mHugeDataModel.isRemoteReceivedSuccess = true
            SppTransport.mHugeDataModel.dataPackageIndex = model.lastReceivedPackageIndex
            SppTransport.mHugeDataModel.dataSendOffset = model.receivedDataSize
            LogUtil.e("continue send packetIndex: ${SppTransport.mHugeDataModel.dataPackageIndex}")

            val reqModel = SendDataModel(
                113.toByte(), false, withAck,
                sendBuffer.element.toByteArray()
            )
            watch.sendDataTruly(reqModel)
            // The buffer is emptied after the send, so the next fill starts from nothing.
            sendBuffer.element.clear()
        } else {
            watch.sendPictureFromStart(filePath, pictureWidth, pictureHeight, pictureFormat, withAck)
        }
    }
}
