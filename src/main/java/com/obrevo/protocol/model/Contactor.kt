/*
 * Serializes one phone contact into the device's layout: number length, name length, number bytes,
 * name bytes, then a two-byte index.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.utils.DataTransformUtil.toByteArray

data class Contactor(val phoneNumber: String, val name: String, val index: Int) {
    fun toSendCommand(): ByteArray {
        val byteArray = mutableListOf<Byte>()
        //电话号码长度
        byteArray.add(phoneNumber.toByteArray().size.toByte())
        //名字长度
        byteArray.add(name.toByteArray().size.toByte())
        //电话号码
        byteArray.addAll(phoneNumber.toByteArray().toMutableList())
        //名字数据
        byteArray.addAll(name.toByteArray().toMutableList())
        //index
        byteArray.addAll(index.toByteArray(2).toMutableList())
        return byteArray.toByteArray()
    }
}
