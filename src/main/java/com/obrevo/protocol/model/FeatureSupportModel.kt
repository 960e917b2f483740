/*
 * Decodes a device's feature-support reply into a flat set of Boolean flags plus one alarm-count
 * field. The initializer rejects a list shorter than seven bytes, then reads bytes 0 through 6 in
 * order and maps each bit position to one flag; bytes past index 6 are ignored. Bytes 0–3, 5 and 6
 * each carry eight flags, while byte 4 carries four flags in its low nibble and a number in its
 * high nibble. All state is set once during construction, and toString renders the decoded fields
 * as multi-line text for logging.
 */
package com.obrevo.protocol.model

import kotlin.ExperimentalUnsignedTypes

@ExperimentalUnsignedTypes
class FeatureSupportModel(data: List<Byte>) {

    /**
     * Every flag starts false and is overwritten in init. Because all are public var, callers can
     * change them after decoding, and nothing re-derives them from the bytes.
     */
    var isSupportReadModel = false
    var isSupportReadVersion = false
    var isSupportReadBattery = false
    var isSupportReadStep = false
    var isSupportReadSports = false
    var isSupportReadHeartRate = false
    var isSupportReadSettings = false
    var isSupportReadSleep = false
    var isSupportTurnScreenOnOff = false
    var isSupportCloseFindPhone = false
    var isSupportTakePicture = false
    var isSupportExitTakePicture = false
    var isSupportAddContactor = false
    var isSupportDeleteContactor = false
    var isSupportSetFemalePhysiologyPeriod = false
    var isSupportSetMeteorologicalData = false
    var isSupportSetWeatherData = false
    var isSupportSetSportTarget = false
    var isSupportSetUnit = false
    var isSupportSetGesture = false
    var isSupportSetRemindMode = false
    var isSupportSetTime = false
    var isSupportSetLanguage = false
    var isSupportSetHeartRateDetect = false
    var isSupportSetRaiseWristScreenOn = false
    var isSupportFindDevice = false
    var isSupportSendAPPRemind = false
    var isSupportSendCallRemind = false
    var isSupportPhoneReject = false
    var isSupportSetDoNotDisturb = false
    var isSupportSetUserInfo = false
    var isSupportSetDrinkRemind = false
    var isSupportSetSedentaryRemind = false
    var isSupportSetWatchDesktop = false
    var isSupportLargeFileTransport = false
    var isSupportSetAlarmClock = false
    /**
     * Unlike its neighbours this is a count, taken from the upper four bits of byte 4, so after
     * decoding it always lands in 0..15.
     */
    var alarmClockMaxNum = 0
    var isSupportRealtimeReportHeartRate = false
    var isSupportReportExecuteResult = false
    var isSupportFindPhone = false
    var isSupportReadBloodPressure = false
    var isSupportReadBloodOxygenSaturation = false
    var isSupportSetBloodPressureDetect = false
    var isSupportSetBloodOxygenSaturationDetect = false
    var isSupportRealtimeReportBloodPressure = false
    var isSupportRealtimeReportBloodOxygenSaturation = false
    var isSupportDial = false
    var isSupportReadWatchDesktop = false
    var isSupportRestoreFactory = false
    var isSupportSetBackgroundPicture = false
    var isSupportGetContinueSendInfo = false
    var isSupportGetContactorInfo = false
    var isSupportGetMAXMTU = false

