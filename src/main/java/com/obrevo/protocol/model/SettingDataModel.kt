/*
 * Parses a device settings frame into counted record lists and optional setting blocks. The first
 * four bytes are a header: byte 0 holds two 4-bit counts (cycle records in the low nibble, alarms
 * in the high nibble), byte 1 counts sport targets, and bits of bytes 2 and 3 mark which
 * fixed-size blocks follow. The companion's setFrameVariableSize turns that same header into
 * mVariableSize, and the constructor checks the frame length against it. That value lives in the
 * shared companion, so it must be set from this frame's header before the constructor runs.
 * Otherwise the length check uses a value left over from an earlier frame.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.model.base.BaseDataModel
import com.obrevo.protocol.model.base.DynamicLongDataFeature
import com.obrevo.protocol.utils.DataTransformUtil

/**
 * The data list must be the whole frame, header included, because the constructor reads the counts
 * and flags from data[0] to data[3] and then walks the body after them.
 */
class SettingDataModel(data: List<Byte>) : BaseDataModel() {

    /**
     * Each list below stays null when its count is zero, not empty.
     */
    var femalePhysCycNumber = 0 //女性生理周期
    var femalePhysCycList: MutableList<FemalePhysiologicalCycle>? = null

    var alarmClockNumber = 0 //闹钟个数
    var alarmClockList: MutableList<AlarmClock>? = null

    var sportTargetNumber = 0 //运动目标个数
    var sportTargetList: MutableList<SportTarget>? = null

    /**
     * Each optional block stays null unless its flag bit is set in byte 2 or byte 3.
     */
    var unitSetting: UnitSetting? = null //单位设置
    var gestureSetting: GestureSetting? = null //手势设置
    var remindMode: RemindMode? = null //提醒方式
    var heartRateDetectSetting: HeartRateDetectSetting? = null //心率检测配置
    var raiseWristScreenOnSetting: RaiseWristScreenOnSetting? = null //抬腕亮屏配置
    var bloodPressureDetectSetting: BloodPressureDetectSetting? = null //血压检测配置
    var doNotDisturbSetting: DoNotDisturbSetting? = null //请勿打扰设置
    var userInfo: UserInfo? = null //用户信息
    var drinkRemind: DrinkRemind? = null //饮水提醒
    var sedentaryRemind: SedentaryRemind? = null //久坐提醒
    var bloodOxygenDetectSetting: BloodOxygenDetectSetting? = null //血氧监测设置

