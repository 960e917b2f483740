/*
 * Drives a watch over an SPP link on top of BaseSppDevice. Most public methods return false unless
 * mIsSocketConnected and mIsMTUSet are both true. Otherwise they pack their arguments behind a
 * one-byte function code and pass them to sendData or sendDataTruly. A getter first parks its
 * reply callback, either in a field here or through a model companion's expectReply, and
 * workReceiveData later routes the frame with the same code to it. Multi-packet replies are cut
 * into frames by workLongData and workFrameData, and each frame becomes a model. Files and
 * pictures go out whole, after a blocking resume handshake, or raw through fastSendFile.
 */
package com.obrevo.protocol.spp.spec

import android.content.Context

import com.obrevo.protocol.event.OnSppStatusChangeListener
import com.obrevo.protocol.model.APPRemindInfo
import com.obrevo.protocol.model.AlarmClock
import com.obrevo.protocol.model.AppRemindInfoModel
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
import com.obrevo.protocol.utils.FileTransfer
import com.obrevo.protocol.utils.LogUtil
import com.obrevo.protocol.utils.Md5Util

import java.io.File
import java.io.FileInputStream

import kotlin.jvm.internal.Ref

import mifi.logging.AppContext

import brarato.BaseSppDevice
import brarato.BackgroundPictureContinueSender
import brarato.FileTransportContinueSender

/**
 * The nullable address and the context go unchanged to BaseSppDevice. The connection flags, send
 * helpers, output streams, continue-send fields and listener used below are not declared in this
 * class.
 */
class DeviceSppWatch(address : String?, mContext: Context) : BaseSppDevice(address, mContext) {


    /**
     * Function codes are single bytes, and every value below is distinct. The when in
     * workReceiveData relies on that, because a repeated value would make the later branch
     * unreachable. Values above 0x7F need toByte() because Kotlin's Byte is signed, so
     * 0x81.toByte() is -127 and 0x92.toByte() is -110. SET_APP_REMIND_INFO, SET_NOTIFY_SCREEN_ON,
     * SET_FILE_TRANSPORT, SET_BACKGROUND_PICTURE and GET_CONTINUE_SEND_INFO are matched on receipt
     * as well as sent.
     */
    companion object{
        /**************** spp使用的固定功能码  **************************************/
        private const val GET_FEATURE: Byte = 0x30                          // Get device feature.
        private const val GET_MODEL: Byte = 0x31                            // Get device model.
        private const val GET_VERSION: Byte = 0x32                          // Get device version.
        private const val GET_BATTERY: Byte = 0x33                          // Get device battery.
        private const val GET_STEP: Byte = 0x34                             // Get device step data.
        private const val GET_SPORT: Byte = 0x35                            // Get device sport data.
        private const val GET_HEART_RATE: Byte = 0x36                       // Get device heart rate data.
        private const val GET_SETTING_DATA: Byte = 0x37                     // Get device setting data.
        private const val GET_SLEEP: Byte = 0x38                            // Get device sleep data.
        private const val GET_BLOOD_PRESSURE: Byte = 0x39                   // Get device blood pressure data.
        private const val GET_BLOOD_OXYGEN: Byte = 0x3A                     // Get device blood oxygen data.
        private const val GET_WATCH_DESKTOP_SETTING_FEATURE: Byte = 0x3B    // Get watch desktop setting.
        /**
         * Outgoing, this code carries the function code of the transfer to resume. Incoming, an
         * empty payload under it is the peer asking this side the same question.
         */
        private const val GET_CONTINUE_SEND_INFO: Byte = 0x3C               // 客户端A作为数据发送端时,接收对端的上次指令所需发送的数据包中的哪个包没有送达对端，需要再次接收
        private const val GET_CONTACTOR_INFO: Byte = 0x3D                   // to ask device for all the local contactors

        private const val SET_FIND_DEVICE: Byte = 0x64           // Set find device.
        private const val SET_RAISE_WRIST_SCREEN_ON: Byte =
            0x63                      // Set raise wrist screen on.
        private const val SET_HEART_RATE_DETECT:
        Byte = 0x62                          // Set heart rate detect.
        private const val SET_LANGUAGE: Byte =
            0x61                                    // Set language.
        private const val SET_TIME: Byte =
            0x60                                        // Set time.
        private const val SET_REMIND_MODE: Byte =
            0x5F                                 // Set remind mode.
        private const val SET_GESTURE_SWITCH: Byte =
            0x5E                                // Set gesture switch.
        private const val SET_UNIT: Byte =
            0x5D                                        // Set unit.
        private const val SET_SPORT_TARGET: Byte =
            0x5C                                 // Set sport target.
        private const val SET_WEATHER: Byte =
            0x5B                                      // Set weather.
        private const val SET_METEOROLOGY: Byte =
            0x5A                                  // Set meteorology.
        private const val SET_FEMALE_PHYSIOLOGICAL_CYCLE: Byte =
            0x59                // Set female physiological cycle.
        private const val SET_ADD_CONTACTOR: Byte =
            0x57                                // 87.增加联系人
        private const val SET_DELETE_CONTACTOR: Byte =
            0x58                             // 88.删除联系人
        private const val SET_NOTIFY_SCREEN_ON: Byte =
            0x53                            // Set device screen on or off.
        private const val SET_BACKGROUND_PICTURE: Byte =
            0x71                           // Set device background picture.
        private const val SET_FILE_TRANSPORT: Byte =
            0x70                                // Set device file transport.
        private const val SET_ALARM_CLOCK: Byte =
            0x81.toByte()                                 // Set device alarm clock.
        private const val SET_APP_REMIND_INFO: Byte =
            0x65                             // Set device app remind info.
        private const val SET_BLOOD_PRESSURE_DETECT: Byte = 0x66          // Set blood pressure detect.
        private const val SET_BLOOD_OXYGEN_DETECT: Byte = 0x6D            // Set blood oxygen detect.
        private const val SET_DO_NOT_DISTURB: Byte = 0x68                 // Set do not disturb.
        private const val SET_USER_INFO: Byte =
            0x69                                   // Set user information.
        private const val SET_SEDENTARY_REMIND: Byte = 0x6B               // Set sedentary remind.
        private const val SET_DRINK_REMIND: Byte =
            0x6A                               // Set drink remind.
        private const val SET_WATCH_DESKTOP: Byte =
            0x6C                               // Set watch desktop.
        private const val SET_RESTORE_FACTORY: Byte = 0x6E           // Set software restore factory.

        /**
         * An incoming file payload starts with a 6-byte header: one byte of file type, one byte of
         * name length and four bytes of content length. The name follows, then the content.
         * sendFileFromStart writes the fields in this same order.
         */
        private const val FILE_NAME_SIZE_LENGTH = 1
        private const val FILE_TYPE_SIZE_LENGTH = 1
        private const val FILE_SIZE_LENGTH = 4
        private const val FILE_HEAD_SIZE = FILE_NAME_SIZE_LENGTH + FILE_TYPE_SIZE_LENGTH + FILE_SIZE_LENGTH
        //--------------------------------------实时上报数据--------------------------------------
        private const val NOTIFY_COMMAND_EXECUTE_RESULT: Byte = 0x92.toByte()    // Receive command execute result.
        private const val NOTIFY_REALTIME_REPORT_HEART_RATE:
                Byte = 0x91.toByte()       // Receive realtime report heart rate.
        private const val NOTIFY_REALTIME_REPORT_BLOOD_PRESSURE:
                Byte = 0x90.toByte()    // Receive realtime report blood pressure.
        private const val NOTIFY_REALTIME_REPORT_BLOOD_OXYGEN:
                Byte = 0x95.toByte()      // Receive realtime report blood oxygen.

        //--------------------------------------监听来及去电--------------------------------------
        private const val NOTIFY_FIND_PHONE: Byte = 0x93.toByte()      // Receive find phone.
        /**
         * These four codes sit in the setter range but are only matched on receipt. Their payload
         * is never read, so any bytes sent with them are ignored.
         */
        private const val NOTIFY_CLOSE_FIND_PHONE: Byte = 0x54                   // Receive close find phone.
        private const val NOTIFY_TAKE_PHOTO: Byte = 0x55                         // Receive take photo.
        private const val NOTIFY_EXIT_TAKE_PHOTO: Byte = 0x56                    // Receive exit take photo.

        private const val NOTIFY_DIAL: Byte = 0x94.toByte()            // Receive dial.
        private const val NOTIFY_CALL_IN_REJECT: Byte = 0x67                     // Receive call in reject.

    }

