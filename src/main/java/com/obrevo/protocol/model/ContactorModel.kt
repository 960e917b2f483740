/*
 * Decodes a variable-length contact frame into a Contactor, reading the layout
 * Contactor.toSendCommand writes. The companion first takes the two length bytes through
 * setFrameVariableSize and stores the result in shared mVariableSize. getFrameSize and the
 * constructor's size check use that stored value, so it holds only until the next call.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.model.base.BaseDataModel
import com.obrevo.protocol.model.base.DynamicLongDataFeature
import com.obrevo.protocol.utils.DataTransformUtil.toASCIIString
import com.obrevo.protocol.utils.DataTransformUtil.toInt
import kotlin.ExperimentalUnsignedTypes

@ExperimentalUnsignedTypes
class ContactorModel(data: List<Byte>) : BaseDataModel() {
    var contactor: Contactor? = null

    companion object : DynamicLongDataFeature<ContactorModel>() {
        var mVariableSize = 0
        override fun getFrameConstantSize(): Int =
                 2


        override fun getFrameSize(): Int {
            return frameConstantSize + mVariableSize
        }

        override fun getVariableFlagLen(): Int {
            return 2
        }

        override fun setFrameVariableSize(byteList: List<Byte>) {
            mVariableSize = 0
            // Only a full two-byte header counts; otherwise the size stays 0. Header 10,4 gives
            // 10+4+2=16, and the constant 2 makes the frame 18 bytes.
            if (byteList.size == variableFlagLen) {
                mVariableSize += byteList[0].toUByte().toInt()
                mVariableSize += byteList[1].toUByte().toInt()
                mVariableSize += 2
            }
        }

        override fun getInstance(data: List<Byte>): ContactorModel {
            return ContactorModel(data)
        }
    }

    init {
        if (data.size < frameSize) {
            throw IndexOutOfBoundsException("ContactorModel need ${frameSize} Byte")
        }else{
            val phoneNumber: String = data.subList(2,2+ data[0].toUByte().toInt()).toASCIIString()
            val name = data.subList(2+ data[0]
                .toUByte().toInt(),2+ data[0].toUByte().toInt()+ data[1].toUByte().toInt()).toASCIIString()
            // The index is read from the last two bytes of the list, not at a fixed offset.
            val index:Int = data.takeLast(2).toByteArray().toInt()
            contactor = Contactor(phoneNumber,name,index)
        }
    }

    override fun toString(): String {
        return "phoneNumber=${contactor?.phoneNumber}, name=${contactor?.name}, index=${contactor?.index}"
    }
}