    init {
        // Bytes past the computed frame size are ignored; a shorter list throws before any field
        // is read.
        if (data.size < getFrameConstantSize() + mVariableSize) {
            throw IndexOutOfBoundsException("SettingData need ${getFrameConstantSize() + mVariableSize} Byte")
        }
        // index is the read cursor into the body; each record or block moves it forward by its
        // fixed width.
        var index = getFrameConstantSize()

        // Only the low nibble is kept, so 0 to 15 cycle records of 7 bytes each.
        this.femalePhysCycNumber = data[0].toByte().toInt() and 0x0F
        if (this.femalePhysCycNumber > 0) {
            this.femalePhysCycList = mutableListOf()
            // subList throws if the records run past the end; stepping its indices by 7 gives
            // offsets 0, 7, 14 and so on, relative to index.
            val range = data.subList(index, index + 7 * this.femalePhysCycNumber).indices step 7
            for (i in range) {
                this.femalePhysCycList?.add(FemalePhysiologicalCycle(data[index + i], data[index + i + 1].toInt(), data[index + i + 2].toInt(), data[index + i + 3].toInt(), data[index + i + 4].toInt(), data[index + i + 5].toInt(), data[index + i + 6].toInt()))
            }
            index += 7 * this.femalePhysCycNumber
        }

        // Infix functions are left-associative, so this is (byte and 0xF0) ushr 4, giving an alarm
        // count of 0 to 15.
        this.alarmClockNumber = data[0].toByte().toInt() and 0xF0 ushr 4
        if (this.alarmClockNumber > 0) {
            this.alarmClockList = mutableListOf()
            val range = data.subList(index, index + 9 * this.alarmClockNumber).indices step 9
            for (i in range) {
                // Alarm record, 9 bytes: byte 0; a repeat byte, where the first CircleMode flag is
                // true when the byte is zero and bits 0 to 6 fill the rest; bytes 2 and 3; byte 4
                // compared with 1; remind bits 0 to 3 at byte 5; and bytes 6 to 8 joined by
                // DataTransformUtil.toLong.
                this.alarmClockList?.add(
                    AlarmClock(
                        data[index + i].toInt(),
                        CircleMode(data[index + i + 1] == 0.toByte(), data[index + i + 1].toInt() and 0x01 == 0x01, data[index + i + 1].toInt() and 0x02 shr 1 == 0x01, data[index + i + 1].toInt() and 0x04 shr 2 == 0x01, data[index + i + 1].toInt() and 0x08 shr 3 == 0x01, data[index + i + 1].toInt() and 0x10 shr 4 == 0x01, data[index + i + 1].toInt() and 0x20 shr 5 == 0x01, data[index + i + 1].toInt() and 0x40 shr 6 == 0x01),
                        data[index + i + 2].toInt(),
                        data[index + i + 3].toInt(),
                        data[index + i + 4] == 0x01.toByte(),
                        RemindMode(data[index + i + 5].toInt() and 0x01 == 0x01, data[index + i + 5].toInt() and 0x02 shr 1 == 0x01, data[index + i + 5].toInt() and 0x04 shr 2 == 0x01, data[index + i + 5].toInt() and 0x08 shr 3 == 0x01),
                        DataTransformUtil.toLong((data.subList(index + i + 6, index + i + 9)).toByteArray())
                    )
                )
            }
            index += 9 * this.alarmClockNumber
        }

        // Each sport target is 5 bytes: one byte, then four bytes joined by toLong.
        this.sportTargetNumber = data[1].toInt()
        if (this.sportTargetNumber > 0) {
            this.sportTargetList = mutableListOf()
            val range = data.subList(index, index + 5 * this.sportTargetNumber).indices step 5
            for (i in range) {
                this.sportTargetList?.add(
                    SportTarget(
                        data[index + i].toInt(),
                        DataTransformUtil.toLong(data.subList(index + i + 1, index + i + 5).toByteArray())
                    )
                )
            }
            index += 5 * this.sportTargetNumber
        }

        // Blocks appear in the body in the order of their flag bits: byte 2 bits 0 to 7, then byte
        // 3 bits 0 to 2.
        if (data[2].toInt() and 0x01 == 0x01) {
            this.unitSetting = UnitSetting(data[index], data[index + 1], data[index + 2], data[index + 3], data[index + 4], data[index + 5])
            index += 6
        }
        // == binds more loosely than the infix calls, so this reads ((byte and 0x02) shr 1) == 1,
        // which tests bit 1.
        if (data[2].toInt() and 0x02 shr 1 == 0x01) {
            this.gestureSetting = GestureSetting(data[index], data[index + 1])
            index += 2
        }
        if (data[2].toInt() and 0x04 shr 2 == 0x01) {
            this.remindMode = RemindMode(data[index].toInt() and 0x01 == 0x01, data[index].toInt() and 0x02 shr 1 == 0x01, data[index].toInt() and 0x04 shr 2 == 0x01, data[index].toInt() and 0x08 shr 3 == 0x01)
            index++
        }
        if (data[2].toInt() and 0x08 shr 3 == 0x01) {
            // 9 bytes: an on flag (byte equals 1), four single-byte ints, a 3-byte value from
            // DataTransformUtil.toInt, and a closing flag. The blood pressure and blood oxygen
            // blocks use the same layout.
            this.heartRateDetectSetting = HeartRateDetectSetting(data[index] == 0x01.toByte(), data[index + 1].toInt(), data[index + 2].toInt(), data[index + 3].toInt(), data[index + 4].toInt(), DataTransformUtil.toInt(data.subList(index + 5, index + 8).toByteArray()), data[index + 8] == 0x01.toByte())
            index += 9
        }
        if (data[2].toInt() and 0x10 shr 4 == 0x01) {
            this.raiseWristScreenOnSetting = RaiseWristScreenOnSetting(data[index] == 0x01.toByte(), data[index + 1].toInt(), data[index + 2].toInt(), data[index + 3].toInt(), data[index + 4].toInt())
            index += 5
        }
        if (data[2].toInt() and 0x20 shr 5 == 0x01) {
            this.bloodPressureDetectSetting = BloodPressureDetectSetting(data[index] == 0x01.toByte(), data[index + 1].toInt(), data[index + 2].toInt(), data[index + 3].toInt(), data[index + 4].toInt(), DataTransformUtil.toInt(data.subList(index + 5, index + 8).toByteArray()), data[index + 8] == 0x01.toByte())
            index += 9
        }
        if (data[2].toInt() and 0x40 shr 6 == 0x01) {
            this.doNotDisturbSetting = DoNotDisturbSetting(data[index] == 0x01.toByte(), data[index + 1].toInt(), data[index + 2].toInt(), data[index + 3].toInt(), data[index + 4].toInt())
            index += 5
        }
        if (data[2].toInt() and 0x80 shr 7 == 0x01) {
            // 4 bytes: the first byte is passed through raw, and the next three become ints.
            this.userInfo = UserInfo(data[index], data[index + 1].toInt(), data[index + 2].toInt(), data[index + 3].toInt())
            index += 4
        }
        if (data[3].toInt() and 0x01 == 0x01) {
            // 10 bytes: an on flag, five single-byte ints, a 3-byte toLong value, and a final int.
            // The sedentary block uses the same layout.
            this.drinkRemind = DrinkRemind(data[index] == 0x01.toByte(), data[index + 1].toInt(), data[index + 2].toInt(), data[index + 3].toInt(), data[index + 4].toInt(), data[index + 5].toInt(), DataTransformUtil.toLong(data.subList(index + 6, index + 9).toByteArray()), data[index + 9].toInt())
            index += 10
        }
        if (data[3].toInt() and 0x02 shr 1 == 0x01) {
            this.sedentaryRemind = SedentaryRemind(data[index] == 0x01.toByte(), data[index + 1].toInt(), data[index + 2].toInt(), data[index + 3].toInt(), data[index + 4].toInt(), data[index + 5].toInt(), DataTransformUtil.toLong(data.subList(index + 6, index + 9).toByteArray()), data[index + 9].toInt())
            index += 10
        }
        // This is the last possible block, so index is not advanced after it.
        if (data[3].toInt() and 0x04 shr 2 == 0x01) {
            this.bloodOxygenDetectSetting = BloodOxygenDetectSetting(data[index] == 0x01.toByte(), data[index + 1].toInt(), data[index + 2].toInt(), data[index + 3].toInt(), data[index + 4].toInt(), DataTransformUtil.toInt(data.subList(index + 5, index + 8).toByteArray()), data[index + 8] == 0x01.toByte())
        }
    }