    // Each of the first 7 bytes is a bit mask of supported features, lowest bit first.
    init {
        // Checking the size up front makes a short reply fail with one message, instead of an
        // index error partway through after some flags were already set. Example: a 6-byte list
        // throws here, while an 8-byte list passes and its last byte is unused.
        if (data.size < 7) {
            throw IndexOutOfBoundsException("FeatureSupportModel need 7 Byte")
        }
        val byte0 = data[0]
        // Bit 0 needs no shift, because masking with 0x01 leaves 0 or 1. The toByte().toInt()
        // round trip leaves masked values from 0 to 0x40 unchanged, so each flag just tests
        // whether its bit is nonzero.
        isSupportReadModel = (byte0.toInt() and 0x01).toByte().toInt() != 0
        // For bits 1 to 6 the masked value is shifted down to 0 or 1 before the test. For example,
        // byte0 = 0x26 gives 0x26 and 0x02 = 2, then shr 1 = 1, so this flag is true; 0x26 and
        // 0x04 = 4 makes the next flag true as well.
        isSupportReadVersion = ((byte0.toInt() and 0x02).toByte().toInt() shr 1) != 0
        isSupportReadBattery = ((byte0.toInt() and 0x04).toByte().toInt() shr 2) != 0
        isSupportReadStep = ((byte0.toInt() and 0x08).toByte().toInt() shr 3) != 0
        isSupportReadSports = ((byte0.toInt() and 0x10).toByte().toInt() shr 4) != 0
        isSupportReadHeartRate = ((byte0.toInt() and 0x20).toByte().toInt() shr 5) != 0
        isSupportReadSettings = ((byte0.toInt() and 0x40).toByte().toInt() shr 6) != 0
        // Bit 7 takes a different path: 0x7f.inv() keeps bit 7 and all of the sign-extended upper
        // bits. A byte of 0x80 (-128) becomes 0xFFFFFF80, toByte gives -128, and the arithmetic
        // shr 7 yields -1, which is nonzero, so the flag is true. Any byte from 0 to 127 masks to
        // 0 and gives false.
        isSupportReadSleep = ((byte0.toInt() and 0x7f.inv()).toByte().toInt() shr 7) != 0
        // Bytes 1, 2, 3 and 5 repeat the byte 0 pattern exactly: bit n goes to the n-th flag in
        // the order listed, and bit 7 goes through the sign-extension path above.
        val byte1 = data[1]
        isSupportTurnScreenOnOff = (byte1.toInt() and 0x01).toByte().toInt() != 0
        isSupportCloseFindPhone = ((byte1.toInt() and 0x02).toByte().toInt() shr 1) != 0
        isSupportTakePicture = ((byte1.toInt() and 0x04).toByte().toInt() shr 2) != 0
        isSupportExitTakePicture = ((byte1.toInt() and 0x08).toByte().toInt() shr 3) != 0
        isSupportAddContactor = ((byte1.toInt() and 0x10).toByte().toInt() shr 4) != 0
        isSupportDeleteContactor = ((byte1.toInt() and 0x20).toByte().toInt() shr 5) != 0
        isSupportSetFemalePhysiologyPeriod = ((byte1.toInt() and 0x40).toByte().toInt() shr 6) != 0
        isSupportSetMeteorologicalData = ((byte1.toInt() and 0x7f.inv()).toByte().toInt() shr 7) != 0
        val byte2 = data[2]
        isSupportSetWeatherData = (byte2.toInt() and 0x01).toByte().toInt() != 0
        isSupportSetSportTarget = ((byte2.toInt() and 0x02).toByte().toInt() shr 1) != 0
        isSupportSetUnit = ((byte2.toInt() and 0x04).toByte().toInt() shr 2) != 0
        isSupportSetGesture = ((byte2.toInt() and 0x08).toByte().toInt() shr 3) != 0
        isSupportSetRemindMode = ((byte2.toInt() and 0x10).toByte().toInt() shr 4) != 0
        isSupportSetTime = ((byte2.toInt() and 0x20).toByte().toInt() shr 5) != 0
        isSupportSetLanguage = ((byte2.toInt() and 0x40).toByte().toInt() shr 6) != 0
        isSupportSetHeartRateDetect = ((byte2.toInt() and 0x7f.inv()).toByte().toInt() shr 7) != 0
        val byte3 = data[3]
        isSupportSetRaiseWristScreenOn = (byte3.toInt() and 0x01).toByte().toInt() != 0
        isSupportFindDevice = ((byte3.toInt() and 0x02).toByte().toInt() shr 1) != 0
        isSupportSendAPPRemind = ((byte3.toInt() and 0x04).toByte().toInt() shr 2) != 0
        isSupportSendCallRemind = ((byte3.toInt() and 0x08).toByte().toInt() shr 3) != 0
        isSupportPhoneReject = ((byte3.toInt() and 0x10).toByte().toInt() shr 4) != 0
        isSupportSetDoNotDisturb = ((byte3.toInt() and 0x20).toByte().toInt() shr 5) != 0
        isSupportSetUserInfo = ((byte3.toInt() and 0x40).toByte().toInt() shr 6) != 0
        isSupportSetDrinkRemind = ((byte3.toInt() and 0x7f.inv()).toByte().toInt() shr 7) != 0
        // Byte 4 spends only its low four bits on flags. Bits 4 to 7 become the alarm count below,
        // so no flag is read from them.
        val byte4 = data[4]
        isSupportSetSedentaryRemind = (byte4.toInt() and 0x01).toByte().toInt() != 0
        isSupportSetWatchDesktop = ((byte4.toInt() and 0x02).toByte().toInt() shr 1) != 0
        isSupportLargeFileTransport = ((byte4.toInt() and 0x04).toByte().toInt() shr 2) != 0
        isSupportSetAlarmClock = ((byte4.toInt() and 0x08).toByte().toInt() shr 3) != 0
        // Infix calls such as and and shr share one precedence level and group left to right, so
        // this reads as (byte4 and 0xFF) shr 4. The 0xFF mask removes the sign extension first.
        // For example, byte4 = 0xA9 (-87) becomes 169, and shr 4 gives 10; bit 3 of 0xA9 is also
        // set, so isSupportSetAlarmClock is true.
        alarmClockMaxNum = (byte4.toInt() and 0xFF shr 4)
        val byte5 = data[5]
        isSupportRealtimeReportHeartRate = (byte5.toInt() and 0x01).toByte().toInt() != 0
        isSupportReportExecuteResult = ((byte5.toInt() and 0x02).toByte().toInt() shr 1) != 0
        isSupportFindPhone = ((byte5.toInt() and 0x04).toByte().toInt() shr 2) != 0
        isSupportReadBloodPressure = ((byte5.toInt() and 0x08).toByte().toInt() shr 3) != 0
        isSupportReadBloodOxygenSaturation = ((byte5.toInt() and 0x10).toByte().toInt() shr 4) != 0
        isSupportSetBloodPressureDetect = ((byte5.toInt() and 0x20).toByte().toInt() shr 5) != 0
        isSupportSetBloodOxygenSaturationDetect = ((byte5.toInt() and 0x40).toByte().toInt() shr 6) != 0
        isSupportRealtimeReportBloodPressure = ((byte5.toInt() and 0x7f.inv()).toByte().toInt() shr 7) != 0
        // Byte 6 is the last byte read, which is why the size check requires seven bytes.
        val byte6 = data[6]
        isSupportRealtimeReportBloodOxygenSaturation = (byte6.toInt() and 0x01).toByte().toInt() != 0
        isSupportDial = ((byte6.toInt() and 0x02).toByte().toInt() shr 1) != 0
        isSupportReadWatchDesktop = ((byte6.toInt() and 0x04).toByte().toInt() shr 2) != 0
        isSupportRestoreFactory = ((byte6.toInt() and 0x08).toByte().toInt() shr 3) != 0
        isSupportSetBackgroundPicture = ((byte6.toInt() and 0x10).toByte().toInt() shr 4) != 0
        isSupportGetContinueSendInfo = ((byte6.toInt() and 0x20).toByte().toInt() shr 5) != 0
        isSupportGetContactorInfo = ((byte6.toInt() and 0x40).toByte().toInt() shr 6) != 0
        isSupportGetMAXMTU = ((byte6.toInt() and 0x7f.inv()).toByte().toInt() shr 7) != 0
    }

