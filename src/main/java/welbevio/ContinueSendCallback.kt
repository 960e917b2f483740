/*
 * Resumes a file upload after the remote side reports how much it already received. Either it
 * resends the file from the start, or it appends the missing part of the header and file to the
 * shared send buffer. It then moves the shared huge-data model to the resume point and sends the
 * buffer with function code 112. The caller's Ref objects carry the header and buffer in, and
 * hasResponded out.
 */
package welbevio

import com.obrevo.protocol.ble.spec.DeviceBleWatch
import com.obrevo.protocol.model.ContinueSendInfoModel
import com.obrevo.protocol.model.SendDataModel
import com.obrevo.protocol.utils.LogUtil

import java.io.File

import kotlin.jvm.internal.Ref

class ContinueSendCallback(
    private val hasResponded: Ref.BooleanRef,
    private val wholeDataSize: Int,
    private val fileHeader: Ref.ObjectRef<String>,
    private val sendBuffer: Ref.ObjectRef<MutableList<Byte>>,
    private val filePath: String,
    private val watch: DeviceBleWatch,
    private val isEncrypted: Boolean
) : Function2<ContinueSendInfoModel, Boolean, Unit> {

    override fun invoke(continueSendInfo: ContinueSendInfoModel, isSupport: Boolean) {
        LogUtil.i(
            "setFileTransport: getContinueSendInfo :$continueSendInfo, isFinish is $isSupport\n" +
                    "continueSendInfo.wholePackageSize is ${continueSendInfo.wholeDataSize}," +
                    ""
        )
        // Set first, so the caller sees a reply even when the fallback path returns early.
        hasResponded.element = true
        // Falls back to a full resend unless resuming is supported, the reply is for code 112, the
        // total size matches, and at least one byte arrived.
        if (!isSupport || continueSendInfo.functionCode != 112.toByte() || continueSendInfo.wholeDataSize != wholeDataSize ||
            continueSendInfo.receivedDataSize <= 0
        ) {
            watch.sendFileFromStart(filePath, isEncrypted)
            return
        }

        // The remote side stopped inside the header: resend the rest of the header, then the whole file
        // The offset counts bytes, so the header is measured in its encoded bytes, not characters.
        val headerBytes = fileHeader.element!!.toByteArray()
        val headerSize = headerBytes.size
        // Offsets count 5 bytes ahead of the header. With a 20-byte header, 12 received drops 7
        // header bytes and then adds the whole file. 30 received drops the first 5 file bytes.
        // From 25 plus the file size upward neither branch adds anything.
        if (continueSendInfo.receivedDataSize < headerSize + 5) {
            LogUtil.i("setFileTransport: Accord with continue send policy , now send continue package")
            sendBuffer.element!!.addAll(
                headerBytes.toMutableList()
                    .drop((continueSendInfo.receivedDataSize - 5).coerceAtLeast(0))
            )
            sendBuffer.element!!.addAll(File(filePath).readBytes().toMutableList())
        } else if (continueSendInfo.receivedDataSize >= headerSize + 5 &&
            continueSendInfo.receivedDataSize < headerSize + 5 + wholeDataSize
        ) {
            // The remote side stopped inside the file content: resend only the remaining content
            sendBuffer.element!!.addAll(
                File(filePath).readBytes().toMutableList()
                    .drop(continueSendInfo.receivedDataSize - (5 + headerSize))
            )
        }
        // Resume state must be set before sending so later packets continue from the reported
        // index and offset.
        BleDataTransfer.mHugeDataModel.apply {
            funcCode = 112.toByte()
            isRemoteReceivedSuccess = true
            dataPackageIndex = continueSendInfo.lastReceivedPackageIndex
            dataSendOffset = continueSendInfo.receivedDataSize
            LogUtil.e("setFileTransport: continue send packetIndex: $dataPackageIndex")
        }
        watch.sendDataTruly(
            SendDataModel(
                112.toByte(), false,
                isEncrypted, sendBuffer.element!!.toByteArray()
            )
        )
    }
}
