/*
 * Drives one BLE watch on top of BaseBleDevice. Most request methods check the GATT-connected and
 * MTU-requested flags, build a payload (often through a model's toSendCommand()) and hand it to
 * sendData or sendDataTruly under a one-byte function code. Replies and device notifications come
 * back through workReceiveData, which switches on that code. Short replies go to callback fields
 * that are cleared after one use. Multi-packet replies are rebuilt by workLongData inside feature
 * objects such as StepModel, whose callback was registered with expectReply before the request
 * went out. File and picture transfers send a header plus file bytes; in resume mode they first
 * ask the device for its last received packet index and poll for that answer on the calling
 * thread.
 */
package com.obrevo.protocol.ble.spec

import android.content.Context

import com.obrevo.protocol.event.OnStatusChangeListener
import com.obrevo.protocol.model.APPRemindInfo
import com.obrevo.protocol.model.AlarmClock
import com.obrevo.protocol.model.BloodOxygen
import com.obrevo.protocol.model.BloodOxygenDetectSetting
import com.obrevo.protocol.model.BloodOxygenModel
import com.obrevo.protocol.model.BloodPressure
import com.obrevo.protocol.model.BloodPressureDetectSetting
import com.obrevo.protocol.model.BloodPressureModel
import com.obrevo.protocol.model.CircleMode
import com.obrevo.protocol.model.Contactor
import com.obrevo.protocol.model.ContactorModel
import com.obrevo.protocol.model.ContinueSendInfoModel
import com.obrevo.protocol.model.DoNotDisturbSetting
import com.obrevo.protocol.model.DrinkRemind
import com.obrevo.protocol.model.FeatureSupportModel
import com.obrevo.protocol.model.FemalePhysiologicalCycle
import com.obrevo.protocol.model.FileModel
import com.obrevo.protocol.model.GestureSetting
import com.obrevo.protocol.model.HeartRateDetectSetting
import com.obrevo.protocol.model.HeartRateModel
import com.obrevo.protocol.model.Language
import com.obrevo.protocol.model.MeteorologyInfo
import com.obrevo.protocol.model.RaiseWristScreenOnSetting
import com.obrevo.protocol.model.RemindMode
import com.obrevo.protocol.model.SedentaryRemind
import com.obrevo.protocol.model.SendDataModel
import com.obrevo.protocol.model.SettingDataModel
import com.obrevo.protocol.model.SleepModel
import com.obrevo.protocol.model.SportModel
import com.obrevo.protocol.model.SportTarget
import com.obrevo.protocol.model.StepModel
import com.obrevo.protocol.model.UnitSetting
import com.obrevo.protocol.model.UserInfo
import com.obrevo.protocol.model.WatchDeskTopModel
import com.obrevo.protocol.model.WatchDeskTopSetting
import com.obrevo.protocol.model.WeatherInfo
import com.obrevo.protocol.model.base.BaseDataModel
import com.obrevo.protocol.model.base.DynamicLongDataFeature
import com.obrevo.protocol.model.base.LongDataFeature
import com.obrevo.protocol.model.base.SteadyLongDataFeature
import com.obrevo.protocol.utils.DataTransformUtil
import com.obrevo.protocol.utils.LogUtil

import java.io.File

import quavivik.BaseBleDevice

