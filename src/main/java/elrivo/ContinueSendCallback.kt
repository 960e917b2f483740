/*
 * Resumes a file transfer from the byte offset the peer reports in a continue-send reply, or
 * restarts it from the beginning when the reply doesn't qualify. A qualifying reply makes the
 * callback append the missing tail of header plus file to the shared buffer. It then stores the
 * resume point in ObrevoSocket.mHugeDataModel and sends the buffer through the device as one
 * packet with function code 112.
 */
package elrivo

import com.obrevo.protocol.model.ContinueSendInfoModel
import com.obrevo.protocol.model.SendDataModel
import com.obrevo.protocol.utils.LogUtil
import com.obrevo.protocol.wifi.spec.DeviceP2pLapTop
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * The Ref parameters are shared with whoever builds the callback: it writes hasReceived, reads
 * header and appends to buffer, so holders of the same Refs see those changes.
 */
internal class ContinueSendCallback(
    private val hasReceived: Ref.BooleanRef,
    private val wholeDataSize: Int,
    private val header: Ref.ObjectRef<String>,
    private val buffer: Ref.ObjectRef<MutableList<Byte>>,
    private val filePath: String,
    private val device: DeviceP2pLapTop,
    private val isLongConnection: Boolean
) : (Any, Boolean) -> Unit {

    override fun invoke(reply: Any, isFinish: Boolean) {
        // Any reply that isn't a ContinueSendInfoModel makes this cast throw ClassCastException.
        val continueSendInfo = reply as ContinueSendInfoModel
        LogUtil.i(
            "setFileTransport: getContinueSendInfo :" +
                    continueSendInfo +
                    ", isFinish is " + isFinish + "\n" +
                    "continueSendInfo.wholePackageSize is " +
                    continueSendInfo.wholeDataSize + ","
        )
        // This is raised before any check, so it records that a reply arrived whichever path
        // follows.
        hasReceived.element = true
        // buffer 用来保存最终发送的数据
        if (isFinish && continueSendInfo.functionCode.toInt() == 112 &&
            continueSendInfo.wholeDataSize == wholeDataSize && continueSendInfo.receivedDataSize > 0
        ) {
            // 根据对端已接收的数据大小，只发送剩余的部分
            // The offset counts bytes, so the header is measured in its encoded bytes, not characters.
            val headerSize = header.element.toByteArray().size
            if (continueSendInfo.receivedDataSize < headerSize + 6) {
                LogUtil.i(
                    "setFileTransport: " +
                            "Accord with continue send policy , now send continue package"
                )
                // The received offset counts over the header, 6 more bytes, then the file. For
                // example, a header of 20 and a received offset of 10 drops 4 header bytes, then
                // appends the whole file.
                buffer.element.addAll(
                    header.element.toByteArray().toMutableList().drop(
                        (continueSendInfo.receivedDataSize - 6).coerceAtLeast(0)
                    )
                )
                buffer.element.addAll(File(filePath).readBytes().toMutableList())
            } else if (continueSendInfo.receivedDataSize >= headerSize + 6 &&
                continueSendInfo.receivedDataSize <
                headerSize + 6 + wholeDataSize
            ) {
                // Here the offset is past the header and its 6 bytes, so only the file is resent,
                // minus what already arrived. For example, a 20-byte header and an offset of 50
                // drop 50 - 6 - 20 = 24 file bytes.
                buffer.element.addAll(
                    File(filePath).readBytes().toMutableList().drop(continueSendInfo.receivedDataSize - 6 - headerSize)
                )
            }
            ObrevoSocket.mHugeDataModel.funcCode = 112.toByte()
            ObrevoSocket.mHugeDataModel.isRemoteReceivedSuccess = true
            ObrevoSocket.mHugeDataModel.dataPackageIndex = continueSendInfo.lastReceivedPackageIndex
            ObrevoSocket.mHugeDataModel.dataSendOffset = continueSendInfo.receivedDataSize
            LogUtil.e(
                "setFileTransport: continue send packetIndex: " +
                        ObrevoSocket.mHugeDataModel.dataPackageIndex
            )
            device.sendTcpDataTruly(
                SendDataModel(
                    112.toByte(),
                    false,
                    isLongConnection,
                    buffer.element.toByteArray()
                )
            )
        } else {
            // Reached when the reply isn't finished, its code isn't 112, its total size differs
            // from wholeDataSize, or the peer has received nothing.
            device.sendFileFromStart(filePath, isLongConnection)
        }
    }
}