    /**
     * One-shot reply callbacks for the simple getters. Each getter stores its callback here, and
     * workReceiveData calls it once and sets the field back to null. A second request sent before
     * the first reply arrives therefore replaces the earlier callback, and only the latest one
     * hears the reply.
     */
    private var mFeatureMethod: ((FeatureSupportModel) -> Unit)? = null
    private var mModelMethod: ((String) -> Unit)? = null
    private var mVersionMethod: ((String) -> Unit)? = null
    private var mBatteryMethod: ((Int) -> Unit)? = null
    /**
     * Unlike the fields above, this callback stays registered after use. Every well-formed
     * incoming file payload reaches it as the file type byte, the decoded name and the content
     * bytes.
     */
    private var mReportFileMethod: ((Byte, String, ByteArray) -> Unit)? = null


    /**
     * Builds the whole file payload in memory and sends it as one SET_FILE_TRANSPORT SendDataModel
     * through sendDataTruly. Unlike most public senders here, it does not check mIsSocketConnected
     * or mIsMTUSet. A missing file or a path without a usable name only logs and returns, and the
     * caller gets no signal of the failure.
     */
    fun sendFileFromStart(filePath: String, isNeedResponse: Boolean) {

        if (File(filePath).exists().not()) {
            LogUtil.i("Error: sendFileFromStart: filePath[$filePath] not exists!")
            return
        }

        val sendContent = arrayListOf<Byte>()

        // The file is read in full here just to learn its length, and read again further down for
        // the content. The whole file is held as a ByteArray and then again as boxed Bytes in
        // sendContent.
        val fileContentSize = AppContext.readBytes(File(filePath)).size

        // The name is the text after the last slash. For "/data/a.bin", lastIndexOf gives 5, the
        // pre-increment makes it 6, 11 > 6 holds, and the name is "a.bin". A path with no slash
        // (-1) or one ending in a slash ("dir/" gives 4, which is not below length 4) yields null.
        // The increment runs only when a slash was found, because && short-circuits.
        var indexOperator = filePath.lastIndexOf('/')
        val fileName = if (indexOperator != -1 && filePath.length > ++indexOperator) filePath.substring(
            indexOperator
        ) else {
            null
        }

        if (fileName == null) {
            LogUtil.i("Error: sendFileFromStart: filePath[$filePath] is wrong!")
            return
        }

        LogUtil.i("sendFileFromStart: fileContentSize is " + fileContentSize + ", fileName is " + fileName)

        // The shared mHugeDataModel is reset and tagged with this function code before the payload
        // is built. sendPictureFromStart opens with the same two calls but its own code.
        mHugeDataModel.reset()
        mHugeDataModel.funcCode = SET_FILE_TRANSPORT

        LogUtil.i("sendFileFromStart: Now send data from start!!")
        // Payload order is: file type byte from FileModel, name length, 4-byte content length from
        // DataTransformUtil, name bytes, then content. This matches the FILE_HEAD_SIZE layout
        // parsed in workReceiveData. For a 1024-byte file named "a.bin" the payload is 6 + 5 +
        // 1024 = 1035 bytes.
        sendContent.add(
            FileModel(fileName).toFileType()
        )

        // The length counts encoded bytes rather than characters, because String.toByteArray
        // encodes as UTF-8. The name is encoded the same way when its bytes are appended below, so
        // the two agree.
        sendContent.add(fileName.toByteArray().size.toByte())

        sendContent.addAll(DataTransformUtil.toByteArray(fileContentSize.toLong(), FILE_SIZE_LENGTH).toList())

        sendContent.addAll(fileName.toByteArray().toList())

        sendContent.addAll(AppContext.readBytes(File(filePath)).toList())

        LogUtil.i("sendFileFromStart: sendContent size is " + sendContent.size)

        // The payload goes out through sendDataTruly as one SendDataModel. The short commands
        // further down use sendData instead. isNeedResponse is forwarded exactly as the caller
        // gave it.
        val sendData = SendDataModel(SET_FILE_TRANSPORT, false, isNeedResponse, sendContent.toByteArray())

        sendDataTruly(sendData)

        sendContent.clear()

    }


    /**
     * Sends a picture in one payload: 2-byte horizontal pixels, 2-byte vertical pixels, 1 format
     * byte, 3-byte content length, then the file bytes, so the header is 8 bytes. Like
     * sendFileFromStart, it skips the connection and MTU check. The 3-byte length holds at most
     * 16,777,215. A 115,200-byte image fits and gives a 115,208-byte payload.
     */
    fun sendPictureFromStart(
        filePath: String,
        horizontalPixel: Long,
        verticalPixel: Long,
        pictureFormatType: Byte,
        isNeedResponse: Boolean,
    ) {

        if (File(filePath).exists().not()) {
            LogUtil.i("Error: sendPictureFromStart: filePath[$filePath] is wrong!")
            return
        }

        val sendContent = arrayListOf<Byte>()

        val fileContentSize = AppContext.readBytes(File(filePath)).size

        LogUtil.i("setBackgroundPicture: fileContentSize is $fileContentSize")

        mHugeDataModel.reset()
        mHugeDataModel.funcCode = SET_BACKGROUND_PICTURE

        LogUtil.i("SetBackgroundPicture: Now send data from start!!")

        sendContent.addAll(DataTransformUtil.toByteArray(horizontalPixel, 2).toList())
        sendContent.addAll(DataTransformUtil.toByteArray(verticalPixel, 2).toList())
        sendContent.add(pictureFormatType)
        sendContent.addAll(DataTransformUtil.toByteArray(fileContentSize.toLong(), 3).toList())

        sendContent.addAll(AppContext.readBytes(File(filePath)).toList())

        LogUtil.i("SetBackgroundPicture: sendContent size is " + sendContent.size)

        val sendData = SendDataModel(
            SET_BACKGROUND_PICTURE,
            false,
            isNeedResponse,
            sendContent.toByteArray()
        )

        sendDataTruly(sendData)

        sendContent.clear()
    }