class DeviceBleWatch(address: String,mContext: Context) :
    BaseBleDevice(address,mContext) {

    /**
     * One-byte function codes, shared by outgoing commands and incoming frames; workReceiveData
     * matches incoming codes against these same constants. Values above 0x7F need toByte() because
     * a Kotlin Byte literal stops at 0x7F, so 0x93.toByte() holds -109, and the when in
     * workReceiveData compares those signed values.
     */
    companion object {
        // 蓝牙命令码
        private const val SET_NOTIFY_SCREEN_ON: Byte = 0x53
        private const val SET_ADD_CONTACTOR: Byte = 0x57 //设置添加联系人
        private const val SET_DELETE_CONTACTOR: Byte = 0x58 //设置删除联系人
        private const val SET_FEMALE_PHYSIOLOGICAL_CYCLE: Byte = 0x59    //设置女性生理周期
        private const val SET_METEOROLOGY: Byte = 0x5A  // 设置气象数据
        private const val  SET_WEATHER:Byte = 0x5B
        private const val SET_SPORT_TARGET: Byte = 0x5C   //设置运动的目标
        private const val SET_UNIT: Byte = 0x5D   //设置单位
        private const val SET_GESTURE_SWITCH: Byte = 0x5E
        private const val SET_REMIND_MODE: Byte = 0x5F
        private const val SET_TIME: Byte = 0x60
        private const val SET_LANGUAGE: Byte = 0x61
        private const val SET_HEART_RATE_DETECT: Byte = 0x62
        private const val SET_RAISE_WRIST_SCREEN_ON: Byte = 0x63

        /**
         * The NOTIFY_ codes are only matched in workReceiveData and never sent by this class; they
         * are frames the watch starts on its own.
         */
        private const val NOTIFY_FIND_PHONE: Byte = 0x93.toByte()
        private const val SET_BLOOD_PRESSURE_DETECT: Byte = 0x66
        private const val SET_APP_REMIND_INFO: Byte = 0x65
        private const val SET_FIND_DEVICE: Byte = 0x64  // 找手环
        private const val NOTIFY_REALTIME_REPORT_HEART_RATE: Byte = 0x91.toByte()
        private const val NOTIFY_REALTIME_REPORT_BLOOD_PRESSURE: Byte = 0x90.toByte()
        private const val NOTIFY_CLOSE_FIND_PHONE: Byte = 0x54
        private const val NOTIFY_TAKE_PHOTO: Byte = 0x55
        private const val  NOTIFY_EXIT_TAKE_PHOTO:Byte = 0x56
        private const val NOTIFY_COMMAND_EXECUTE_RESULT: Byte = 0x92.toByte()
        private const val SET_SEDENTARY_REMIND = 0x6B.toByte()
        private const val SET_DO_NOT_DISTURB = 0x68.toByte()
        private const val SET_USER_INFO = 0x69.toByte()
        private const val SET_DRINK_REMIND = 0x6A.toByte()
        private const val SET_WATCH_DESKTOP = 0x6C.toByte()
        private const val SET_BLOOD_OXYGEN_DETECT = 0x6D.toByte()
        private const val SET_RESTORE_FACTORY = 0x6E.toByte()
        private const val NOTIFY_REALTIME_REPORT_BLOOD_OXYGEN = 0x95.toByte()
        private const val NOTIFY_DIAL = 0x94.toByte()
        /**
         * These two codes carry the large transfers. Their replies are only logged in
         * workReceiveData, and they are also the argument passed to getContinueSendInfo when a
         * transfer is resumed.
         */
        private const val SET_BACKGROUND_PICTURE = 0x71.toByte()
        private const val SET_FILE_TRANSPORT = 0x70.toByte()
        private const val NOTIFY_CALL_IN_REJECT = 0x67.toByte()
        private const val SET_ALARM_CLOCK = 0x81.toByte()
        /**
         * GET_ codes run from 0x30 to 0x3D. The first four replies are parsed inline in
         * workReceiveData; the rest go through workLongData with a matching feature object.
         */
        private const val GET_FEATURE = 0x30.toByte()
        private const val GET_MODEL = 0x31.toByte()
        private const val GET_VERSION = 0x32.toByte()
        private const val GET_BATTERY = 0x33.toByte()
        private const val GET_STEP = 0x34.toByte()
        private const val GET_SPORT = 0x35.toByte()
        private const val GET_HEART_RATE = 0x36.toByte()
        private const val GET_SETTING_DATA = 0x37.toByte()
        private const val GET_SLEEP = 0x38.toByte()
        private const val GET_BLOOD_PRESSURE = 0x39.toByte()
        private const val GET_BLOOD_OXYGEN = 0x3A.toByte()
        private const val GET_WATCH_DESKTOP_SETTING_FEATURE=0x3B.toByte()
        private const val GET_CONTINUE_SEND_INFO=0x3C.toByte()
        private const val GET_CONTACTOR_INFO = 0x3D.toByte()
    }


    /**
     * Rebuilds one packet of a multi-packet reply into frames of feature. It checks the packet
     * index, appends the packet's bytes one at a time to feature.mByteArrayBuff, and hands each
     * completed frame to the feature's callback. It returns false when the packet is out of
     * sequence or a frame fails to parse, which makes workReceiveData acknowledge with
     * responseReceivedError. The last packet index and any partial buffer live in the feature
     * object, so one frame may span two packets.
     */
    private fun <T : BaseDataModel> workLongData(
        dataPacketIndex: Int,
        isSubPacket: Boolean,
        dataBuff: List<Byte>,
        feature: LongDataFeature<T>
    ): Boolean {
        // 缓存凑满一帧时回调解析结果并清空缓存，最后一帧时重置该特性
        fun workFrameData(
            feature: LongDataFeature<T>,
            isSubPacket: Boolean,
            dataBuff: List<Byte>,
            index: Int
        ): Boolean {
            // A frame is complete only when the buffer length equals frameSize exactly, and a
            // missing buffer counts as incomplete. With frameSize 6 this fires after the sixth
            // byte and, because the buffer is cleared each time, again after the twelfth.
            val validFrameSize = feature.mByteArrayBuff?.let {
                it.size == (feature.frameSize)
            } ?: false
            if (validFrameSize) {
                // The last frame of the whole reply is the one completed by the final byte of a
                // packet that is not a sub-packet. With a 12-byte dataBuff, frameSize 6 and
                // isSubPacket false, the frame ending at index 5 is not done and the frame ending
                // at index 11 is.
                val isFrameDone: Boolean = !isSubPacket && index == dataBuff.size - 1
                try {
                    feature.mByteArrayBuff?.let {
                        // getInstance builds a model from the buffered bytes and mMethod receives
                        // it together with the done flag, so the caller's callback runs once per
                        // frame. An IndexOutOfBoundsException from a short frame is logged and
                        // turns into false, leaving the buffer as it was.
                        feature.mMethod?.invoke(feature.getInstance(it), isFrameDone)
                    }
                } catch (e: IndexOutOfBoundsException) {
                    LogUtil.e(
                        "error:${e.message}"
                    )
                    return false
                }
                // Clearing after each frame lets the next frame in the same packet start from an
                // empty buffer.
                feature.mByteArrayBuff?.clear()
                // After the final frame the feature is given null through expectReply, the same
                // entry point the request methods use to register their callback.
                if (isFrameDone) {
                    feature.expectReply(null)
                }
            }
            return true
        }

        // Packets must arrive in order. Each index must be exactly one more than the stored
        // mPacketIndex, and index 0 is accepted only when the stored value is 0xFF. A stored 4
        // accepts 5 but rejects 4 (a repeat) and 6 (a gap); a stored 0xFF accepts 0. A rejected
        // packet changes no state.
        val validPackage = dataPacketIndex - feature.mPacketIndex == 1 ||
                dataPacketIndex == 0 && feature.mPacketIndex == 0xFF
        if (!validPackage) return false
        feature.mPacketIndex = dataPacketIndex
        // The buffer is created on the first accepted packet and kept afterwards, so a partial
        // frame carries over into the next packet.
        feature.mByteArrayBuff ?: kotlin.run { feature.mByteArrayBuff = mutableListOf() }
        // SteadyLongDataFeature frames have a fixed frameSize, while DynamicLongDataFeature frames
        // carry a length flag read from the frame itself. A feature of neither kind only has its
        // packet index updated.
        when (feature) {
            is SteadyLongDataFeature -> {
                dataBuff.forEachIndexed { index, byte ->
                    feature.mByteArrayBuff?.let {
                        it.add(byte)
                    }
                    // Checked after every byte so a frame completes at the exact byte that fills
                    // it; a parse failure abandons the rest of the packet and returns false.
                    if (!workFrameData(feature, isSubPacket, dataBuff, index)) return false
                }
            }
            is DynamicLongDataFeature -> {
                dataBuff.forEachIndexed { index, byte ->
                    feature.mByteArrayBuff?.let {
                        it.add(byte)
                    }
                    val size = feature.mByteArrayBuff?.size ?: 0
                    // A dynamic frame first collects frameConstantSize bytes. At exactly that
                    // size, the last variableFlagLen bytes are passed to setFrameVariableSize;
                    // every later byte asks workFrameData whether the buffer has reached
                    // frameSize. With frameConstantSize 4 and variableFlagLen 1, byte 4 is the
                    // flag and bytes 5 onward are checked. Below frameConstantSize nothing is
                    // checked.
                    if (size >= feature.frameConstantSize) {
                        when (size) {
                            feature.frameConstantSize -> {
                                feature.mByteArrayBuff?.let {
                                    // subList is a live view of the buffer rather than a copy, so
                                    // setFrameVariableSize reads the flag bytes in place.
                                    it.subList(
                                        size - feature.variableFlagLen,
                                        size
                                    )
                                }?.let {
                                    feature.setFrameVariableSize(it)
                                }
                            }
                            else -> {
                                if (!workFrameData(feature, isSubPacket, dataBuff, index)) return false
                            }
                        }
                    }
                }
            }
        }
        return true
    }


    // 数据应答及接收处理
    override fun workReceiveData(
        functionCode: Byte,
        dataPacketIndex: Int,
        isSubPacket: Boolean,
        isNeedResponse: Boolean,
        data: List<Byte>
    ) {
        // The %02x format prints a Byte as unsigned hex, so 0x93 logs as 93 rather than as a
        // negative number.
        LogUtil.i("functionCode is 0x${String.format("%02x", functionCode)}")
        // Starts as supported. Only the long-data branches and the unknown-code branch can turn it
        // false, and it decides the acknowledgement sent at the end. A short reply with an
        // unexpected length, such as a 2-byte battery reply, is ignored but still acknowledged as
        // a success.
        var functionCodeSupport = true
        when(functionCode){
            // The four fixed-field replies go to a callback field set by the matching get method,
            // which is then cleared. Each request therefore gets at most one answer, and a reply
            // that arrives with no pending request is dropped.
            GET_FEATURE->{
                mFeatureMethod?.invoke(FeatureSupportModel(data))
                mFeatureMethod = null
            }
            GET_MODEL->{
                mModelMethod?.invoke(DataTransformUtil.toASCIIString(data))
                mModelMethod = null
            }
            GET_VERSION->{
                mVersionMethod?.invoke(DataTransformUtil.toASCIIString(data));
                mVersionMethod = null;
            }
            // Only a 1-byte reply is used. toInt() sign-extends, so 0x50 gives 80 and bytes from
            // 0x80 up come through as negative values. The callback stays set when the length is
            // wrong.
            GET_BATTERY -> {
                if (data.size == 1) {
                    mBatteryMethod?.invoke(data[0].toInt())
                    mBatteryMethod = null

                }
            }
            // Each long reply is matched to its feature object by function code; the matching get
            // method gave that feature its callback before the request was sent.
            GET_STEP -> functionCodeSupport = workLongData(
                dataPacketIndex, isSubPacket, data, StepModel
            )
            GET_SPORT -> functionCodeSupport = workLongData(
                dataPacketIndex, isSubPacket, data, SportModel
            )
            GET_HEART_RATE -> functionCodeSupport = workLongData(
                dataPacketIndex, isSubPacket, data, HeartRateModel
            )
            GET_SETTING_DATA -> functionCodeSupport = workLongData(
                dataPacketIndex, isSubPacket, data, SettingDataModel
            )
            GET_SLEEP -> functionCodeSupport = workLongData(
                dataPacketIndex, isSubPacket, data, SleepModel
            )
            GET_BLOOD_PRESSURE -> functionCodeSupport = workLongData(
                dataPacketIndex, isSubPacket, data, BloodPressureModel
            )
            GET_BLOOD_OXYGEN -> functionCodeSupport = workLongData(
                dataPacketIndex, isSubPacket, data, BloodOxygenModel
            )
            GET_WATCH_DESKTOP_SETTING_FEATURE -> functionCodeSupport = workLongData(
                dataPacketIndex, isSubPacket, data, WatchDeskTopModel
            )
            GET_CONTINUE_SEND_INFO -> functionCodeSupport = workLongData(
                dataPacketIndex, isSubPacket, data, ContinueSendInfoModel
            )
            GET_CONTACTOR_INFO -> functionCodeSupport = workLongData(
                dataPacketIndex, isSubPacket, data, ContactorModel
            )
            // Transfer acknowledgements carry the device's received packet index, masked to
            // 0..255, and a status byte that is logged as true when it is 0x00. Nothing else is
            // done with them.
            SET_FILE_TRANSPORT->{
                if(data.size==2){
                    //for debug
                    LogUtil.i("SET_FILE_TRANSPORT: get remote response, remote response: received package's index is "+(data[0].toInt() and 0xff)+",receive status is ${(data[1]== 0x00.toByte())}");
                }
            }
            SET_BACKGROUND_PICTURE->{
                if(data.size==2){
                    //for debug
                    LogUtil.i("SET_BACKGROUND_PICTURE: get remote response, remote response: received package's index is ${(data[0].toInt() and 0xff)},receive status is ${(data[1]== 0x00.toByte())}");
                }
            }
            // These four notifications are forwarded as status codes 206, 203, 204 and 205
            // whatever their payload.
            NOTIFY_FIND_PHONE -> mOnStatusChangeListener?.statusChange(206)
            NOTIFY_CLOSE_FIND_PHONE -> mOnStatusChangeListener?.statusChange(203)
            NOTIFY_TAKE_PHOTO -> mOnStatusChangeListener?.statusChange(204)
            NOTIFY_EXIT_TAKE_PHOTO -> mOnStatusChangeListener?.statusChange(205)
            // With a 1-byte payload, 0x00 maps to status 202 and any other value to 201; payloads
            // of other lengths are ignored.
            SET_NOTIFY_SCREEN_ON -> {
                if (data.size == 1) {
                    when (data[0]) {
                        0x00.toByte() -> mOnStatusChangeListener?.statusChange(202)
                        else -> mOnStatusChangeListener?.statusChange(201)
                    }
                }
            }
            NOTIFY_CALL_IN_REJECT -> {
                mOnStatusChangeListener?.statusChange(200)
            }
            // The first byte is passed raw as a Byte and the second is masked, so a second byte of
            // 0xC8 arrives as 200 rather than -56.
            NOTIFY_COMMAND_EXECUTE_RESULT -> {
                if (data.size == 2)
                    mOnStatusChangeListener?.statusCommandExecuteResult(data[0], data[1].toInt() and 0xff)
            }
            NOTIFY_REALTIME_REPORT_BLOOD_PRESSURE -> {
                // Diastolic comes first and systolic second, both masked to 0..255.
                if (data.size == 2) {
                    LogUtil.i("NOTIFY_REALTIME_REPORT_BLOOD_PRESSURE: diastolicPressure is ${data[0]}mmHg ,systolicPressure is ${data[1]}mmHg")
                    mOnStatusChangeListener?.onRealtimeReportBloodPressure(
                        BloodPressure(data[0].toInt() and 0xFF, data[1].toInt() and 0xFF)
                    )
                }
            }
            // Masking keeps rates above 127 positive, so 0x96 becomes 150 rather than -106.
            NOTIFY_REALTIME_REPORT_HEART_RATE -> {
                if (data.size == 1) {
                    LogUtil.i("NOTIFY_REALTIME_REPORT_HEART_RATE: heartRate is ${data[0]}")
                    mOnStatusChangeListener?.onRealtimeReportHeartRate(data[0].toInt() and 0xFF)
                }
            }
            // A 2-byte payload is required. Both bytes are passed through a plain toInt(), so each
            // one is read as a signed value in -128..127.
            NOTIFY_REALTIME_REPORT_BLOOD_OXYGEN->{
                if(data.size == 2){
                    LogUtil.i("NOTIFY_REALTIME_REPORT_BLOOD_OXYGEN: veinBloodOxygen is ${data[0]}% ,arteryBloodOxygen is ${data[1]}%")
                    mOnStatusChangeListener?.onRealtimeReportBloodOxygen(
                        BloodOxygen(data[0].toInt(), data[1].toInt())
                    )
                }
            }
            // The whole payload is decoded to text by DataTransformUtil.toASCIIString and passed
            // to onDail; an empty payload is ignored.
            NOTIFY_DIAL->{
                if(data.isNotEmpty()){
                    LogUtil.i("NOTIFY_DIAL: dialNumber is ${DataTransformUtil.toASCIIString(data)}")
                    mOnStatusChangeListener?.onDail(DataTransformUtil.toASCIIString(data))
                }
            }
            else -> {
                // Unknown codes are logged and marked unsupported, so the device gets an error
                // acknowledgement if it asked for one.
                functionCodeSupport = false;
                LogUtil.e("This functionCode in hex ${String.format("%02x", functionCode)} is not support yet !!")
            }
        }
        // Only frames that ask for it are acknowledged, echoing their function code and packet
        // index. For long replies this happens once per packet, after that packet's bytes have
        // been processed.
        if (isNeedResponse) {
            if (functionCodeSupport)
                responseReceivedSuccess(functionCode, dataPacketIndex)
            else
                responseReceivedError(functionCode, dataPacketIndex)
        }
    }

    // 获取系统特性支持
    private var mFeatureMethod: ((FeatureSupportModel?) -> Unit)? = null
    /**
     * 获取系统特性[参数回调:数据对象FeatureSupportModel] 支持
     */
    fun getFeatureSupportInfo(
        featureMethod: ((FeatureSupportModel?) -> Unit)
    ) = if (!mIsGattConnect || !mIsMTURequested) {
        // Every guarded request returns false without sending when the GATT link is down or the
        // MTU has not been requested. A true result only means the command was handed to sendData,
        // not that the watch answered.
        LogUtil.e("getFeatureSupportInfo Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // The callback is stored before sending so that a fast reply finds it. Calling again
        // before the reply arrives replaces the first callback, and only the last one is invoked.
        mFeatureMethod = featureMethod
        sendData(GET_FEATURE, false, false, byteArrayOf())
        true
    }
    // 获取模块型号
    private var mModelMethod: ((String) -> Unit)? = null
    /**
     * 获取模块型号[参数回调:String]
     */
    fun getModelInfo(
        modelMethod: ((String) -> Unit)
    ) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("getModelInfo Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // The reply payload reaches the callback as text decoded by
        // DataTransformUtil.toASCIIString.
        mModelMethod = modelMethod
        sendData(GET_MODEL, false, false, byteArrayOf())
        true
    }
    // 获取版本
    private var mVersionMethod: ((String) -> Unit)? = null
    /**
     * 获取版本[参数回调:String]
     */
    fun getVersionInfo(
        versionMethod: ((String) -> Unit)
    ) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("getVersionInfo Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // Same one-shot pattern as getModelInfo: decoded text, and the field is cleared after the
        // first reply.
        mVersionMethod = versionMethod
        sendData(GET_VERSION, false, false, byteArrayOf())
        true
    }
    // 获取电量信息
    private var mBatteryMethod: ((Any?) -> Unit)? = null
    /**
     * 获取电量信息[参数回调:Int]
     */
    fun getBatteryInfo(
        batteryMethod: ((Any?) -> Unit)
    ) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("getBatteryInfo Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // The callback is typed Any?, but workReceiveData only ever passes it an Int built from a
        // 1-byte reply.
        mBatteryMethod = batteryMethod
        sendData(GET_BATTERY, false, false, byteArrayOf())
        true
    }
    // 获取步数信息
    fun getStepInfo(
        startYear: Int, startMonth: Int, startDay: Int, startHour: Int,
        endYear: Int, endMonth: Int, endDay: Int, endHour: Int,
        stepMethod: ((Any?, Any?) -> Unit)
    ) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("getStepInfo Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // expectReply must come before sendData so the feature already has its callback when the
        // first packet arrives. The payload is eight bytes: start year, month, day and hour, then
        // the same four for the end. toByte() keeps only the low 8 bits of each Int, so 300
        // becomes 44.
        StepModel.expectReply(stepMethod)
        sendData(GET_STEP, false, false, byteArrayOf(
            startYear.toByte(), startMonth.toByte(),startDay.toByte(),startHour.toByte(),
            endYear.toByte(), endMonth.toByte(),endDay.toByte(),endHour.toByte()
        ))
        true
    }

    // 获取运动信息
    fun getSportInfo(
        startYear: Int, startMonth: Int, startDay: Int, startHour: Int,
        endYear: Int, endMonth: Int, endDay: Int, endHour: Int,
        sportMethod: ((Any?, Any?) -> Unit)
    ) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("getSportInfo Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // Same 8-byte range layout as getStepInfo; the reply is framed by SportModel.
        SportModel.expectReply(sportMethod)
        sendData(GET_SPORT, false, false, byteArrayOf(
            startYear.toByte(),startMonth.toByte(),startDay.toByte(),startHour.toByte(),
            endYear.toByte(), endMonth.toByte(),endDay.toByte(),endHour.toByte()
        ))
        true
    }
    // 获取心率信息
    fun getHeartRateInfo(
        startYear: Int, startMonth: Int, startDay: Int, startHour: Int,
        endYear: Int, endMonth: Int, endDay: Int, endHour: Int,
        heartRateMethod: ((Any?, Any?) -> Unit)
    ) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("getHeartRateInfo Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // Same range payload; HeartRateModel receives the frames and reports each one with its
        // done flag.
        HeartRateModel.expectReply(heartRateMethod)
        sendData(GET_HEART_RATE, false, false, byteArrayOf(
            startYear.toByte(),startMonth.toByte(),startDay.toByte(),startHour.toByte(),
            endYear.toByte(),endMonth.toByte(),endDay.toByte(),endHour.toByte()
        ))
        true
    }

    // 获取设置信息

    /**
     * 无额外参数回传。
     */
    fun getSettingData(
        settingDataMethod: ((Any?, Any?) -> Unit)
    ) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("getSettingData Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // The request has an empty payload; SettingDataModel rebuilds the reply and hands it to
        // settingDataMethod frame by frame.
        SettingDataModel.expectReply(settingDataMethod)
        sendData(GET_SETTING_DATA, false, false, byteArrayOf())
        true
    }
    // 获取睡眠信息
    fun getSleepInfo(
        startYear: Int, startMonth: Int, startDay: Int, startHour: Int,
        endYear: Int, endMonth: Int, endDay: Int, endHour: Int,
        sleepMethod: ((Any?, Any?) -> Unit)
    ) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("getSleepInfo Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // Range request like the others; the reply is rebuilt by SleepModel.
        SleepModel.expectReply(sleepMethod)
        sendData(GET_SLEEP, false, false, byteArrayOf(
            startYear.toByte(),startMonth.toByte(),startDay.toByte(),startHour.toByte(),
            endYear.toByte(),endMonth.toByte(),endDay.toByte(),endHour.toByte()
        ))
        true
    }
    // 获取血压信息
    fun getBloodPressureInfo(
        startYear: Int, startMonth: Int, startDay: Int, startHour: Int,
        endYear: Int, endMonth: Int, endDay: Int, endHour: Int,
        bloodPressureMethod: ((Any?, Any?) -> Unit)
    ) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("getBloodPressureInfo Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // Range request; the frames come back through BloodPressureModel.
        BloodPressureModel.expectReply(bloodPressureMethod)
        sendData(GET_BLOOD_PRESSURE, false, false, byteArrayOf(
            startYear.toByte(),startMonth.toByte(),startDay.toByte(),startHour.toByte(),
            endYear.toByte(),endMonth.toByte(),endDay.toByte(),endHour.toByte()
        ))
        true
    }

    // 获取血氧信息
    fun getBloodOxygenInfo(
        startYear: Int, startMonth: Int, startDay: Int, startHour: Int,
        endYear: Int, endMonth: Int, endDay: Int, endHour: Int,
        bloodOxygenMethod: ((Any?, Any?) -> Unit)
    ) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("getBloodOxygenInfo Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // Range request; the frames come back through BloodOxygenModel.
        BloodOxygenModel.expectReply(bloodOxygenMethod)
        sendData(GET_BLOOD_OXYGEN, false, false, byteArrayOf(
            startYear.toByte(), startMonth.toByte(),startDay.toByte(),startHour.toByte(),
            endYear.toByte(), endMonth.toByte(),endDay.toByte(),endHour.toByte()
        ))
        true
    }
    /**
     * 获取表盘功能/设置
     */
    fun getWatchDesktopFeatureAndSetting(
        watchDeskTopMethod:((Any?, Any?) -> Unit)
    ) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("getWatchDesktopFeatureAndSetting Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // No payload; the reply with desktop features and settings is rebuilt by
        // WatchDeskTopModel.
        WatchDeskTopModel.expectReply(watchDeskTopMethod)
        sendData(GET_WATCH_DESKTOP_SETTING_FEATURE, false, false, byteArrayOf())
        true
    }
    /**
     * 请求继续发送数据，获取继续发送的数据包索引号
     * @param functionCode 需要继续发送的命令码
     */
    fun getContinueSendInfo(
          functionCode:Byte,
          continueSendInfoMethod:((Any?, Any?) -> Unit)
    ) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("getContinueSendInfo Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // The payload is the single function code whose transfer should resume. The reply arrives
        // as a ContinueSendInfoModel, which is where setFileTransport and setBackgroundPicture
        // read lastReceivedPackageIndex from.
        ContinueSendInfoModel.expectReply(continueSendInfoMethod)
        sendData(GET_CONTINUE_SEND_INFO, false, false, byteArrayOf(functionCode))
        true
    }
    /**
     * 获取联系人
     */
    fun getContactorInfo(
        contactorInfoMethod:((Any?,Any?)->Unit)
    )= if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("getContactorInfo Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // No payload; the contact list comes back through ContactorModel, possibly over several
        // packets.
        ContactorModel.expectReply(contactorInfoMethod)
        sendData(GET_CONTACTOR_INFO, false, false, byteArrayOf())
        true
    }

    //设置时间
    fun setTime(year:Int,month:Int,day:Int,hour:Int,minute:Int,second:Int) = if(!mIsGattConnect ||
        !mIsMTURequested){
        LogUtil.e("setTime Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}");
        false
    }else{
        // Six bytes in year, month, day, hour, minute, second order, each cut to its low 8 bits by
        // toByte().
        sendData(SET_TIME, false, false, byteArrayOf(
            year.toByte(), month.toByte(), day.toByte(),
            hour.toByte(), minute.toByte(), second.toByte()
        ))
        true
    }


    /**
     * 文档命令：5a
     */
    fun setMeteorology(
        ultravioletRaysLevel: Byte,
        atmosphericPressure: Int,
        elevation: Int
    ) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("setMeteorology Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // The payload bytes come from MeteorologyInfo.toSendCommand(); this method only wraps it
        // with SET_METEOROLOGY.
        val metInfo= MeteorologyInfo(ultravioletRaysLevel, atmosphericPressure, elevation)
        sendData(SET_METEOROLOGY, false, false, metInfo.toSendCommand())
        true
    }
    /**
     * 设置天气 命令码5B
     */
    fun setWeather(weatherType: Byte,minTemperature:Int,maxTemperature:Int,curTemperature:Int) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("setWeather Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // The four weather values are packed by WeatherInfo.toSendCommand().
        val weatherInfo = WeatherInfo(weatherType,minTemperature,maxTemperature,curTemperature)
        sendData(SET_WEATHER, false, false, weatherInfo.toSendCommand())
        true
    }
    /**
     * 添加联系人 命令码 57
     */
    fun addContactor(contactorList:List<Contactor>) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("addContactor Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // Each contactor's bytes are concatenated in list order with nothing between them, so an
        // empty list sends an empty payload. toByteArray() makes a new array, so clearing data
        // afterwards does not touch what was sent.
        val data = mutableListOf<Byte>()
        for (i in 0 until contactorList.size){
            data.addAll(contactorList[i].toSendCommand().toMutableList())
        }
        sendData(SET_ADD_CONTACTOR, false, false, data.toByteArray())
        data.clear()
        true
    }
    /**
     * 删除联系人 命令码 58
     */
    fun deleteContactor(phoneNumber:String) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("deleteContactor Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // String.toByteArray() defaults to UTF-8, so each ASCII digit becomes one byte. The number
        // is sent as the whole payload, with no length prefix or terminator.
        sendData(SET_DELETE_CONTACTOR, false, false, phoneNumber.toByteArray())
        true
    }
    /**
     * 设置女性生理周期 命令码59
     */
    fun setFemalePhysiologicalCycle(physiologicalType:Byte,startYear:Int,startMonth:Int,startDay:Int,
                                    endYear:Int,endMonth:Int,endDay:Int) =
                                    if(!mIsGattConnect || !mIsMTURequested){
                                        LogUtil.e("setFemalePhysiologicalCycle Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
                                        false
                                    }else{
                                        // The type byte and both dates are packed by
                                        // FemalePhysiologicalCycle.toSendCommand().
                                        val feminMppy =FemalePhysiologicalCycle(physiologicalType,startYear,startMonth,startDay,
                                                                                endYear,endMonth,endDay)
                                        sendData(SET_FEMALE_PHYSIOLOGICAL_CYCLE, false, false, feminMppy.toSendCommand())
                                        true

                                    }

    /**
     * 文档命令码 5c
     * 设置运动目标
     */
    fun setSportTarget(sportType: Int, step: Long) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("setSportTarget Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // SportTarget packs the sport type and the Long step goal into the payload.
        val sporttypeInfo = SportTarget(sportType, step)
        sendData(SET_SPORT_TARGET, false, false, sporttypeInfo.toSendCommand())
        true
    }


    /**
     * 文档命令码 5d
     * 设置各种单位
     */
    fun setUnit(lengthUnitType:Byte,temperatureUnitType:Byte,
                pressureUnitsType:Byte,weightUnitType:Byte,
                timeUnitType:Byte,speedType:Byte) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("setUnit Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // The six unit type bytes are handed to UnitSetting in the same order as the parameters.
        val unitSet = UnitSetting(lengthUnitType,temperatureUnitType,pressureUnitsType,weightUnitType,timeUnitType,speedType)
        sendData(SET_UNIT, false, false, unitSet.toSendCommand())
        true
    }

    /**
     * 文档命令码 5E
     * 手势开关
     */
    fun setGestureSwitch(raiseWristScreenOn: Byte, circleWristDrinkRemind: Byte) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("setGestureSwitch Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // The two gesture switch bytes are packed by GestureSetting.
        val gestureInfo = GestureSetting(raiseWristScreenOn, circleWristDrinkRemind)
        sendData(SET_GESTURE_SWITCH, false, false, gestureInfo.toSendCommand())
        true

    }


    /**
     * 文档命令码5f
     * 提醒模式
     */
    fun setRemindMode(shake:Boolean,ring:Boolean,light:Boolean,otherAction:Boolean) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("setRemindMode Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        val remidMode = RemindMode(shake, ring, light, otherAction)
        // RemindMode.toSendCommand() returns a single Byte here, so it is wrapped in a one-element
        // array.
        sendData(SET_REMIND_MODE, false, false, byteArrayOf(remidMode.toSendCommand()))
        true
    }

    /**
     * 文档命令码 61
     * 设置手机系统语言
     */
    fun setLanguage(languageType: String) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("setLanguage Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // Language turns the language string into the payload bytes.
        val languageInfo = Language(languageType)
        sendData(SET_LANGUAGE, false, false, languageInfo.toSendCommand())
        true

    }
    /**
     * 设置心率监测
     */
    fun setHeartRateDetect(on_off: Boolean,
                           startHour: Int, startMinute: Int,
                           endHour: Int, endMinute: Int,
                           detectInterval: Int, realTimeReportSwitch: Boolean) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("setHeartRateDetect Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // The on/off flag, time window, interval and real-time report switch are packed by
        // HeartRateDetectSetting.
        val heartDete = HeartRateDetectSetting(on_off, startHour, startMinute, endHour, endMinute, detectInterval, realTimeReportSwitch)
        sendData(SET_HEART_RATE_DETECT, false, false, heartDete.toSendCommand())
        true
    }

    /**
     * 设置抬腕亮屏
     */
    fun setRaiseWristScreenOn(on_off: Boolean, startHour: Int,
                              startMinute: Int,
                              endHour: Int,
                              endMinute: Int) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("setRaiseWristScreenOn Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // The on/off flag and the start and end times are packed by RaiseWristScreenOnSetting.
        val raiDele = RaiseWristScreenOnSetting(on_off, startHour, startMinute, endHour, endMinute)
        sendData(SET_RAISE_WRIST_SCREEN_ON, false, false, raiDele.toSendCommand())
        true
    }

    /**
     * 找手环
     */
    fun setFindDevice() = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("setFindDevice Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // An empty payload is the whole command; the watch's reaction is not reported back through
        // this class.
        sendData(SET_FIND_DEVICE, false, false, byteArrayOf())
        true
    }
    /**
     * 设置APP消息推送数据
     */
    fun setAPPRemindInfo(infoType:Byte,infoContent:String) = if (!mIsGattConnect|| !mIsMTURequested) {
        LogUtil.e("setAPPRemindInfo Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // APPRemindInfo packs the type byte and the message text.
        val appInfo = APPRemindInfo(infoType, infoContent)

        sendData(SET_APP_REMIND_INFO, false, false, appInfo.toSendCommand())
        true
    }

    /**
     * 血压监测
     */
    fun setBloodPressureDetect(
        on_off: Boolean,
        startHour: Int, startMinute: Int,
        endHour: Int, endMinute: Int,
        detectInterval: Int, realTimeReportSwitch: Boolean
    ) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("setBloodPressureDetect Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // Same seven settings as the heart-rate detection, packed by BloodPressureDetectSetting.
        val bloodPressureDete = BloodPressureDetectSetting(
            on_off,
            startHour,
            startMinute,
            endHour,
            endMinute,
            detectInterval,
            realTimeReportSwitch
        )

        sendData(SET_BLOOD_PRESSURE_DETECT, false, false, bloodPressureDete.toSendCommand())
        true
    }

    /**
     * 设置勿扰模式
     */
    fun setDoNotDisturb(
        on_off: Boolean,
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int
    )=if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("setDoNotDisturb Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // DoNotDisturbSetting packs the switch and the quiet-time window.
        val doNotDis = DoNotDisturbSetting(on_off,
            startHour,startMinute,endHour,endMinute)
        sendData(SET_DO_NOT_DISTURB, false, false, doNotDis.toSendCommand())
        true
    }
    /**
     * 设置用户信息
     */
    fun setUserInfo(
        genderType: Byte,
        age: Int,
        height: Int,
        weight: Int
    ) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("setUserInfo Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // UserInfo packs the gender byte, age, height and weight.
        val userSet =UserInfo(genderType,age,height,weight)
        sendData(SET_USER_INFO, false, false, userSet.toSendCommand())
        true
    }
    /**
     * 设置喝水提醒
     */
    fun setDrinkRemind(
        on_off: Boolean,
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int,
        circleTime: Int,
        remindInterval: Long,
        remindTime:Int
    )=if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("setDrinkRemind Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // DrinkRemind packs the window, repeat settings, the Long interval and the remind time.
        val drindRem =DrinkRemind(on_off,
            startHour,
            startMinute,
            endHour,
            endMinute,
            circleTime,
            remindInterval,
            remindTime)
        sendData(SET_DRINK_REMIND, false, false, drindRem.toSendCommand())
        true
    }
    /**
     *  设置久坐提醒
     */
    fun setSedentaryRemind(
        on_off: Boolean,
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int,
        circleTime: Int,
        remindInterval: Long,
        remindTime:Int
    ) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("setSedentaryRemind Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // Same eight fields as setDrinkRemind, packed by SedentaryRemind instead.
        val sednRem =SedentaryRemind(on_off,
            startHour,
            startMinute,
            endHour,
            endMinute,
            circleTime,
            remindInterval,
            remindTime)
        sendData(SET_SEDENTARY_REMIND, false, false, sednRem.toSendCommand())
        true
    }
    /**
     * 设置手表版面
     */
    fun setWatchDeskTop(
        curDestTopStyleIndex: Int,
        curFontSize: Int,
        curFontStyleIndex:Int,
        curSelfPictureIndex: Int
    ) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("setWatchDeskTop Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // Only the four current-value fields come from the caller; the remaining four
        // WatchDeskTopSetting arguments are fixed at -1 on every call.
        val wathSet= WatchDeskTopSetting(curDestTopStyleIndex,curFontSize,curFontStyleIndex,curSelfPictureIndex,-1,-1,-1,-1)
        sendData(SET_WATCH_DESKTOP, false, false, wathSet.toSendCommand())
        true
    }

    /**
     * 设置血氧监测
     */
    fun setBloodOxygenDetect(
        on_off: Boolean,
        startHour: Int, startMinute: Int,
        endHour: Int, endMinute: Int,
        detectInterval: Int,
        realTimeReportSwitch: Boolean
    ) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("setBloodOxygenDetect Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        val bloodOxyDete = BloodOxygenDetectSetting(
            on_off,
            startHour,
            startMinute,
            endHour,
            endMinute,
            detectInterval,
            realTimeReportSwitch
        )
        // BloodOxygenDetectSetting packs the same switch, window, interval and real-time report
        // fields as the other detect settings.
        sendData(SET_BLOOD_OXYGEN_DETECT, false, false, bloodOxyDete.toSendCommand())
        true
    }
    /**
     * 恢复出厂设置
     */
    fun setRestoreFactory()= if(!mIsGattConnect || !mIsMTURequested){
        LogUtil.e("setRestoreFactory Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    }else{
        // Sent with an empty payload.
        sendData(SET_RESTORE_FACTORY, false, false, byteArrayOf())
        true
    }
    /**
     * 命令53 屏幕亮
     * status参数含义
     * 0 熄灭屏幕
     * 1 亮起屏幕
     */
    fun setScreenOn(status:Boolean) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("setScreenOn Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
        // Sends 0x01 for true and 0x00 for false; workReceiveData handles the same code when the
        // device reports its screen state.
        sendData(SET_NOTIFY_SCREEN_ON, false, false, byteArrayOf(if (status) 0x01 else 0x00))
        true
    }

    /**
     * 文档命令码 81
     * 设置闹钟
     * status 开关
     */
    fun setAlarmClock(index: Int,
                      circleMode: CircleMode,
                      hour:Int,
                      minute:Int,
                      status: Boolean,
                      remindMode: RemindMode,
                      remindDuration: Long) = if (!mIsGattConnect || !mIsMTURequested) {
        LogUtil.e("setAlarmClock Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
        false
    } else {
            // AlarmClock packs the slot index, repeat mode, time, switch, remind mode and
            // duration.
            val info = AlarmClock(index,circleMode,hour,minute,status,remindMode,remindDuration)
            sendData(SET_ALARM_CLOCK, false, false, info.toSendCommand())
            true
    }

    /**
     * 文件传输
     * 参数二：是否需要设备回复
     * 参数三：isContinueSend 中断后，是否需要继续发送
     */
    @Throws(InterruptedException::class)
    fun setFileTransport(filePath:String,isNeedResponse:Boolean,isContinueSend:Boolean):Boolean {
        // Blocking call: in resume mode it sleeps on the calling thread while waiting, hence the
        // declared InterruptedException.
        if((!mIsGattConnect || !mIsMTURequested)){
            LogUtil.e("setFileTransport Error: GattConnect is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
            return false;
        }else{
            if(!File(filePath).exists()){
                //判断pathname是否存在
                LogUtil.i("setFileTransport Error: setFileTransport: filePath[$filePath] not exists!")
                return false;
            }
            var sendContent = mutableListOf<Byte>()
            // The file is read here only to learn its length; the content is read again where it
            // is sent.
            val fileContentSize = File(filePath).readBytes().size
            var ischeckNext :Boolean = false
            var fileName:String?
            val lastIndex:Int = filePath.lastIndexOf('/')
            // The name is the text after the last '/'. "/data/a.bin" gives "a.bin", while "a.bin"
            // (no slash) or "/data/" (trailing slash) gives null, and the call then returns false.
            if(lastIndex==-1||(filePath.length<=(lastIndex+1))){
                fileName = null
            }else{
                fileName =filePath.substring(lastIndex+1)
            }
            if(fileName==null){
                LogUtil.i("Error: setFileTransport: filePath[$filePath] is wrong!")
                return false
            }else{
                LogUtil.i("setFileTransport: fileContentSize is $fileContentSize, fileName is $fileName")
            }
            // Resume mode asks the device which packet it last received and lets the reply
            // callback build and send the remainder. This method then polls ischeckNext, which
            // only the callback's success path sets, up to 100 times with a 30 ms sleep each,
            // about 3 s in all. True means the remainder was handed to sendDataTruly.
            if(isContinueSend){//断点续传
                var retryTime = 0
                getContinueSendInfo(SET_FILE_TRANSPORT,{
                    continueSendInfo,_->
                    val curFileName = fileName ?: return@getContinueSendInfo
                    val continueSendInfoModel = continueSendInfo as? ContinueSendInfoModel
                    if(continueSendInfoModel!=null){
                        val curDataPacketIndex = continueSendInfoModel.lastReceivedPackageIndex;
                        //for debug
                        LogUtil.i("curDataPacketIndex is $curDataPacketIndex")
                        // Only a positive index resumes. Zero or below ends the callback without
                        // sending, which leaves ischeckNext false, so the caller times out and
                        // returns false.
                        if(curDataPacketIndex>0){
                            val fileType:Byte = FileModel(curFileName).toFileType()
                            // A result of -1 means the index points into the header or past the
                            // end of the file; that also ends the callback without sending.
                            val fileStartIndex:Int = getFileStartIndex(curDataPacketIndex, fileType, fileContentSize, curFileName)
                            if(fileStartIndex == -1){
                                //for debug
                                LogUtil.e("Error: setFileTransport: fileStartIndex error!! we use getFileStartIndex incorrect!!fileName is $curFileName")
                                return@getContinueSendInfo;
                            }

                            // The resumed payload repeats the full header (type, name length,
                            // 3-byte total size, UTF-8 name), still stating the whole file size,
                            // followed only by the bytes from fileStartIndex to the end.
                            sendContent.add(fileType)
                            //文件长度转换为3字节
                            val lenBytes= DataTransformUtil.toByteArray(fileContentSize.toLong(),3);
                            //文件名称的长度
                            sendContent.add(curFileName.toByteArray(Charsets.UTF_8).size.toByte())
                            sendContent.addAll(lenBytes.toMutableList())
                            // The length byte is the UTF-8 byte count of the name.
                            sendContent.addAll(curFileName.toByteArray(Charsets.UTF_8).toMutableList());
                            // subList(fileStartIndex, fileContentSize) selects the tail, which
                            // addAll copies into the payload. getFileStartIndex keeps the start
                            // within 0..fileContentSize, so a start equal to the size sends an
                            // empty tail.
                            sendContent.addAll(File(filePath).readBytes().toMutableList().subList(fileStartIndex,fileContentSize));
                            //直接进入我们常规的发送
                            sendDataTruly(SendDataModel(SET_FILE_TRANSPORT, false,
                                isNeedResponse, sendContent.toByteArray()))
                            // sendDataTruly received its own array from toByteArray(), so clearing
                            // the list afterwards does not change what is sent.
                            sendContent.clear();
                            // Written from the reply callback and read by the polling loop below;
                            // this is the only place the resume path marks success.
                            ischeckNext = true
                        }else{
                            //for debug
                            LogUtil.e("Error: setFileTransport: we do not check have download finish, do not know isBreakSync,  so we do not support breakpoint continuation")
                            return@getContinueSendInfo;
                        }
                    }else{
                        LogUtil.e("Error: setFileTransport: we have error in get getContinueSendInfo ")
                        return@getContinueSendInfo;
                    }
                });
                //等待getContinueSendInfo回调
                while(!ischeckNext){
                    // The counter doubles as the timeout flag: reaching 100 means the callback
                    // never signalled, whatever the reason.
                    if(retryTime>=100){
                        break
                    }
                    else {
                        Thread.sleep(30);
                        retryTime++;
                        //for debug
                        LogUtil.i("setFileTransport: wait for isGetContinueSendInfo, retryTimes is $retryTime")
                    }
                }
                if(retryTime>=100){
                    LogUtil.e("Error: setFileTransport: we do not receive the remote's response of ContinueSendInfo, now stop send data")
                    return false
                }else{
                    return true;
                }
            }else{
                // Without resume, the whole file is sent in one call and true is returned as soon
                // as it is handed over.
                sendFileFromStart(filePath, isNeedResponse)
                return true
            }
        }
    }
    /**
     * sendFileFromStart() is a part function of setFileTransport()
     * 1,to support a simple way to transfer a file
     * 2,In the top function of  setFileTransport(), when it does not need to consider "Breakpoint continuous transmission",
     *      we will execute this function to finish!
     */
    fun sendFileFromStart(filePath:String,isNeedResponse:Boolean) {
        // Makes no connection check of its own, unlike setFileTransport, so callers reaching it
        // directly must check the connection first.
        if (!File(filePath).exists()) {
            //判断pathname是否存在
            LogUtil.i("Error: sendFileFromStart: filePath[$filePath] not exists!")
            return;
        }
        val sendContent = mutableListOf<Byte>()
        val fileContent = File(filePath).readBytes()
        val fileContentSize = fileContent.size
        val lastIndex = filePath.lastIndexOf('/')
        val fileName = if (lastIndex == -1 || (filePath.length <= (lastIndex + 1))) {
            null
        } else {
            filePath.substring(lastIndex + 1)
        }
        if (fileName == null) {
            LogUtil.i("Error: sendFileFromStart: filePath[$filePath] is wrong!")
            return
        }
        LogUtil.i("sendFileFromStart: fileContentSize is $fileContentSize, fileName is $fileName")
        // The shared mHugeDataModel in BaseBleDevice is reset and tagged with SET_FILE_TRANSPORT
        // before the payload is built; the resume path does not do this reset.
        BaseBleDevice.mHugeDataModel.reset()
        BaseBleDevice.mHugeDataModel.funcCode = SET_FILE_TRANSPORT
        LogUtil.i("sendFileFromStart: Now send data from start!!")
        val fileType = FileModel(fileName).toFileType()
        // Header layout: one file-type byte from FileModel, one byte holding the UTF-8 length of
        // the name, the size in 3 bytes, then the name and the content. "a.bin" with 1000 bytes
        // gives a 10-byte header (1 + 1 + 3 + 5) and a 1010-byte payload, the same headerSize
        // getFileStartIndex assumes.
        sendContent.add(fileType)
        //文件名称的长度
        sendContent.add(fileName.toByteArray(Charsets.UTF_8).size.toByte());
        //文件长度转换为3字节
        val lenBytes = DataTransformUtil.toByteArray(fileContentSize.toLong(),3);
        sendContent.addAll(lenBytes.toMutableList())
        sendContent.addAll(fileName.toByteArray(Charsets.UTF_8).toMutableList());
        sendContent.addAll(File(filePath).readBytes().toMutableList());
        LogUtil.i("sendFileFromStart: sendContent size is ${sendContent.size}")
        //直接进入我们常规的发送
        sendDataTruly(
            SendDataModel(
                SET_FILE_TRANSPORT, false,
                isNeedResponse, sendContent.toByteArray()
            )
        )
        sendContent.clear();
    }
    /**
     * 设置背景图片 命令码 71
     */
    @Throws(InterruptedException::class)
    fun setBackgroundPicture(filePath:String,horizontalPixel:Long,verticalPixel:Long,
                             pictureFormatType:Byte,isNeedResponse:Boolean,isContinueSend:Boolean):Boolean {
        // Same guard as the other requests; this method also blocks in resume mode.
        if(((!mIsGattConnect || !mIsMTURequested))){
            LogUtil.e("setBackgroundPicture  is ${mIsGattConnect}, DescriptorWriteStatus is ${mIsMTURequested}")
            return false;
        }else{
            if(!File(filePath).exists()){
                //判断pathname是否存在
                LogUtil.i("Error: setBackgroundPicture: filePath[$filePath] is wrong!");
                return false;
            }

            var sendContent = mutableListOf<Byte>()

            val fileContentSize = File(filePath).readBytes().size
            var ischeckNext:Boolean = false
            LogUtil.i("setBackgroundPicture: fileContentSize is $fileContentSize")
            // Same resume scheme as setFileTransport: the callback works out where to continue,
            // rebuilds the picture header and sends the tail, while this method waits up to 100 ×
            // 30 ms for it.
            if(isContinueSend){
                var retryTime = 0
                getContinueSendInfo(SET_BACKGROUND_PICTURE,{
                    continueSendInfo,_->
                    val continueSendInfoModel = continueSendInfo as? ContinueSendInfoModel
                    if(continueSendInfoModel!=null){
                        val curDataPacketIndex = continueSendInfoModel.lastReceivedPackageIndex;
                        //for debug
                        LogUtil.i("curDataPacketIndex is $curDataPacketIndex")
                        if(curDataPacketIndex>0){
                            // Device packet indexes are 1-based, and each earlier packet is
                            // counted as BIG_DATA_MAX_PACKET_LEN - 8 bytes, the first 8 of which
                            // were the header. Index 3 starts at 2 × (BIG_DATA_MAX_PACKET_LEN - 8) - 8.
                            val fileStartIndex:Int = ((curDataPacketIndex-1)*(BIG_DATA_MAX_PACKET_LEN-8)-8).coerceAtLeast(0);
                            // Only a start past the end is rejected; a start equal to the size
                            // sends just the header with an empty tail. Index 1 gives -8, which is
                            // raised to 0, so the whole picture is resent.
                            if(fileStartIndex>fileContentSize){
                                //for debug
                                LogUtil.e("Error: setBackgroundPicture: fileStartIndex  is out of file range!!")
                                return@getContinueSendInfo;
                            }

                            // Header: width and height as 2 bytes each, one format byte, then the
                            // 3-byte file size. That is 2 + 2 + 1 + 3 = 8 bytes, the 8 subtracted
                            // in the start-index formula above.
                            sendContent.addAll(DataTransformUtil.toByteArray(horizontalPixel,2).toMutableList())
                            sendContent.addAll(DataTransformUtil.toByteArray(verticalPixel,2).toMutableList())
                            sendContent.add(pictureFormatType);
                            sendContent.addAll(DataTransformUtil.toByteArray(fileContentSize.toLong(),3).toMutableList());
                            sendContent.addAll(File(filePath).readBytes().toMutableList().subList(fileStartIndex,fileContentSize));
                            sendDataTruly(SendDataModel(SET_BACKGROUND_PICTURE,false,
                                isNeedResponse, sendContent.toByteArray()))
                            sendContent.clear();
                            ischeckNext = true
                        }else{
                            //for debug
                            LogUtil.e("Error: setBackgroundPicture: we do not check have download finish, do not know isBreakSync,  so we do not support breakpoint continuation")
                            return@getContinueSendInfo;
                        }
                    }else{
                        LogUtil.e("Error: setBackgroundPicture: we have error in get getContinueSendInfo ")
                        return@getContinueSendInfo;
                    }
                });
                while(!ischeckNext){
                    if(retryTime>=100){
                        break
                    }
                    else {
                        Thread.sleep(30);
                        retryTime++;
                        //for debug
                        LogUtil.i("SetBackgroundPicture: wait for isGetContinueSendInfo, retryTimes is $retryTime")
                    }
                }
                if(retryTime>=100){
                    LogUtil.e("Error: setBackgroundPicture: we do not receive the remote's response of ContinueSendInfo, now stop send data")
                    return false
                }else{
                    return true;
                }
            }else{
                // Without resume, the picture is sent from byte 0 and true is returned once it is
                // handed over.
                sendPictureFromStart(filePath,horizontalPixel,verticalPixel,pictureFormatType,isNeedResponse);
                return true
            }
        }
    }
    /**
     * sendPictureFromStart() is a part function of setBackgroundPicture()
     * to transfer a picture from the start
     */
    fun sendPictureFromStart(
        filePath: String,
        horizontalPixel: Long,
        verticalPixel: Long,
        pictureFormatType: Byte,
        isNeedResponse: Boolean
    ) {
        // Makes no connection check of its own; setBackgroundPicture makes it before calling here.
        if (!File(filePath).exists()) {
            //判断pathname是否存在
            LogUtil.i("Error: sendPictureFromStart: filePath[$filePath] is wrong!")
            return
        }
        val sendContent = mutableListOf<Byte>()
        val fileContent = File(filePath).readBytes()
        val fileContentSize = fileContent.size
        LogUtil.i("sendPictureFromStart setBackgroundPicture: fileContentSize is $fileContentSize")
        // Like sendFileFromStart, it resets the shared mHugeDataModel and tags it with
        // SET_BACKGROUND_PICTURE before sending.
        BaseBleDevice.mHugeDataModel.reset()
        BaseBleDevice.mHugeDataModel.funcCode = SET_BACKGROUND_PICTURE
        LogUtil.i("SetBackgroundPicture: Now send data from start!!")
        // A 5000-byte image gives the 8-byte header plus 5000 content bytes, a 5008-byte payload.
        sendContent.addAll(DataTransformUtil.toByteArray(horizontalPixel, 2).toMutableList())
        sendContent.addAll(DataTransformUtil.toByteArray(verticalPixel, 2).toMutableList())
        sendContent.add(pictureFormatType)
        sendContent.addAll(DataTransformUtil.toByteArray(fileContentSize.toLong(), 3).toMutableList());
        sendContent.addAll(File(filePath).readBytes().toMutableList())
        LogUtil.i("SetBackgroundPicture: sendContent size is ${sendContent.size}")
        sendDataTruly(
            SendDataModel(
                SET_BACKGROUND_PICTURE, false,
                isNeedResponse, sendContent.toByteArray()
            )
        )
        sendContent.clear();
    }

    /**
     * Where a resumed file transfer goes on in the file: the device holds packets before
     * dataPacketIndex (1-based, BIG_DATA_MAX_PACKET_LEN - 8 bytes each), of which the header (file
     * type, name length, 3-byte size, the UTF-8 name) comes first; -1 when that lies outside the file.
     */
    private fun getFileStartIndex(dataPacketIndex: Int, fileType: Byte, fileContentSize: Int, fileName: String): Int {
        // For "a.bin" the header is 1 + 1 + 3 + 5 = 10 bytes. Index 1 gives -10 and therefore -1,
        // which is why callers only pass indexes above 0 and still check for -1. fileType only
        // appears in the log line.
        val headerSize = 1 + 1 + 3 + fileName.toByteArray(Charsets.UTF_8).size
        val fileStartIndex = (dataPacketIndex - 1) * (BIG_DATA_MAX_PACKET_LEN - 8) - headerSize
        LogUtil.i("getFileStartIndex: file type $fileType, header $headerSize bytes, start $fileStartIndex")
        // A start exactly at the file size is allowed and means no content is left to send.
        return if (fileStartIndex < 0 || fileStartIndex > fileContentSize) -1 else fileStartIndex
    }

    // 连接BLE设备
    fun connect() = connectBleDevice()
    /**
     * Logs, then forwards the requested size to setAttMTUSize in BaseBleDevice. The guarded
     * requests above refuse to send while mIsMTURequested is false.
     */
    fun setAttMTU(attMtu: Int) {

        LogUtil.i("设置mtu")
        setAttMTUSize(attMtu)
    }

    /**
     * Hands the listener to the base class. The notifications in workReceiveData go to
     * mOnStatusChangeListener through safe calls, so they are dropped while it is null.
     */
    fun setOnStatusChangeListener(onStatusChangeListener: OnStatusChangeListener) {
        setOnStatusBLEChangeListener(onStatusChangeListener)
    }

}
