/*
 * Decides, when the device reports how much of a file transfer it received, whether to resume or
 * restart. A finished report for code 112 with the same total size and some bytes received
 * resumes: the unreceived header and file bytes go into the shared send buffer, the resume state
 * goes into SppTransport.mHugeDataModel, and the buffer is sent through the watch. Any other
 * report sends the file again from the start.
 */
package brarato

import com.obrevo.protocol.model.ContinueSendInfoModel
import com.obrevo.protocol.model.SendDataModel
import com.obrevo.protocol.spp.spec.DeviceSppWatch
import com.obrevo.protocol.utils.LogUtil
import java.io.File
import kotlin.jvm.internal.Ref
import mifi.logging.AppContext

/** ContinueSendInfo callback for file transport continue send. */
class ContinueSendFileCallback(
    val callbackReceived: Ref.BooleanRef,
    val wholeDataSize: Int,
    val header: Ref.ObjectRef<String>,
    val sendBuffer: Ref.ObjectRef<MutableList<Byte>>,
    val filePath: String,
    val watch: DeviceSppWatch,
    val withAck: Boolean,
) : (ContinueSendInfoModel, Boolean) -> Unit {

    override fun invoke(model: ContinueSendInfoModel, isFinish: Boolean) {
        LogUtil.i(
            "setFileTransport: getContinueSendInfo :$model, isFinish is $isFinish\n" +
                "continueSendInfo.wholePackageSize is ${model.wholeDataSize},"
        )
        // This is set before either branch, so the flag is true after every call, whether it
        // resumes or restarts.
        callbackReceived.element = true
        if (isFinish &&
            model.functionCode.toInt() == 112 &&
            model.wholeDataSize == wholeDataSize &&
            model.receivedDataSize > 0
        ) {
            // The device stopped inside the prefix: 6 bytes plus the header. For example, with a
            // 20-character header the prefix is 26; 10 received drops 4 header bytes, and the
            // last 16 go out before the whole file.
            // The offset counts bytes, so the header is measured in its encoded bytes, not characters.
            val headerBytes = header.element.toByteArray(Charsets.UTF_8)
            val headerSize = headerBytes.size
            // The received count is still inside the prefix. The unreceived header tail is resent,
            // then the whole file. The drop count is floored at 0, so a report of 3 bytes resends
            // the full header.
            if (model.receivedDataSize < headerSize + 6) {
                LogUtil.i("setFileTransport: Accord with continue send policy , now send continue package")
                sendBuffer.element.addAll(
                    headerBytes.toMutableList()
                        .drop((model.receivedDataSize - 6).coerceAtLeast(0))
                )
                sendBuffer.element.addAll(AppContext.readBytes(File(filePath)).toMutableList())
            } else if (model.receivedDataSize >= headerSize + 6 &&
                model.receivedDataSize < headerSize + 6 + wholeDataSize
            ) {
                // The received count is past the prefix but short of the file's end, so the prefix
                // and the delivered file bytes are skipped. For example, with a 20-byte header,
                // 126 received drops 100 file bytes. A count at or past the end adds nothing.
                sendBuffer.element.addAll(
                    AppContext.readBytes(File(filePath)).toMutableList()
                        .drop(model.receivedDataSize - 6 - headerSize)
                )
            }
            // The offset stored here is the raw received count, prefix included.
            SppTransport.mHugeDataModel.funcCode = 112.toByte()
            SppTransport.mHugeDataModel.isRemoteReceivedSuccess = true
            SppTransport.mHugeDataModel.dataPackageIndex = model.lastReceivedPackageIndex
            SppTransport.mHugeDataModel.dataSendOffset = model.receivedDataSize
            LogUtil.e("setFileTransport: continue send packetIndex: ${SppTransport.mHugeDataModel.dataPackageIndex}")
            val reqModel = SendDataModel(
                112.toByte(), false, withAck, sendBuffer.element.toByteArray()
            )
            watch.sendDataTruly(reqModel)
        } else {
            // This runs when the report is unfinished, has another code, has a size mismatch or
            // shows nothing received.
            watch.sendFileFromStart(filePath, withAck)
        }
    }
}
