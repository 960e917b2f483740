/*
 * Holds six unit-selection codes, one byte each, and serializes them into a six-byte payload for
 * sending. The companion constants list the codes that the properties can hold for each unit
 * category.
 */
package com.obrevo.protocol.model

data class UnitSetting(
    val lengthUnitType: Byte,
    val temperatureUnitType: Byte,
    val pressureUnitsType: Byte,
    val weightUnitType: Byte,
    val timeUnitType: Byte,
    val speedType: Byte
) {
    companion object {
        /**
         * Every category uses -1, which is 0xFF as a byte, for its no-change code; the real
         * choices count up from 0x00.
         */
        const val LENGTH_UNIT_TYPE_NO_CHANGE = (-0x01).toByte()
        const val LENGTH_UNIT_TYPE_METRIC = 0x00.toByte()
        const val LENGTH_UNIT_TYPE_KILOMETER:Byte = 0x01.toByte()
        const val LENGTH_UNIT_TYPE_INCH:Byte = 0x02.toByte()

        const val TEMPERATURE_UNIT_TYPE_NO_CHANGE = (-0x01).toByte()
        const val TEMPERATURE_UNIT_TYPE_CENTIGRADE:Byte = 0x00.toByte()
        const val TEMPERATURE_UNIT_TYPE_FAHRENHEIT:Byte = 0x01.toByte()

        const val PRESSURE_UNIT_TYPE_NO_CHANGE = (-0x01).toByte()
        const val PRESSURE_UNIT_TYPE_HECTOPASCAL:Byte = 0x00.toByte()
        const val PRESSURE_UNIT_TYPE_KILOPASCAL:Byte = 0x01.toByte()

        const val WEIGHT_UNIT_TYPE_NO_CHANGE = (-0x01).toByte()
        const val WEIGHT_UNIT_TYPE_GRAM:Byte = 0x00.toByte()
        const val WEIGHT_UNIT_TYPE_KILOGRAM:Byte = 0x01.toByte()
        const val WEIGHT_UNIT_TYPE_POUND:Byte = 0x02.toByte()

        const val TIME_UNIT_TYPE_NO_CHANGE = (-0x01).toByte()
        const val TIME_UNIT_TYPE_24_HOUR:Byte = 0x00.toByte()
        const val TIME_UNIT_TYPE_12_HOUR:Byte = 0x01.toByte()

        const val SPEED_UNIT_TYPE_NO_CHANGE = (-0x01).toByte()
        const val SPEED_UNIT_TYPE_METRE_PER_SECOND:Byte = 0x00.toByte()
        const val SPEED_UNIT_TYPE_KILOMETRE_PER_HOUR:Byte = 0x01.toByte()
    }

    /**
     * Emits exactly six bytes in constructor order: length, temperature, pressure, weight, time,
     * speed. Values are copied as given with no range check. Example: UnitSetting(0x00, 0x01, -1,
     * 0x02, 0x00, 0x01) gives [00, 01, FF, 02, 00, 01].
     */
    fun toSendCommand(): ByteArray {
        return ArrayList<Byte>().apply {
            add(lengthUnitType)
            add(temperatureUnitType)
            add(pressureUnitsType)
            add(weightUnitType)
            add(timeUnitType)
            add(speedType)
        }.toByteArray()
    }
}