    /**
     * Concatenates the toSendCommand bytes of each contact, in list order, into one
     * SET_ADD_CONTACTOR payload with no count or separator added here. An empty list still sends
     * the command with an empty payload and returns true. False comes only from the readiness
     * check.
     */
    fun addContactor(contactorList: List<Contactor>): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        val sendContent = arrayListOf<Byte>()
        val size = contactorList.size
        for (i in 0 until size) {
            sendContent.addAll(contactorList[i].toSendCommand().asIterable())
        }
        sendData(SET_ADD_CONTACTOR, false, false, sendContent.toByteArray())
        sendContent.clear()
        return true
    }

    /**
     * The number is sent as its UTF-8 bytes with no length prefix, so the whole payload is the
     * number. An empty string sends an empty payload.
     */
    fun deleteContactor(phoneNumber:String): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        val sendContent = phoneNumber.toByteArray()
        sendData(SET_DELETE_CONTACTOR, false, false, sendContent)
        return true
    }


    /**
     * Writes straight to the socket stream instead of through sendData: the file-info command
     * first, then the raw file in reads of up to 990 bytes. Returns true once the file is written.
     * An exception while reading or writing is printed and makes the result false.
     */
    fun fastSendFile(filePath: String): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }

        if (File(filePath).exists().not()) {
            LogUtil.i("Error: sendFileFast: filePath[$filePath] not exists!")
            return false
        }

        // Size, the fixed type 0xFF, MD5 and name are set on FileTransfer before
        // toSendFileInfoCommand builds the header bytes that are written first. A null result
        // aborts before the file is opened for streaming.
        val fileTransfer = FileTransfer()

        val file =  File(filePath)

        fileTransfer.fileSize = file.length()

        fileTransfer.fileType = 0xFF.toByte()

        // Computing the MD5 needs one more full pass over the file before any byte is written to
        // the stream.
        fileTransfer.md5 = Md5Util.getMd5(file)
        fileTransfer.fileName = file.name

        LogUtil.i("fileName is ${fileTransfer.fileName}" + ", fileType is ${fileTransfer.fileType},"
        + "fileTransfer.md5 is ${fileTransfer.md5}" + ", fileSize is ${fileTransfer.fileSize}")

        val fileInfoFlag = fileTransfer.toSendFileInfoCommand()

        if (fileInfoFlag == null) {
            LogUtil.e("fileInfoFlag is null, please check again!")
            return false
        }

        var inStream: FileInputStream? = null
        try {
            inStream = FileInputStream(filePath)
            val temp = ByteArray(990)  //设置每次传送的单元
            var compareSize: Long = 0 //控制读取的数量
            var progress: Long

            // mIsDevice selects the server stream. In client mode, mLastSendTimeStamp is stamped
            // both before the first write and after the flush. If the chosen stream is null, the
            // ?. calls skip every write and flush, and the method still returns true.
            val outputStream = if (mIsDevice) {
                serverOutStream
            } else {
                mLastSendTimeStamp = System.currentTimeMillis()
                clientOutStream
            }

            outputStream?.write(fileInfoFlag, 0, fileInfoFlag.size)
            // FileInputStream.read may return fewer than 990 bytes, so len decides each write. A
            // 2000-byte file typically goes out as 990, 990 and 20 bytes. An empty file returns -1
            // at once, so only the header is written and the progress division by a fileSize of 0
            // is never reached.
            var len = inStream.read(temp)
            while (len != -1) {
                outputStream?.write(temp, 0, len)
                compareSize += len
                progress = 100 * compareSize / fileTransfer.fileSize

                len = inStream.read(temp)
            }

            LogUtil.i("\u6587\u4ef6\u53d1\u9001\u5b8c\u6bd5")

            outputStream?.flush()
            if(mIsDevice.not())
                mLastSendTimeStamp = System.currentTimeMillis()
        } catch (e: Exception) {
            // Any exception from opening, reading or writing is printed and the method returns
            // false. finally still closes the input stream. Bytes already written to the socket
            // stay written.
            e.printStackTrace()
            return false
        } finally {
            inStream?.close()
        }

        return true
    }







    /**
     * Parks batteryMethod, then sends an empty GET_BATTERY request. The reply is used only when it
     * is exactly one byte. A reply of another size leaves the callback in place for a later reply.
     */
    fun getBatteryInfo(batteryMethod: (Int) -> Unit): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        mBatteryMethod = batteryMethod

        sendData(GET_BATTERY, false, false, byteArrayOf())
        return true
    }


    /**
     * Sends eight bytes: start year, month, day, hour, then end year, month, day, hour. toByte
     * keeps only the low 8 bits of each, so 24 goes out as 0x18 while 2024 would go out as 0xE8.
     * The callback is registered through BloodOxygenModel.expectReply, the same companion that
     * workReceiveData hands to workLongData for GET_BLOOD_OXYGEN.
     */
    fun getBloodOxygenInfo(
        startYear: Int,
        startMonth: Int,
        startDay: Int,
        startHour: Int,
        endYear: Int,
        endMonth: Int,
        endDay: Int,
        endHour: Int,
        bloodOxygenMethod: (BloodOxygenModel, Boolean) -> Unit,
    ): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        BloodOxygenModel.expectReply(bloodOxygenMethod)
        sendData(
            GET_BLOOD_OXYGEN, false, false, byteArrayOf(
                startYear.toByte(), startMonth.toByte(), startDay.toByte(), startHour.toByte(),
                endYear.toByte(), endMonth.toByte(), endDay.toByte(), endHour.toByte()
            )
        )
        return true
    }


    /**
     * Same eight-byte window as getBloodOxygenInfo, with the same low-8-bit truncation. The reply
     * under GET_BLOOD_PRESSURE is decoded frame by frame through BloodPressureModel.Companion.
     */
    fun getBloodPressureInfo(
        startYear: Int,
        startMonth: Int,
        startDay: Int,
        startHour: Int,
        endYear: Int,
        endMonth: Int,
        endDay: Int,
        endHour: Int,
        bloodPressureMethod: (BloodPressureModel, Boolean) -> Unit,
    ): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        BloodPressureModel.expectReply(bloodPressureMethod)
        sendData(
            GET_BLOOD_PRESSURE, false, false, byteArrayOf(
                startYear.toByte(), startMonth.toByte(), startDay.toByte(), startHour.toByte(),
                endYear.toByte(), endMonth.toByte(), endDay.toByte(), endHour.toByte()
            )
        )
        return true
    }


    /**
     * Sends an empty request. The contact list comes back as long data under GET_CONTACTOR_INFO
     * and is decoded through ContactorModel.Companion, with one callback call per completed frame.
     */
    fun getContactorInfo(contactorInfoMethod: (ContactorModel, Boolean) -> Unit): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        ContactorModel.expectReply(contactorInfoMethod)

        sendData(GET_CONTACTOR_INFO, false, false, byteArrayOf())
        return true
    }


    /**
     * Asks the peer how far an earlier transfer with functionCode got. The peer's non-empty reply
     * under GET_CONTINUE_SEND_INFO is decoded as long data through ContinueSendInfoModel.
     * setBackgroundPicture and setFileTransport pass their continue-sender objects here as the
     * callback.
     */
    fun getContinueSendInfo(functionCode:Byte, continueSendInfoMethod: (ContinueSendInfoModel, Boolean) -> Unit): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        ContinueSendInfoModel.expectReply(continueSendInfoMethod)
        sendData(
            GET_CONTINUE_SEND_INFO, false, false, byteArrayOf(functionCode
            )
        )
        return true
    }


    /**
     * The reply bytes go to the FeatureSupportModel constructor with no size check in this class.
     * The callback fires once and is then cleared.
     */
    fun getFeatureSupportInfo(featureMethod: (FeatureSupportModel) -> Unit): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }

        mFeatureMethod = featureMethod

        sendData(GET_FEATURE, false, false, byteArrayOf())
        return true
    }

    /**
     * Same eight-byte window layout as getBloodOxygenInfo. The reply under GET_HEART_RATE goes
     * through HeartRateModel.Companion.
     */
    fun getHeartRateInfo(
        startYear: Int,
        startMonth: Int,
        startDay: Int,
        startHour: Int,
        endYear: Int,
        endMonth: Int,
        endDay: Int,
        endHour: Int,
        heartRateMethod: (HeartRateModel, Boolean) -> Unit,
    ): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        HeartRateModel.expectReply(heartRateMethod)
        sendData(
            GET_HEART_RATE, false, false, byteArrayOf(
                startYear.toByte(), startMonth.toByte(), startDay.toByte(), startHour.toByte(),
                endYear.toByte(), endMonth.toByte(), endDay.toByte(), endHour.toByte()
            )
        )
        return true
    }

    /**
     * The reply is turned into text by DataTransformUtil.toASCIIString with no length check. An
     * empty reply still calls the callback. getVersionInfo works the same way.
     */
    fun getModelInfo(modelMethod: (String) -> Unit): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        mModelMethod = modelMethod

        sendData(GET_MODEL, false, false, byteArrayOf())
        return true
    }

    /**
     * The reply is treated as long data, so a setting block spread over several packets is
     * reassembled before SettingDataModel decodes it.
     */
    fun getSettingData(settingDataMethod: (SettingDataModel, Boolean) -> Unit): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        SettingDataModel.expectReply(settingDataMethod)

        sendData(GET_SETTING_DATA, false, false, byteArrayOf())
        return true
    }


    /**
     * Same eight-byte window layout as getBloodOxygenInfo. The reply under GET_SLEEP is decoded
     * through SleepModel.Companion.
     */
    fun getSleepInfo(
        startYear: Int,
        startMonth: Int,
        startDay: Int,
        startHour: Int,
        endYear: Int,
        endMonth: Int,
        endDay: Int,
        endHour: Int,
        sleepMethod: (SleepModel, Boolean) -> Unit,
    ): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        SleepModel.expectReply(sleepMethod)
        sendData(
            GET_SLEEP, false, false, byteArrayOf(
                startYear.toByte(), startMonth.toByte(), startDay.toByte(), startHour.toByte(),
                endYear.toByte(), endMonth.toByte(), endDay.toByte(), endHour.toByte()
            )
        )
        return true
    }

    /**
     * Same eight-byte window layout. The reply under GET_SPORT is decoded through
     * SportModel.Companion.
     */
    fun getSportInfo(
        startYear: Int,
        startMonth: Int,
        startDay: Int,
        startHour: Int,
        endYear: Int,
        endMonth: Int,
        endDay: Int,
        endHour: Int,
        sportMethod: (SportModel, Boolean) -> Unit,
    ): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        SportModel.expectReply(sportMethod)

        sendData(
            GET_SPORT, false, false, byteArrayOf(
                startYear.toByte(), startMonth.toByte(), startDay.toByte(), startHour.toByte(),
                endYear.toByte(), endMonth.toByte(), endDay.toByte(), endHour.toByte()
            )
        )
        return true
    }

    /**
     * Same eight-byte window layout. The reply under GET_STEP is decoded through
     * StepModel.Companion.
     */
    fun getStepInfo(
        startYear: Int,
        startMonth: Int,
        startDay: Int,
        startHour: Int,
        endYear: Int,
        endMonth: Int,
        endDay: Int,
        endHour: Int,
        stepMethod: (StepModel, Boolean) -> Unit,
    ): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        StepModel.expectReply(stepMethod)
        sendData(
            GET_STEP, false, false, byteArrayOf(
                startYear.toByte(), startMonth.toByte(), startDay.toByte(), startHour.toByte(),
                endYear.toByte(), endMonth.toByte(), endDay.toByte(), endHour.toByte()
            )
        )
        return true
    }

    fun getVersionInfo(versionMethod: (String) -> Unit): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        mVersionMethod = versionMethod

        sendData(GET_VERSION, false, false, byteArrayOf())
        return true
    }

    /**
     * Sends an empty request. The desktop description comes back as long data and is decoded
     * through WatchDeskTopModel.Companion.
     */
    fun getWatchDesktopFeatureAndSetting(watchDeskTopMethod: (WatchDeskTopModel, Boolean) -> Unit): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        WatchDeskTopModel.expectReply(watchDeskTopMethod)
        sendData(GET_WATCH_DESKTOP_SETTING_FEATURE, false, false, byteArrayOf())
        return true
    }


    /**
     * The peer also sends records under this code. Incoming ones are decoded as AppRemindInfoModel
     * for the callback registered by onReportAppInfo, so this code works in both directions.
     */
    fun setAPPRemindInfo(infoType: Byte, infoContent: String): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        sendData(
            SET_APP_REMIND_INFO, false, false, APPRemindInfo(
                infoType, infoContent
            ).toSendCommand()
        )
        return true
    }


    /**
     * Like most setters below, this returns true once the command is handed to sendData with both
     * flags false. It does not wait for any answer from the peer. Encoding the fields is left
     * entirely to the model's toSendCommand.
     */
    fun setAlarmClock(
        index: Int,
        circleMode: CircleMode,
        hour: Int,
        minute: Int,
        isEnable: Boolean,
        remindMode: RemindMode,
        remindDuration: Long
    ): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        sendData(
            SET_ALARM_CLOCK, false, false, AlarmClock(
                index,
                circleMode,
                hour,
                minute,
                isEnable,
                remindMode,
                remindDuration
            ).toSendCommand()
        )
        return true
    }

    /**
     * With isContinueSend false, the picture is sent from its first byte by sendPictureFromStart.
     * With it true, the method asks the peer for its resume point, passes the shared refs, the
     * file details and this device to BackgroundPictureContinueSender as the reply callback, and
     * then polls the flag. On that path this method itself sends no picture bytes.
     */
    fun setBackgroundPicture(
        filePath: String,
        horizontalPixel: Long,
        verticalPixel: Long,
        pictureFormatType: Byte,
        isNeedResponse: Boolean,
        isContinueSend: Boolean,
    ): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }

        if (File(filePath).exists().not()) {
            LogUtil.i("Error: setBackgroundPicture: filePath[$filePath] is wrong!")
            return false
        }

        // The Ref holders give the sender object and this method one shared mutable list and one
        // shared flag. The sender can set expectPackageReceiveFlag.element while this thread polls
        // it. A new BooleanRef starts false.
        val sendContentTotalPart = Ref.ObjectRef<MutableList<Byte>>()
        sendContentTotalPart.element = arrayListOf()
        val fileContentSize = AppContext.readBytes(File(filePath)).size


        val expectPackageReceiveFlag = Ref.BooleanRef()

        LogUtil.i("setBackgroundPicture: fileContentSize is $fileContentSize")


        if (isContinueSend) {
            getContinueSendInfo(SET_BACKGROUND_PICTURE, BackgroundPictureContinueSender(
                expectPackageReceiveFlag, fileContentSize,
                sendContentTotalPart, filePath, this, isNeedResponse, horizontalPixel,
                    verticalPixel, pictureFormatType)
            )

            // Polls every 30 ms for at most 100 rounds, blocking the calling thread for up to
            // about 3 s. The flag can only flip during the wait if the reply is handled on another
            // thread, so this must not run on the thread that calls workReceiveData.
            var retryTimes = 0
            // waiting for 3s
            while (expectPackageReceiveFlag.element.not() && retryTimes++ < 100) {
                Thread.sleep(30)
                LogUtil.i("SetBackgroundPicture: wait for isGetContinueSendInfo, retryTimes is $retryTimes")
            }

            // After a full timeout retryTimes is 101, because the failing comparison still
            // increments it, so this test catches that case.
            if (retryTimes >= 100) {
                LogUtil.e("Error: setBackgroundPicture: we do not receive the remote's response of ContinueSendInfo, now stop send data")
                return false
            }

        } else {

            sendPictureFromStart(filePath, horizontalPixel, verticalPixel, pictureFormatType, isNeedResponse)

        }
        return true
    }


    /**
     * The same seven-argument shape is used by setBloodPressureDetect and setHeartRateDetect. Each
     * passes the values unchecked to its setting model, so range checks on hours, minutes and
     * interval, if any, happen in toSendCommand.
     */
    fun setBloodOxygenDetect(
        openStatus: Boolean,
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int,
        detectInterval: Int,
        realTimeReportSwitch: Boolean,
    ): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        sendData(
            SET_BLOOD_OXYGEN_DETECT, false, false, BloodOxygenDetectSetting(
                openStatus,
                startHour,
                startMinute,
                endHour,
                endMinute,
                detectInterval,
                realTimeReportSwitch
            ).toSendCommand()
        )
        return true
    }

    fun setBloodPressureDetect(
        openStatus: Boolean,
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int,
        detectInterval: Int,
        realTimeReportSwitch: Boolean,
    ): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        sendData(
            SET_BLOOD_PRESSURE_DETECT, false, false, BloodPressureDetectSetting(
                openStatus,
                startHour,
                startMinute,
                endHour,
                endMinute,
                detectInterval,
                realTimeReportSwitch
            ).toSendCommand()
        )
        return true
    }

    /**
     * The do-not-disturb window is sent unchecked. An end time before the start is passed through
     * as given.
     */
    fun setDoNotDisturb(
        openStatus: Boolean,
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int,
    ): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        sendData(
            SET_DO_NOT_DISTURB, false, false, DoNotDisturbSetting(
                openStatus,
                startHour,
                startMinute,
                endHour,
                endMinute
            ).toSendCommand()
        )
        return true
    }

    /**
     * setSedentaryRemind below takes the same eight arguments in the same order, but with its own
     * model and code.
     */
    fun setDrinkRemind(
        openStatus: Boolean,
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int,
        circleTime: Int,
        remindInterval: Long,
        remindTime: Int,
    ): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        sendData(
            SET_DRINK_REMIND, false, false, DrinkRemind(
                openStatus,
                startHour,
                startMinute,
                endHour,
                endMinute,
                circleTime,
                remindInterval,
                remindTime
            ).toSendCommand()
        )
        return true
    }


    /**
     * The dates go to FemalePhysiologicalCycle as full Ints. Any truncation to bytes happens
     * inside its toSendCommand, not here.
     */
    fun setFemalePhysiologicalCycle(
        physiologicalType: Byte,
        startYear: Int,
        startMonth: Int,
        startDay: Int,
        endYear: Int,
        endMonth: Int,
        endDay: Int,
    ): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        sendData(
            SET_FEMALE_PHYSIOLOGICAL_CYCLE, false, false, FemalePhysiologicalCycle(
                physiologicalType,
                startYear,
                startMonth,
                startDay,
                endYear,
                endMonth,
                endDay
            ).toSendCommand()
        )
        return true
    }


    /**
     * Derives the file name exactly as sendFileFromStart does, so a path without a slash, or one
     * ending in a slash, fails here before anything is sent. The continue path waits like
     * setBackgroundPicture. Otherwise sendFileFromStart sends the whole file, and this returns
     * true without learning whether that send happened.
     */
    fun setFileTransport(filePath: String, isNeedResponse: Boolean, isContinueSend: Boolean): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }


        if (File(filePath).exists().not()) {
            LogUtil.i("Error: setFileTransport: filePath[$filePath] not exists!")
            return false
        }

        val sendContentTotalPart = Ref.ObjectRef<MutableList<Byte>>()
        sendContentTotalPart.element = arrayListOf()
        val fileContentSize = AppContext.readBytes(File(filePath)).size


        val expectPackageReceiveFlag = Ref.BooleanRef()
        // An ObjectRef's element starts null, and the check below relies on that when the name
        // cannot be derived.
        val fileNameRef = Ref.ObjectRef<String>()
        var indexOperator = filePath.lastIndexOf('/')
        if (indexOperator != -1 && filePath.length > ++indexOperator) fileNameRef.element =
            filePath.substring(
                indexOperator
            )

        if (fileNameRef.element == null) {
            LogUtil.i("Error: setFileTransport: filePath[$filePath] is wrong!")
            return false
        }
        LogUtil.i("setFileTransport: fileContentSize is " + fileContentSize + ", fileName is " + fileNameRef.element)


        if (isContinueSend) {

            getContinueSendInfo(SET_FILE_TRANSPORT, FileTransportContinueSender(
                expectPackageReceiveFlag,
                fileContentSize, fileNameRef, sendContentTotalPart, filePath, this, isNeedResponse
            )
            )

            var retryTimes = 0
            // waiting for 3s
            while (expectPackageReceiveFlag.element.not() && retryTimes++ < 100) {
                Thread.sleep(30)
                LogUtil.i("setFileTransport: wait for isGetContinueSendInfo, retryTimes is $retryTimes")
            }

            if (retryTimes >= 100) {
                LogUtil.e("Error: setFileTransport: we do not receive the remote's response of ContinueSendInfo, now stop send data")
                return false
            }
            return true
        }

        sendFileFromStart(filePath, isNeedResponse)

        return true
    }



    /**
     * An empty payload is enough; the code alone carries the request.
     */
    fun setFindDevice(): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        sendData(SET_FIND_DEVICE, false, false, byteArrayOf())
        return true
    }

    /**
     * Both gesture bytes are passed through unchanged to GestureSetting.
     */
    fun setGestureSwitch(raiseWristScreenOn: Byte, circleWristDrinkRemind: Byte): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        sendData(
            SET_GESTURE_SWITCH,
            false,
            false,
            GestureSetting(
                raiseWristScreenOn,
                circleWristDrinkRemind
            ).toSendCommand()
        )
        return true
    }

    fun setHeartRateDetect(
        openStatus: Boolean,
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int,
        detectInterval: Int,
        realTimeReportSwitch: Boolean,
    ): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        sendData(
            SET_HEART_RATE_DETECT, false, false, HeartRateDetectSetting(
                openStatus,
                startHour,
                startMinute,
                endHour,
                endMinute,
                detectInterval,
                realTimeReportSwitch
            ).toSendCommand()
        )
        return true
    }

    /**
     * The language is given as a string, and its byte form is produced by Language.toSendCommand.
     */
    fun setLanguage(languageType: String): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        sendData(
            SET_LANGUAGE, false, false, Language(
                languageType
            ).toSendCommand()
        )
        return true
    }

    /**
     * UV level is already a byte. Pressure and elevation stay Ints until MeteorologyInfo encodes
     * them.
     */
    fun setMeteorology(
        ultravioletRaysLevel: Byte,
        atmosphericPressure: Int,
        elevation: Int,
    ): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        sendData(
            SET_METEOROLOGY, false, false, MeteorologyInfo(
                ultravioletRaysLevel,
                atmosphericPressure,
                elevation
            ).toSendCommand()
        )
        return true
    }

    fun setRaiseWristScreenOn(
        openStatus: Boolean,
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int,
    ): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        sendData(
            SET_RAISE_WRIST_SCREEN_ON, false, false, RaiseWristScreenOnSetting(
                openStatus,
                startHour,
                startMinute,
                endHour,
                endMinute
            ).toSendCommand()
        )
        return true
    }

    /**
     * RemindMode.toSendCommand yields a single byte here, which becomes a one-byte payload. The
     * same RemindMode type is also one of the AlarmClock fields.
     */
    fun setRemindMode(
        shake: Boolean,
        ring: Boolean,
        light: Boolean,
        otherAction: Boolean,
    ): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }

        sendData(
            SET_REMIND_MODE, false, false, byteArrayOf(
                RemindMode(
                    shake,
                    ring,
                    light,
                    otherAction
                ).toSendCommand()
            )
        )
        return true
    }

    /**
     * Sends an empty payload. The return value says only that the command was handed to sendData.
     */
    fun setRestoreFactory(): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        sendData(SET_RESTORE_FACTORY, false, false, byteArrayOf())
        return true
    }

    /**
     * The payload is one byte: 1 for on, 0 for off. The same code comes back from the peer, and
     * workReceiveData maps a received 0 to status 202 and any other value to 201.
     */
    fun setScreenOn(isScreenOn: Boolean): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }

        sendData(SET_NOTIFY_SCREEN_ON, false, false, byteArrayOf(
            if (isScreenOn) {
                0x01
            } else {
                0x00
            }
        ))
        return true
    }

    fun setSedentaryRemind(
        openStatus: Boolean,
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int,
        circleTime: Int,
        remindInterval: Long,
        remindTime: Int,
    ): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }

        sendData(
            SET_SEDENTARY_REMIND,
            false,
            false,
            SedentaryRemind(
                openStatus,
                startHour,
                startMinute,
                endHour,
                endMinute,
                circleTime,
                remindInterval,
                remindTime
            ).toSendCommand()
        )
        return true
    }

    /**
     * sportType and the step target go to SportTarget unchanged. step is a Long, so values above
     * the Int range are accepted here.
     */
    fun setSportTarget(sportType: Int, step: Long): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }

        sendData(
            SET_SPORT_TARGET,
            false,
            false,
            SportTarget(sportType, step).toSendCommand()
        )
        return true
    }

    /**
     * Sends six single bytes, year through second, each cut to its low 8 bits by toByte. Only
     * values in one byte's range survive: 59 seconds goes out as 0x3B, but a four-digit year does
     * not arrive intact.
     */
    fun setTime(
        year: Int,
        month: Int,
        day: Int,
        hour: Int,
        minute: Int,
        second: Int,
    ): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        sendData(
            SET_TIME, false, false, byteArrayOf(
                year.toByte(),
                month.toByte(),
                day.toByte(),
                hour.toByte(),
                minute.toByte(),
                second.toByte()
            )
        )
        return true
    }

    /**
     * All six unit selectors are raw bytes passed through unchanged to UnitSetting.
     */
    fun setUnit(
        lengthUnitType: Byte,
        temperatureUnitType: Byte,
        pressureUnitsType: Byte,
        weightUnitType: Byte,
        timeUnitType: Byte,
        speedType: Byte,
    ): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        sendData(
            SET_UNIT, false, false, UnitSetting(
                lengthUnitType,
                temperatureUnitType,
                pressureUnitsType,
                weightUnitType,
                timeUnitType,
                speedType
            ).toSendCommand()
        )
        return true
    }

    /**
     * Gender is a raw byte. Age, height and weight stay Ints until UserInfo encodes them.
     */
    fun setUserInfo(genderType: Byte, age: Int, height: Int, weight: Int): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        sendData(
            SET_USER_INFO,
            false,
            false,
            UserInfo(genderType, age, height, weight).toSendCommand()
        )
        return true
    }

    /**
     * Only the first four desktop fields come from the caller. The remaining four constructor
     * arguments are fixed at -1.
     */
    fun setWatchDeskTop(
        curDestTopStyleIndex: Int,
        curFontSize: Int,
        curFontStyleIndex: Int,
        curSelfPictureIndex: Int,
    ): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        sendData(
            SET_WATCH_DESKTOP, false, false, WatchDeskTopSetting(
                curDestTopStyleIndex,
                curFontSize,
                curFontStyleIndex,
                curSelfPictureIndex,
                -1,
                -1,
                -1,
                -1
            ).toSendCommand()
        )
        return true
    }

    /**
     * The three temperatures are Ints, so negative values reach WeatherInfo unchanged.
     */
    fun setWeather(
        weatherType: Byte,
        minTemperature: Int,
        maxTemperature: Int,
        curTemperature: Int,
    ): Boolean {
        if (mIsSocketConnected.not() || mIsMTUSet.not()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected" + ", mIsMTUSet is $mIsMTUSet")
            return false
        }
        sendData(
            SET_WEATHER, false, false, WeatherInfo(
                weatherType,
                minTemperature,
                maxTemperature,
                curTemperature
            ).toSendCommand()
        )
        return true
    }


    /**
     * 设备处理接收到的指令
     */
    override fun workReceiveData(functionCode: Byte, dataPacketIndex: Int, isSubPacket: Boolean, isNeedResponse: Boolean, data
    : List<Byte>){
        // Each incoming frame arrives here already split into code, packet index, sub-packet flag,
        // reply request and payload. A branch either fires a callback or listener directly, or
        // feeds long data to workLongData, whose result becomes responseFlag for the reply block
        // at the end.
        LogUtil.i("functionCode is 0x${String.format("%02x", functionCode)}")
        // Only the long-data branches and the unknown-code branch change this value.
        var responseFlag = true

        when (functionCode) {
            GET_FEATURE -> {
                // The field is cleared even when it was already null, so a reply that arrives with
                // no pending request is dropped.
                mFeatureMethod?.let { it(FeatureSupportModel(data)) }
                mFeatureMethod = null
            }

            GET_MODEL -> {
                mModelMethod?.let { it(DataTransformUtil.toASCIIString(data)) }
                mModelMethod = null
            }
            GET_VERSION -> {
                mVersionMethod?.let { it(DataTransformUtil.toASCIIString(data)) }
                mVersionMethod = null
            }
            GET_BATTERY -> {
                // Only a one-byte reply is used. data[0].toInt() keeps the sign, so 100 arrives as
                // 100 but the byte 0xC8 would arrive as -56.
                if (data.size == 1) {
                    mBatteryMethod?.let { it(data[0].toInt()) }
                    mBatteryMethod = null
                }
            }
            GET_STEP -> {
                // Each long-data code is paired with the companion holding its packet index,
                // buffer and callback. Two codes sharing one companion would mix the state of two
                // replies.
                responseFlag = workLongData(dataPacketIndex, isSubPacket, data, StepModel.Companion)
            }
            GET_SPORT -> {
                responseFlag = workLongData(dataPacketIndex, isSubPacket, data, SportModel.Companion)
            }
            GET_HEART_RATE -> {
                responseFlag = workLongData(
                    dataPacketIndex,
                    isSubPacket,
                    data,
                    HeartRateModel.Companion
                )
            }
            GET_SETTING_DATA -> {
                responseFlag = workLongData(
                    dataPacketIndex,
                    isSubPacket,
                    data,
                    SettingDataModel.Companion
                )
            }
            GET_SLEEP -> {
                responseFlag = workLongData(dataPacketIndex, isSubPacket, data, SleepModel.Companion)
            }
            GET_BLOOD_PRESSURE -> {
                responseFlag = workLongData(
                    dataPacketIndex,
                    isSubPacket,
                    data,
                    BloodPressureModel.Companion
                )
            }
            GET_BLOOD_OXYGEN -> {
                responseFlag = workLongData(
                    dataPacketIndex,
                    isSubPacket,
                    data,
                    BloodOxygenModel.Companion
                )
            }
            GET_WATCH_DESKTOP_SETTING_FEATURE -> {
                responseFlag = workLongData(
                    dataPacketIndex,
                    isSubPacket,
                    data,WatchDeskTopModel.Companion
                )
            }

            GET_CONTINUE_SEND_INFO -> {
                // An empty payload is the peer asking where an incoming transfer stopped. The
                // answer is the stored function code, the stored whole-package size bytes, the
                // received package count as 4 bytes, and the last received index byte. It is sent
                // back under the same code with both flags false.
                if (data.isEmpty()) {
                    LogUtil.i("received remote ask for continue send info, now send sendContent is :")
                    val sendContent = arrayListOf<Byte>()
                    sendContent.add(mContinueSendfunctionCode)
                    sendContent.addAll(mContinueSendwholePackageSizeByteArray.toList())
                    sendContent.addAll(
                        DataTransformUtil.toByteArray(
                            mContinueSendreceivedPackageSize.toLong(),
                            4
                        ).toList()
                    )
                    sendContent.add(mContinueSendlastReceivedPackageIndex)
                    DataTransformUtil.print(sendContent.toByteArray())
                    sendData(GET_CONTINUE_SEND_INFO, false, false, sendContent.toByteArray())
                } else {
                    // A non-empty payload is the answer to getContinueSendInfo and is decoded as
                    // long data through ContinueSendInfoModel.
                    LogUtil.i("received remote continue send info")

                    responseFlag = workLongData(
                        dataPacketIndex,
                        isSubPacket,
                        data,
                        ContinueSendInfoModel.Companion
                    )
                }
            }
            GET_CONTACTOR_INFO ->{
                responseFlag = workLongData(dataPacketIndex, isSubPacket, data, ContactorModel.Companion)
            }
            // App reminder records from the peer arrive under the code used by setAPPRemindInfo.
            // They reach the callback registered through onReportAppInfo.
            SET_APP_REMIND_INFO ->{
                responseFlag = workLongData(
                    dataPacketIndex,
                    isSubPacket,
                    data,
                    AppRemindInfoModel.Companion
                )
            }
            SET_FILE_TRANSPORT -> {
                // A payload shorter than the 6-byte header is skipped without calling the file
                // callback.
                if (data.size >= FILE_HEAD_SIZE) {
                    LogUtil.i("data 前20 是：")
                    DataTransformUtil.print(data.take(20).toByteArray())

                    val fileNameSize = data[1].toInt() and 0xFF
                    // The content length is read big-endian from bytes 2 to 5, so 00 00 04 00
                    // gives 1024. and and shl are infix calls of equal precedence, evaluated left
                    // to right, so each byte is masked before it is shifted.
                    val fileSize = (
                            (data[2].toInt() and 0xFF shl 24) or
                                    (data[3].toInt() and 0xFF shl 16) or
                                    (data[4].toInt() and 0xFF shl 8) or
                                    (data[5].toInt() and 0xFF)
                            )

                    LogUtil.i("fileNameLength is $fileNameSize, fileContentLength is $fileSize, data.size is ${data.size}" )

                    // The payload must be exactly header + name + content. With a 5-byte name and
                    // 1024 bytes of content, only a 1035-byte payload passes.
                    if (data.size != FILE_HEAD_SIZE + fileNameSize + fileSize) {
                        LogUtil.e("file data size is wrong")
                        // Returning here skips the response block below, so the error reply is
                        // sent here when one was requested.
                        if (isNeedResponse) {
                            responseReceivedError(functionCode, dataPacketIndex)
                        }
                        return
                    }

                    val fileNameFrameInx = FILE_HEAD_SIZE + fileNameSize
                    val fileNameFrameFrom = FILE_HEAD_SIZE
                    val fileContentFrameFrom = FILE_HEAD_SIZE + fileNameSize
                    // The name occupies indices 6 until 6 + name length, and the content runs from
                    // there to the end. The exact size check above keeps both ranges in bounds.
                    val fileNameFrame = data.toList().subList(fileNameFrameFrom, fileNameFrameInx)
                    val fileContentSize = data.toList().subList(fileContentFrameFrom, fileContentFrameFrom + fileSize)

                    val fileName = String(fileNameFrame.toByteArray(), Charsets.UTF_8)
                    LogUtil.i("fileName is $fileName")

                    // data[0] is handed over as the file type byte. With no onReportFile callback,
                    // the parsed file is dropped.
                    mReportFileMethod?.let { it(data[0], fileName, fileContentSize.toByteArray()) }
                }
            }
            SET_BACKGROUND_PICTURE -> {
                // Only logs the peer's acknowledgement, where the first byte is a package index
                // and a second byte of 0 is logged as a good receipt. Any other payload size is
                // ignored.
                if (data.size == 2) {
                    LogUtil.i("SET_BACKGROUND_PICTURE: get remote response, remote response: received package's index is ${data[0].toInt() and 0xFF},receive status is ${(data[1].toInt() and 0xFF) == 0}")
                }
            }
            /**
             * ------------------------------------------- 监听屏幕 ------------------------------------------------
             */
            SET_NOTIFY_SCREEN_ON -> {
                // Each event has a fixed statusChange number: call reject 200, screen on 201,
                // screen off 202, close find phone 203, take photo 204, exit take photo 205, find
                // phone 206. Any nonzero byte counts as screen on, and a payload that is not one
                // byte is ignored.
                if (data.size == 1) {
                    if ((data[0].toInt() and 0xff) == 0) {
                        LogUtil.i("收到对端发来的熄屏指令")
                        mOnSppStatusChangeListener?.let {
                            it.statusChange(
                                202
                            )
                        }
                    } else {
                        LogUtil.i("收到对端发来的亮屏指令")
                        mOnSppStatusChangeListener?.let {
                            it.statusChange(
                                201
                            )
                        }
                    }
                }
            }
            NOTIFY_FIND_PHONE ->{
                mOnSppStatusChangeListener?.let {
                    it.statusChange(
                        206
                    )
                }
            }
            NOTIFY_CLOSE_FIND_PHONE ->{
                mOnSppStatusChangeListener?.let {
                    it.statusChange(
                        203
                    )
                }
            }
            NOTIFY_TAKE_PHOTO ->{
                mOnSppStatusChangeListener?.let {
                    it.statusChange(
                        204
                    )
                }
            }
            NOTIFY_EXIT_TAKE_PHOTO ->{
                mOnSppStatusChangeListener?.let {
                    it.statusChange(
                        205
                    )
                }
            }

            NOTIFY_CALL_IN_REJECT ->{
                mOnSppStatusChangeListener?.let {
                    it.statusChange(
                        200
                    )
                }
            }
            NOTIFY_COMMAND_EXECUTE_RESULT ->{
                // Only a two-byte payload is forwarded. The first byte is passed as is, and the
                // second is masked to 0..255, so 0xFF arrives as 255.
                if (data.size == 2) {
                    mOnSppStatusChangeListener?.let {
                        it.statusCommandExecuteResult(
                            data[0], (data[1].toInt() and 0xff)
                        )
                    }
                }
            }
            NOTIFY_REALTIME_REPORT_BLOOD_PRESSURE ->{
                // Pressure here and heart rate below are masked to 0..255. In the blood oxygen
                // branch, values go to the listener as signed Bytes, so a reading above 127 arrives negative.
                if (data.size == 2) {
                    LogUtil.i("NOTIFY_REALTIME_REPORT_BLOOD_PRESSURE: diastolicPressure is ${data[0]}mmHg ,systolicPressure is ${data[1]}mmHg")
                    mOnSppStatusChangeListener?.let {
                        it.onRealtimeReportBloodPressure(
                            BloodPressure(data[0].toInt() and 0xFF, data[1].toInt() and 0xFF)
                        )
                    }
                }
            }

            NOTIFY_REALTIME_REPORT_HEART_RATE ->{
                if (data.size == 1) {
                    LogUtil.i("NOTIFY_REALTIME_REPORT_HEART_RATE: heartRate is ${data[0]}")
                    mOnSppStatusChangeListener?.let {
                        it.onRealtimeReportHeartRate(
                            data[0].toInt() and 0xFF
                        )
                    }
                }
            }

            NOTIFY_REALTIME_REPORT_BLOOD_OXYGEN ->{
                if (data.size == 2) {
                    LogUtil.i("NOTIFY_REALTIME_REPORT_BLOOD_OXYGEN: veinBloodOxygen is ${data[0]}% ,arteryBloodOxygen is ${data[1]}%")
                    mOnSppStatusChangeListener?.let {
                        it.onRealtimeReportBloodOxygen(
                            BloodOxygen(data[0].toInt(), data[1].toInt())
                        )
                    }
                }
            }

            NOTIFY_DIAL ->{
                // The payload is the whole number as ASCII with no length prefix. An empty payload
                // is ignored.
                if (data.isNotEmpty()) {
                    LogUtil.i("NOTIFY_DIAL: dialNumber is ${DataTransformUtil.toASCIIString(data)}")
                    mOnSppStatusChangeListener?.let {
                        it.onDail(
                            DataTransformUtil.toASCIIString(data)
                        )
                    }
                }
            }

            else -> {
                // Unknown codes are logged in hex and, when a reply was requested, answered with
                // an error.
                LogUtil.e(
                    "This functionCode in hex ${
                        String.format(
                            "%02x",
                            functionCode
                        )
                    } is not support yet !!"
                )
                responseFlag = false
            }
        }


        // Replies go out only when the sender asked for one. responseFlag starts true, so plain
        // commands and notifications are acknowledged as successful even when a size check skipped
        // their payload. Only a failed long-data parse, an unknown code or a file size mismatch gives an error reply.
        if (isNeedResponse) {
            if (responseFlag) {
                responseReceivedSuccess(
                    functionCode,dataPacketIndex
                )
            } else {
                responseReceivedError(
                    functionCode,dataPacketIndex
                )
            }
        }
    }

    /**
     * Appends one packet's payload to the companion's buffer byte by byte, letting workFrameData
     * cut frames the moment they fill. Frames may span packets, because bytes left at the end of a
     * packet stay in mByteArrayBuff for the next one. Returns false when the packet is out of
     * order or a frame fails to decode.
     */
    private fun <T : BaseDataModel> workLongData(
        dataPacketIndex: Int, isSubPacket: Boolean, data: List<Byte>,
        longDataFeature: LongDataFeature<T>,
    ): Boolean {

        // Packets of one long reply must arrive in order. The index has to be exactly one above
        // the last one seen, except that 0 may follow 255, because the index wraps within one
        // byte. A repeat (7 after 7) or a gap (9 after 7) is rejected, and the caller then sends
        // an error response. A new reply can start at 0 only because a finished one or a new
        // request leaves mPacketIndex at -1, and 0 - (-1) = 1.
        if (dataPacketIndex - longDataFeature.mPacketIndex != 1) {
            if (dataPacketIndex != 0 || longDataFeature.mPacketIndex != 255) {
                return false
            }
        }

        // The index is recorded before any byte is parsed. A packet that later fails to decode
        // still counts as seen, so a resend with the same index gives a difference of 0 and is
        // rejected.
        longDataFeature.mPacketIndex = dataPacketIndex

        // The buffer is set to null after the last frame of a reply, so the first packet of the
        // next reply recreates it here.
        if (longDataFeature.mByteArrayBuff == null) {
            longDataFeature.mByteArrayBuff = arrayListOf()
        }

        // Steady features have a fixed frameSize. With frameSize 10, a 25-byte packet completes
        // frames at indices 9 and 19, and the last 5 bytes wait in the buffer for the next packet.
        if (longDataFeature is SteadyLongDataFeature) {

            data.forEachIndexed { index, i ->
                longDataFeature.mByteArrayBuff?.add(i)
                // Because forEachIndexed is inline, return false here leaves workLongData itself,
                // and the rest of the packet is not read.
                if (workFrameData(longDataFeature, isSubPacket, data, index)
                        .not()
                ) {
                    return false
                }
            }
        } else if (longDataFeature is DynamicLongDataFeature) {

            // Dynamic features have a fixed leading part of frameConstantSize bytes, whose last
            // variableFlagLen bytes are passed to setFrameVariableSize. Bytes are only collected
            // until that leading part is complete.
            data.forEachIndexed { index, it ->
                longDataFeature.mByteArrayBuff?.add(it)
                val frameCurrentSize = longDataFeature.mByteArrayBuff?.size ?: 0

                if (frameCurrentSize < longDataFeature.frameConstantSize) {
                    return@forEachIndexed
                }

                // When the buffer holds exactly the constant part, its trailing variableFlagLen
                // bytes go to setFrameVariableSize, and this byte skips workFrameData. From the
                // next byte on, the buffer is compared against frameSize.
                if (frameCurrentSize == longDataFeature.frameConstantSize) {
                    longDataFeature.mByteArrayBuff?.let { arrayBuff ->
                        arrayBuff.subList(frameCurrentSize - longDataFeature.variableFlagLen, frameCurrentSize)
                            .also {
                                it?.let {
                                    longDataFeature.setFrameVariableSize(it)
                                }
                            }
                    }
                    return@forEachIndexed
                }

                if (workFrameData(longDataFeature, isSubPacket, data, index)
                        .not()
                ) {
                    return false
                }
            }
        }
        // Reaching the end means every byte of the packet was buffered. A trailing partial frame
        // is not treated as an error.
        return true
    }

    /**
     * Decodes the buffer once it holds exactly frameSize bytes, and returns true without acting
     * otherwise. On success the buffer is cleared for the next frame. A decoding
     * IndexOutOfBoundsException returns false and leaves the full buffer in place.
     */
    private fun <T : BaseDataModel> workFrameData(
        longDataFeature: LongDataFeature<T>,
        isSubPacket: Boolean,
        data: List<Byte>,
        index: Int,
    ): Boolean {
        // The let yields null when the buffer is null, and null != false is true, so a missing
        // buffer also counts as not yet full.
        if (longDataFeature.mByteArrayBuff?.let { it.size != longDataFeature.frameSize } != false) {
            return true
        }


        // A frame is last only when the final byte of a packet not flagged as a sub packet
        // completes it. A frame closed earlier in that same packet gets false.
        val isLastPackage =
            if (isSubPacket.not() && index == data.size - 1) {
                true
            } else {
                false
            }




        // With no mMethod registered, the frame is never decoded, but it is still cleared and
        // counted, so frames of an unrequested reply are discarded. Only IndexOutOfBoundsException
        // is caught here, so any other exception from getInstance or the callback leaves
        // workReceiveData.
        try {
            longDataFeature.mMethod?.let { method ->
                longDataFeature.mByteArrayBuff?.let { method(longDataFeature.getInstance(it), isLastPackage) }
            }
        } catch (exception: IndexOutOfBoundsException) {
            LogUtil.e("error:" + exception.message)
            return false
        }

        // The buffer is cleared only after the callback returns, so getInstance reads the complete
        // frame during the call.
        longDataFeature.mByteArrayBuff?.clear()

        // Resetting mPacketIndex to -1 lets the next reply start at index 0. Setting the buffer to
        // null lets workLongData create a fresh one.
        if (isLastPackage) {
            longDataFeature.mByteArrayBuff = null
            longDataFeature.mPacketIndex = -1
        }
        return true
    }


    /**
     * This and the wrappers below forward straight to base-class methods and add no checks or
     * state of their own.
     */
    fun createBondAndConnectDevice(fileStorePath: String){
        connectSppDevice(fileStorePath)
    }


    /**
     * Only registers the callback for app reminder records from the peer; nothing is sent.
     */
    fun onReportAppInfo(appRemindInfoMethod: (AppRemindInfoModel, Boolean) -> Unit) {
        AppRemindInfoModel.expectReply(appRemindInfoMethod)
    }

    /**
     * Replaces any earlier file callback. This class never clears it.
     */
    fun onReportFile(rePortFileMethod: (Byte,String, ByteArray) -> Unit) {
        mReportFileMethod = rePortFileMethod
    }


    /**
     * The listener receives screen, find-phone, camera, call, dial, command-result and
     * realtime-reading events from workReceiveData. Until it is set, those events are silently
     * dropped.
     */
    fun setOnStatusChangeListener(listener: OnSppStatusChangeListener) {
       mOnSppStatusChangeListener = listener
    }

    fun setSppMTU(sppMtu: Int) {
        setSppMTUSize(sppMtu)
    }

    fun startSppClient(){
        startClient()
    }

    fun startSppServer(fileStorePath: String){
        startServer(fileStorePath)
    }

    fun stopSppClient(){
        stopClient()
    }

    fun stopSppServer(){
        stopServer()
    }
}