    override fun toString(): String {
        // Only the three counts are printed, not the cycle, alarm or sport target list contents.
        return "settingDataInfo(\nfemalePhysCycNumber = $femalePhysCycNumber\nalarmClockNumber = $alarmClockNumber\nsportTargetNumber = $sportTargetNumber\nunitSetting = $unitSetting\ngestureSetting = $gestureSetting\nremindMode = $remindMode\nheartRateDetectSetting = $heartRateDetectSetting\nraiseWristScreenOnSetting = $raiseWristScreenOnSetting\nbloodPressureDetectSetting = $bloodPressureDetectSetting\ndoNotDisturbSetting = $doNotDisturbSetting\nuserInfo = $userInfo\ndrinkRemind = $drinkRemind\nsedentaryRemind = $sedentaryRemind\nbloodOxygenDetectSetting = $bloodOxygenDetectSetting)"
    }

    /**
     * The companion is the DynamicLongDataFeature factory, and its state is shared by every parse
     * of this frame type.
     */
    companion object : DynamicLongDataFeature<SettingDataModel>() {
        /**
         * mVariableSize holds the body length computed by the latest setFrameVariableSize call;
         * both the constructor check and getFrameSize read it.
         */
        var mVariableSize = 0
        override fun getInstance(data: List<Byte>): SettingDataModel {
            return SettingDataModel(data)
        }

        override fun getFrameConstantSize(): Int = 4

        override fun getVariableFlagLen(): Int = 4

        /**
         * The byte widths here must match the index steps in the constructor, or the length check
         * and the parse drift apart. Example header 0x21 0x01 0x05 0x00: 1 cycle (7) + 2 alarms
         * (18) + 1 sport target (5) + unit setting (6) + remind mode (1) = 37 bytes, so
         * getFrameSize returns 41.
         */
        override fun setFrameVariableSize(byteList: List<Byte>) {
            mVariableSize = 0
            // If the header slice is not exactly four bytes, the size stays 0.
            if (byteList.size == getVariableFlagLen()) {
                mVariableSize += (byteList[0].toByte().toInt() and 0x0F) * 7
                mVariableSize += ((byteList[0].toByte().toInt() and 0xF0) ushr 4) * 9
                // A Byte times an Int gives an Int, so this adds 5 bytes per sport target.
                mVariableSize += byteList[1] * 5
                if (byteList[2].toInt() and 0x01 == 0x01) {
                    mVariableSize += 6
                }
                if (byteList[2].toInt() and 0x02 shr 1 == 0x01) {
                    mVariableSize += 2
                }
                if (byteList[2].toInt() and 0x04 shr 2 == 0x01) {
                    mVariableSize += 1
                }
                if (byteList[2].toInt() and 0x08 shr 3 == 0x01) {
                    mVariableSize += 9
                }
                if (byteList[2].toInt() and 0x10 shr 4 == 0x01) {
                    mVariableSize += 5
                }
                if (byteList[2].toInt() and 0x20 shr 5 == 0x01) {
                    mVariableSize += 9
                }
                if (byteList[2].toInt() and 0x40 shr 6 == 0x01) {
                    mVariableSize += 5
                }
                if (byteList[2].toInt() and 0x80 shr 7 == 0x01) {
                    mVariableSize += 4
                }
                if (byteList[3].toInt() and 0x01 == 0x01) {
                    mVariableSize += 10
                }
                if (byteList[3].toInt() and 0x02 shr 1 == 0x01) {
                    mVariableSize += 10
                }
                if (byteList[3].toInt() and 0x04 shr 2 == 0x01) {
                    mVariableSize += 9
                }
            }

        }

        /**
         * This is the header length plus the body length from the most recent setFrameVariableSize
         * call.
         */
        override fun getFrameSize(): Int {
            return getFrameConstantSize() + mVariableSize
        }
    }

}
