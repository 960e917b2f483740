/*
 * Packs gender, age, height and weight into a four-byte command, one byte each, in that order.
 */
package com.obrevo.protocol.model

data class UserInfo(val genderType:Byte,val age:Int,val height:Int,val weight:Int){
    fun toSendCommand():ByteArray{
        val commandList = mutableListOf<Byte>()
        commandList.add(genderType)
        // toByte keeps only the low 8 bits, so an age of 300 is sent as 44.
        commandList.add(age.toByte())
        commandList.add(height.toByte())
        commandList.add(weight.toByte())
        return commandList.toByteArray()
    }
    companion object{
        const val GENDER_TYPE_MALE:Byte = 0
        const val GENDER_TYPE_FEMALE:Byte = 1
    }
}
