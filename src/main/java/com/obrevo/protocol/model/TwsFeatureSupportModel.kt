/*
 * Decodes a device's feature-support bitmask, held as a list of bytes, into named boolean flags,
 * one bit per flag. Every flag starts false, and the init block sets each one from a fixed byte
 * index and bit position. The first two bytes are always read. Bytes 2 and 3 are read only when
 * the list is long enough, so shorter replies leave those flags false. toString renders the flags
 * as text for display or logging.
 */
package com.obrevo.protocol.model

/**
 * TWS功能支持信息
 */
class TwsFeatureSupportModel(data:List<Byte>) {
    /**
     * Each flag is assigned only in init; after that it changes only if a caller writes it.
     */
    var isButtonCustomizable = false
    var isDenoisingSupported = false
    var isInearStateReportSupported = false
    var isInearStartOutearSuspendSupported = false
    var isEqEqualizerSupported = false
    var isGetDeviceSerialNumberSupported = false
    var isGetDeviceFirmwareVersionSupported = false
    var isDeviceOtaInfoShowSupported = false
    var isGetDeviceHardwareVersionSupported = false
    var isDenoisingDepthSupported = false
    var isGetDeviceButtonArraySupported = false
    var isGetDeviceCompleteBatteryLevelSupported = false
    var isGetDeviceDidSupported = false
    var isNotifyAllBatteryChangeSupported = false
    var isNotifyDenoisingSchemeSupported = false
    var isGetFunctionControlValueSupported = false
    /**
     * Set from bit 0 of data[2]; it stays false when data has fewer than three bytes.
     */
    var isGetDeviceCompletedPidSupported = false
    /**
     * 多设备支持信息,[data][2]
     */
    var isMultiDeviceSupported = false
    var isMultiSwitchSupported = false
    var isMultiPairDeviceSupported = false
    var isGetConnectDevicesSupported = false
    var isChangeToOtherDeviceSupported = false
    /**
     * 多点信息,[data][3]
     */
    var isDeviceChangeStatusSupported = false
    var isCancelDevicePairSupported = false
    var isDisconnectDeviceSupported = false
    var isDisconnectCurrentConversationSupported = false
    var isBatterySaverSupported = false
    init {
        // Requires at least two bytes; with 0 or 1 elements, data[0] or data[1] throws
        // IndexOutOfBoundsException. Each line masks one bit, shifts it to position 0 and compares
        // with zero; infix and/shr bind tighter than !=, so this reads ((b and mask) shr n) != 0.
        // Example: data = [0x05, 0x00] sets button customization (0x01) and in-ear state report
        // (0x04) true, and every other flag stays false.
        isButtonCustomizable = data[0].toInt() and 0x01 != 0
        isDenoisingSupported = data[0].toInt() and 0x02 shr 1 != 0
        isInearStateReportSupported = data[0].toInt() and 0x04 shr 2 != 0
        isInearStartOutearSuspendSupported = data[0].toInt() and 0x08 shr 3 != 0
        isEqEqualizerSupported = data[0].toInt() and 0x10 shr 4 != 0
        isGetDeviceSerialNumberSupported = data[0].toInt() and 0x20 shr 5 != 0
        isGetDeviceFirmwareVersionSupported = data[0].toInt() and 0x40 shr 6 != 0
        // Byte 0x80 is -128 and toInt sign-extends it to 0xFFFFFF80, but masking with 0x80 keeps
        // only bit 7, so the test still gives true.
        isDeviceOtaInfoShowSupported = data[0].toInt() and 0x80 shr 7 != 0

        // data[1] maps its bits 0 through 7 to the next eight flags in the same way.
        isGetDeviceHardwareVersionSupported = data[1].toInt() and 0x01 != 0
        isDenoisingDepthSupported = data[1].toInt() and 0x02 shr 1 != 0
        isGetDeviceButtonArraySupported = data[1].toInt() and 0x04 shr 2 != 0
        isGetDeviceCompleteBatteryLevelSupported = data[1].toInt() and 0x08 shr 3 != 0
        isGetDeviceDidSupported = data[1].toInt() and 0x10 shr 4 != 0
        isNotifyAllBatteryChangeSupported = data[1].toInt() and 0x20 shr 5 != 0
        isNotifyDenoisingSchemeSupported = data[1].toInt() and 0x40 shr 6 != 0
        isGetFunctionControlValueSupported = data[1].toInt() and 0x80 shr 7 != 0

        // Bits 1 and 2 of data[2] (masks 0x02 and 0x04) are not read; bits 3 to 7 feed the
        // multi-device flags.
        if (data.size >= 3) {
            isGetDeviceCompletedPidSupported = data[2].toInt() and 0x01 != 0
            isMultiDeviceSupported = data[2].toInt() and 0x08 shr 3 != 0
            isMultiSwitchSupported = data[2].toInt() and 0x10 shr 4 != 0
            isMultiPairDeviceSupported = data[2].toInt() and 0x20 shr 5 != 0
            isGetConnectDevicesSupported = data[2].toInt() and 0x40 shr 6 != 0
            isChangeToOtherDeviceSupported = data[2].toInt() and 0x80 shr 7 != 0
            // Nested inside the size-3 check, so data[3] is only read when data[2] was also
            // present; bits 5 to 7 of data[3] are not read.
            if (data.size >= 4) {
                isDeviceChangeStatusSupported = data[3].toInt() and 0x01 != 0
                isCancelDevicePairSupported = data[3].toInt() and 0x02 shr 1 != 0
                isDisconnectDeviceSupported = data[3].toInt() and 0x04 shr 2 != 0
                isDisconnectCurrentConversationSupported = data[3].toInt() and 0x08 shr 3 != 0
                isBatterySaverSupported = data[3].toInt() and 0x10 shr 4 != 0
            }
        }
    }

    /**
     * Builds the text by concatenating fixed labels with the current flag values.
     */
    override fun toString(): String {
        return "TwsFeatureSupportInfo(" +
                "isButtonCustomizable=$isButtonCustomizable\n" +
                "isDenoisingSupported=$isDenoisingSupported\n" +
                "isInearStateReportSupported=$isInearStateReportSupported\n" +
                "isInearStartOutearSuspendSupported=$isInearStartOutearSuspendSupported\n" +
                "isEqEqualizerSupported=$isEqEqualizerSupported\n" +
                "isGetDeviceSerialNumberSupported=$isGetDeviceSerialNumberSupported\n" +
                "isGetDeviceFirmwareVersionSupported=$isGetDeviceFirmwareVersionSupported\n" +
                "isDeviceOtaInfoShowSupported=$isDeviceOtaInfoShowSupported\n" +
                "isGetDeviceHardwareVersionSupported=$isGetDeviceHardwareVersionSupported\n" +
                "isDenoisingDepthSupported=$isDenoisingDepthSupported\n" +
                "isGetDeviceButtonArraySupported=$isGetDeviceButtonArraySupported\n" +
                "isGetDeviceCompleteBatteryLevelSupported=$isGetDeviceCompleteBatteryLevelSupported\n" +
                "isGetDeviceDidSupported=$isGetDeviceDidSupported" +
                "isNotifyAllBatteryChangeSupported=$isNotifyAllBatteryChangeSupported" +
                "isNotifyDenoisingSchemeSupported=$isNotifyDenoisingSchemeSupported" +
                "isGetFunctionControlValueSupported=$isGetFunctionControlValueSupported" +
                "isGetDeviceCompletedPidSupported=$isGetDeviceCompletedPidSupported" +
                ")"+
                "isBatterySaverSupported=$isBatterySaverSupported\n"
    }


}