    /**
     * Builds one string with embedded newlines, about two fields per line, so a single log entry
     * spans many lines. The labels are literal text and are not derived from the property names,
     * so renaming a property leaves its label here unchanged.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("FeatureSupportInfo(")
        builder.append("isSupportReadModel=$isSupportReadModel")
        builder.append(", isSupportReadVersion=$isSupportReadVersion")
        builder.append(", \nisSupportReadBattery=$isSupportReadBattery")
        builder.append(", isSupportReadStep=$isSupportReadStep")
        builder.append(" \nisSupportReadSports=$isSupportReadSports")
        builder.append(", isSupportReadHeartRate=$isSupportReadHeartRate")
        builder.append(" \nisSupportReadSettings=$isSupportReadSettings")
        builder.append(", isSupportReadSleep=$isSupportReadSleep")
        builder.append(" \nisSupportTurnScreenOnOff=$isSupportTurnScreenOnOff")
        builder.append(", isSupportCloseFindPhone=$isSupportCloseFindPhone")
        builder.append(" \nisSupportTakePicture=$isSupportTakePicture")
        builder.append(", isSupportExitTakePicture=$isSupportExitTakePicture")
        builder.append(" \nisSupportAddContacter=$isSupportAddContactor")
        builder.append(", isSupportDeleteContacter=$isSupportDeleteContactor")
        builder.append(" \nisSupportSetFemalePhysiologyPeriod=$isSupportSetFemalePhysiologyPeriod")
        builder.append(", isSupportSetMeteorologicalData=$isSupportSetMeteorologicalData")
        builder.append(" \nisSupportSetWeatherData=$isSupportSetWeatherData")
        builder.append(", isSupportSetSportTarget=$isSupportSetSportTarget")
        builder.append(" \nisSupportSetUnit=$isSupportSetUnit")
        builder.append(", isSupportSetGesture=$isSupportSetGesture")
        builder.append(" \nisSupportSetRemindMode=$isSupportSetRemindMode")
        builder.append(", isSupportSetTime=$isSupportSetTime")
        builder.append(" \nisSupportSetLanguage=$isSupportSetLanguage")
        builder.append(", isSupportSetHeartRateDetect=$isSupportSetHeartRateDetect")
        builder.append(" \nisSupportSetRaiseWristScreenOn=$isSupportSetRaiseWristScreenOn")
        builder.append(", isSupportFindDevice=$isSupportFindDevice")
        builder.append(" \nisSupportSendAPPRemind=$isSupportSendAPPRemind")
        builder.append(", isSupportSendCallRemind=$isSupportSendCallRemind")
        builder.append(" \nisSupportPhoneReject=$isSupportPhoneReject")
        builder.append(", isSupportSetDoNotDisturb=$isSupportSetDoNotDisturb")
        builder.append(" \nisSupportSetUserInfo=$isSupportSetUserInfo")
        builder.append(", isSupportSetDrinkRemind=$isSupportSetDrinkRemind")
        builder.append(" \nisSupportSetSedentaryRemind=$isSupportSetSedentaryRemind")
        builder.append(", isSupportSetWatchDesktop=$isSupportSetWatchDesktop")
        builder.append(" \nisSupportReadBattery=$isSupportLargeFileTransport")
        builder.append(", isSupportSetAlarmClock=$isSupportSetAlarmClock")
        builder.append(" \nalarmClockMaxNum=$alarmClockMaxNum")
        builder.append(", isSupportRealtimeReportHeartRate=$isSupportRealtimeReportHeartRate")
        builder.append(" \nisSupportReportExecuteFail=$isSupportReportExecuteResult")
        builder.append(", isSupportFindPhone=$isSupportFindPhone")
        builder.append(" \nisSupportReadBloodPressure=$isSupportReadBloodPressure")
        builder.append(", isSupportReadBloodOxygenSaturation=$isSupportReadBloodOxygenSaturation")
        builder.append(" \nisSupportSetBloodPressureDetect=$isSupportSetBloodPressureDetect")
        builder.append(", isSupportSetBloodOxygenSaturationDetect=$isSupportSetBloodOxygenSaturationDetect")
        builder.append(" \nisSupportRealtimeReportBloodPressure=$isSupportRealtimeReportBloodPressure")
        builder.append(", isSupportRealtimeReportBloodOxygenSaturation=$isSupportRealtimeReportBloodOxygenSaturation")
        builder.append(") \nisSupportDial=$isSupportDial" + ", isSupportReadWatchDesktop=$isSupportReadWatchDesktop")
        builder.append(" \nisSupportRestoreFactory=$isSupportRestoreFactory")
        builder.append(", isSupportSetBackgroundPicture=$isSupportSetBackgroundPicture")
        builder.append("\nisSupportGetContinueSendInfo=$isSupportGetContinueSendInfo")
        builder.append(", isSupportGetContactorInfo=$isSupportGetContactorInfo")
        builder.append("\nisSupportGetMAXMTU=$isSupportGetMAXMTU")
        builder.append(")")
        return builder.toString()
    }

}
