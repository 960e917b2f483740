/*
 * Parses a fixed ten-byte resume-transfer status frame: a function code, the total data size, how
 * much the receiver already holds, and the last package index it got. The companion reports the
 * fixed size and builds instances. The constructor rejects shorter input.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.model.base.BaseDataModel
import com.obrevo.protocol.model.base.SteadyLongDataFeature

class ContinueSendInfoModel(data:List<Byte>): BaseDataModel() {
    var functionCode = 0x00.toByte()
    var wholeDataSize = 0
    var receivedDataSize = 0
    var lastReceivedPackageIndex = 0



    init {
        // The frame is 10 bytes; bytes 0 to 9 are read here.
        if(data.size < frameSize){
            throw IndexOutOfBoundsException("ContinueSendInfo need ${frameSize} Byte")
        }else{
            functionCode = data[0]
            // Both sizes are big-endian; bytes 00 00 01 00 give 256, and toUByte stops each byte
            // from sign-extending.
            wholeDataSize = data[1].toUByte().toInt().shl(24)
                .or(data[2].toUByte().toInt().shl(16))
                .or(data[3].toUByte().toInt().shl(8))
                .or(data[4].toUByte().toInt())
            receivedDataSize = data[5].toUByte().toInt().shl(24)
                .or(data[6].toUByte().toInt().shl(16))
                .or(data[7].toUByte().toInt().shl(8))
                .or(data[8].toUByte().toInt())
            // The package index is one unsigned byte, 0 to 255.
            lastReceivedPackageIndex = data[9].toUByte().toInt()
        }
    }

    override fun toString(): String {
        return "ContinueSendInfoModel(functionCode=$functionCode, wholeDataSize=$wholeDataSize, " +
                "receivedDataSize=$receivedDataSize, lastReceivedPackageIndex=$lastReceivedPackageIndex)"
    }

    companion object: SteadyLongDataFeature<ContinueSendInfoModel>(){
        override fun getInstance(data: List<Byte>): ContinueSendInfoModel {
            return ContinueSendInfoModel(data)
        }

        override fun getFrameSize(): Int {
            return 10
        }
    }
}
