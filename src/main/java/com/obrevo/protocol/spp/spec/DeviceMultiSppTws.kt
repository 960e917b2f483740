/*
 * Adds multi-device commands to the SPP TWS device link. Each request method first checks the
 * socket and MTU flags, then passes one function code and an empty, one-byte or address payload to
 * sendData. Replies come back through workReceiveData, which switches on the function code. It
 * collects sub-packets in the shared mLongData buffer, which is cleared when a packet index of 0
 * arrives. Once a packet arrives with isSubPacket false, it parses the buffer and reports to
 * multipleListener. getTwsPairedDevice starts a 500 ms timeout message before sending, and a
 * paired-device reply removes that message.
 */
package com.obrevo.protocol.spp.spec

import app.handler.DispatchHandler

import android.content.Context
import android.os.Handler
import android.util.Log

import com.obrevo.protocol.event.MultiLinkListener
import com.obrevo.protocol.model.DeviceInfo
import com.obrevo.protocol.model.MultiDeviceStatus
import com.obrevo.protocol.model.TransInfo
import com.obrevo.protocol.utils.LogUtil

import kotlin.experimental.and
import kotlin.text.Charsets

class DeviceMultiSppTws(address: String?, mContext: Context) : DeviceSppTws(address, mContext) {

    private val TAG = "DeviceMultiSppTws"
    /**
     * While this is null, replies are still parsed, but no callback fires.
     */
    var multipleListener: MultiLinkListener? = null
    /**
     * Created lazily by createDelayTask on the first paired-device request, and reused after that.
     */
    private var mDelayHandler: Handler? = null
    /**
     * One buffer serves the connected-changed, paired, connected and local-address replies, so a
     * packet with index 0 for any of these codes clears data still being collected for another.
     */
    private var mLongData: MutableList<Byte> = mutableListOf()

    companion object {
        private const val SET_MULT_DEVICE_SWITCH: Byte = 68  //设置开关, true 开  ,  false 关

        private const val GET_MULT_Link_STATUS: Byte = 67 // 获取多设备连接状态

        private const val NOTIFY_DEVICE_CONNECTED_CHANGED: Byte = 72 // 耳机上新的设备连接或断开时会返回已连接设备信息

        private const val GET_PAIRED_DEVICE: Byte = 69 // 获取配对设备信息

        private const val GET_TWS_CONNECTED_DEVICE: Byte = 70  // 获取已连接设备信息

        private const val CANCEL_PAIRED_DEVICE: Byte = 73 // 撤销已配对设备, byte[] address

        private const val CHANGE_TO_DEVICE: Byte = 71 // 设备切换, byte[] address

        private const val DISCONNECT_DEVICE: Byte = 74 // 设备断开连接, byte[] address

        private const val DISCONNECT_CURRENT_CALL: Byte = 75 // 断开当前电话

        private const val NOTIFY_LOCAL_DEVICE_ADDRESS : Byte = 77 //获取当前设备的本地蓝牙地址

        // 获取配对设备信息500毫秒未返回超时
        private const val PAIR_LIST_GET_TIME_OUT = 500L

        //获取配对设备信息超时错误码
        private const val PAIR_LIST_TIME_OUT_CODE = -153
    }

    // 设置开关, true 开  ,  false 关
    fun setDeviceMultiSwitch(code : Boolean) :Boolean {
        // A false return means nothing was sent. A true return only means the frame was handed to
        // sendData, not that the headset accepted it.
        if (!mIsSocketConnected || !mIsMTUSet) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, mIsMTUSet is $mIsMTUSet")
            return false
        }
        // The payload is a single byte, 1 for on and 0 for off.
        var send = ByteArray(1)
        if (code) {
            send[0] = 1
        } else {
            send[0] = 0
        }
        sendData(SET_MULT_DEVICE_SWITCH, false, false, send)
        return true
    }
    // 获取多设备连接状态
    fun getMultiLinkStatus(): Boolean {
        if (!mIsSocketConnected || !mIsMTUSet) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, mIsMTUSet is $mIsMTUSet")
            return false
        }
        sendData(GET_MULT_Link_STATUS, false, false, ByteArray(0))
        return true
    }
    //  获取配对设备信息
    fun getTwsPairedDevice(): Boolean {
        if (!mIsSocketConnected || !mIsMTUSet) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, mIsMTUSet is $mIsMTUSet")
            return false
        }

        // The timeout is started before sending, so a fast reply always finds a message to cancel.
        createDelayTask()
        sendData(GET_PAIRED_DEVICE, false, false, ByteArray(0))

        return true
    }

    //  获取已连接设备信息
    fun getTwsConnectedDevice(): Boolean {
        if (!mIsSocketConnected || !mIsMTUSet) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, mIsMTUSet is $mIsMTUSet")
            return false
        }
        sendData(GET_TWS_CONNECTED_DEVICE, false, false, ByteArray(0))

        return true
    }
    //  撤销已配对设备, byte[] address
    fun cancelPairedDevice(dress : String) : Boolean{
        if (!mIsSocketConnected || !mIsMTUSet) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, mIsMTUSet is $mIsMTUSet")
            return false
        }
        // A colon-separated address such as "AA:BB:CC:DD:EE:FF" loses its colons and becomes 12
        // hex characters, which hexStringToByteArray turns into 6 bytes.
        sendData(CANCEL_PAIRED_DEVICE, false, false, hexStringToByteArray(dress.replace(":","")))

        return true
    }
    //  设备切换, byte[] address
    fun changeToDevice(dress : String) : Boolean{
        if (!mIsSocketConnected || !mIsMTUSet) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, mIsMTUSet is $mIsMTUSet")
            return false
        }
        sendData(CHANGE_TO_DEVICE, false, false, hexStringToByteArray(dress.replace(":","")))

        return true
    }
    //  设备断开, byte[] address
    fun disconnectDevice(dress : String) : Boolean{
        if (!mIsSocketConnected || !mIsMTUSet) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, mIsMTUSet is $mIsMTUSet")
            return false
        }
        sendData(DISCONNECT_DEVICE, false, false, hexStringToByteArray(dress.replace(":","")))

     return true
    }
    // 断开当前电话
    fun disconnectCurrentCall() : Boolean {
        if (!mIsSocketConnected || !mIsMTUSet) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, mIsMTUSet is $mIsMTUSet")
            return false
        }
        sendData(DISCONNECT_CURRENT_CALL, false, false, ByteArray(0))

        return true
    }
    /**
     * 解析设备信息
     * */
    private fun parserDeviceInfo() : ArrayList<DeviceInfo>{
        // 每项: 1byte + address(6byte) + name length(1byte) + name[UTF-8]
        var deviceInfoList : ArrayList<DeviceInfo> = arrayListOf()
        // Walks entries laid out as a count byte, 6 address bytes, a length byte and the name. An
        // entry whose name is 3 bytes long takes 11 bytes, so index advances by 11. The loop stops
        // at the first cut-off entry and returns what was parsed so far, and an empty buffer gives
        // an empty list.
        var index = 0
        while (index < mLongData.size) {
            val connectedNum = mLongData[index]
            if(index + 6 >= mLongData.size) {
                break
            }
            if(index + 7 >= mLongData.size) {
                break
            }
            // Each byte prints as two lowercase hex digits plus a colon, and substring(0,17) drops
            // the trailing colon. For example, the bytes AB CD … give "ab:cd:…".
            val address = mLongData.subList(index + 1, index + 7).joinToString("") { "%02x:".format(it) }.substring(0,17)
            // Masking with 0xFF keeps lengths from 128 to 255 from turning negative.
            val nameLength  = mLongData[index + 7].toInt() and 0xFF
            if (index + 8 > mLongData.size) {
                break
            }
            if(index + 8 + nameLength > mLongData.size) {
                break
            }
            val name = mLongData.subList(index + 8, index + 8 + nameLength).toByteArray().toString(Charsets.UTF_8)
            deviceInfoList.add(DeviceInfo(address, connectedNum.toInt(), name))
            index += nameLength + 8
        }
        return deviceInfoList
    }


    override fun workReceiveData(functionCode: Byte, dataPacketIndex: Int, isSubPacket: Boolean, isNeedResponse: Boolean, data: List<Byte>) {
        // The base class handles every code first, and this class adds its own handling
        // afterwards.
        super.workReceiveData(functionCode, dataPacketIndex, isSubPacket, isNeedResponse, data)
        Log.d(TAG, "current function code:$functionCode")
        when (functionCode) {
            NOTIFY_DEVICE_CONNECTED_CHANGED -> {
                // 耳机上新的设备连接或断开时会返回已连接设备信息
                // 连接状态(1byte: TWS连接 转发连接 hfp连接) 连接数量(1byte) address(6byte) name length(1byte) name[UTF-8]
                if (dataPacketIndex == 0) {
                    mLongData.clear()
                }

                // An empty packet reports nulls and returns without adding anything, so earlier
                // sub-packets stay in the buffer.
                if(data.isEmpty()) {
                    Log.d(TAG, "headset upload data is error")
                    multipleListener?.onDeviceConnectedChanged(null,null)
                    return
                }
                mLongData.addAll(data)

                if(!isSubPacket) {
                    // The fixed header is 9 bytes: status, count, 6 address bytes and a name
                    // length. For example, a name length of 4 needs at least 13 bytes.
                    if (mLongData.size < 9 || 9 + (mLongData[8].toInt() and 0xFF) > mLongData.size) {
                        Log.d(TAG, "headset upload data is error")
                        multipleListener?.onDeviceConnectedChanged(null,null)
                        return
                    }
                    // Bit flags in the status byte: 0x01 is TWS, 0x02 is relay and 0x04 is HFP. A
                    // status of 0x05 gives TWS and HFP true and relay false.
                    val twsIsConnect = (mLongData[0] and 0x01) != 0x00.toByte()
                    val relayIsConnect = (mLongData[0] and 0x02) != 0x00.toByte()
                    val hfpIsConnect = (mLongData[0] and 0x04) != 0x00.toByte()
                    val transInfo = TransInfo(twsIsConnect,relayIsConnect,hfpIsConnect)
                    val connectedNum = mLongData[1]
                    // Here the count is at byte 1 and the address at bytes 2 to 7, unlike the
                    // entries read by parserDeviceInfo. Only one device is decoded, and any extra
                    // bytes are ignored.
                    val address =  mLongData.slice(2 until 8).joinToString(":") { "%02x".format(it) }
                    val nameLength = mLongData[8].toInt() and 0xFF
                    val name = mLongData.subList(9,nameLength + 9).toByteArray().toString(Charsets.UTF_8)
                    val deviceInfo = DeviceInfo(address, connectedNum.toInt(), name)
                    multipleListener?.onDeviceConnectedChanged(transInfo, deviceInfo)

                }
            }
            GET_PAIRED_DEVICE -> {
                //移除超时任务
                var t = mDelayHandler
                // The timeout is removed before any checks, so even an empty reply stops it.
                if(t !=null && t.hasMessages(PAIR_LIST_TIME_OUT_CODE)) {
                    t.removeMessages(PAIR_LIST_TIME_OUT_CODE)
                }
                // 配对设备信息
                // 每项: 1byte & Bt Address（6byte） device name length(1byte) & device name[UTF-8]

                if (dataPacketIndex == 0) {
                    mLongData.clear()
                }
                if(data.isEmpty()) {
                    Log.d(TAG, "headset upload data is error")
                    multipleListener?.onPairedDevicesCallBack(null,false)
                    return
                }
                mLongData.addAll(data)


                if(!isSubPacket) {
                    Log.d("obrevoBLE","收到的数据：$mLongData" + "是否完成：" + isSubPacket + ";" + dataPacketIndex)

                    // A complete reply reports the parsed list with true. An empty packet reports
                    // null with false.
                    multipleListener?.onPairedDevicesCallBack(parserDeviceInfo(),true)
                }

            }
            GET_MULT_Link_STATUS -> {
                if (data.isEmpty()) {
                    Log.d(TAG, "multi link is error")
                    multipleListener?.onMultiStatusChangeCallBack(null)
                    return
                }
                 // This reply is read only from data[0] of the current packet, with no buffering.
                 // Bits 0, 1 and 2 give the three flags, so 0x06 gives false, true and true.
                 val isMultipleConnect = ((data[0] and 0x01).toInt()) == 1
                 val isGaandChargeBox = (((data[0] and 0x02).toInt())shr 1) == 1
                 val isConTwoSpp = ((data[0] and 0x04).toInt()shr 2) == 1

                 val multiDeviceStatus = MultiDeviceStatus(isMultipleConnect,isGaandChargeBox,isConTwoSpp)

                multipleListener?.onMultiStatusChangeCallBack(multiDeviceStatus)
            }
            GET_TWS_CONNECTED_DEVICE -> {

                if (dataPacketIndex == 0) {
                    mLongData.clear()
                }

                if(data.isEmpty()) {
                    Log.d(TAG, "headset upload data is error")
                    multipleListener?.onConnectedDevice(null)
                    return
                }

                mLongData.addAll(data)
                if(!isSubPacket) {
                    // Unlike the paired-device reply, this callback has no success flag. An empty
                    // packet reports null.
                    multipleListener?.onConnectedDevice(parserDeviceInfo())
                }
            }
            NOTIFY_LOCAL_DEVICE_ADDRESS -> {
                //Local Bt address（6byte）
                if (dataPacketIndex == 0) {
                    mLongData.clear()
                }
                if(data.isEmpty()) {
                    Log.d(TAG, "headset upload data is error")
                    return
                }
                mLongData.addAll(data)
                // Unlike the other replies, this one does not wait for isSubPacket to be false. It
                // reports as soon as the buffer holds 6 bytes, and it makes no callback when the
                // data is short or empty.
                if (mLongData.size < 6) {
                    Log.d(TAG, "headset upload data is error")
                    return
                }
                var address = ""
                // This loop variable shadows the data parameter. Only the first 6 buffered bytes
                // are used.
                for (data in mLongData.subList(0,6)) {
                    address += "%02x:".format(data)
                }
                address =  address.removeSuffix(":")
                multipleListener?.onLocalBtAddress(address)
            }
            else -> {
                //   nothing
            }
        }
    }

    /**
     * Any earlier listener is replaced, since only one is held.
     */
    fun registerMultipleConnectListener(multipleListener: MultiLinkListener) {
        this.multipleListener = multipleListener
    }

    fun unregisterMultipleConnectListener() {
        this.multipleListener = null
    }

    /**
     * The handler runs on the context's main looper. Removing a pending timeout before posting a
     * new one restarts the 500 ms window, so repeated requests leave only one timeout pending.
     */
    private fun createDelayTask() {
        if(mDelayHandler == null) {
            mDelayHandler = DispatchHandler(this,mContext.mainLooper, 21)
        }
        if(mDelayHandler != null && mDelayHandler!!.hasMessages(PAIR_LIST_TIME_OUT_CODE)) {
            mDelayHandler?.removeMessages(PAIR_LIST_TIME_OUT_CODE)
        }
        mDelayHandler?.sendEmptyMessageDelayed(PAIR_LIST_TIME_OUT_CODE,PAIR_LIST_GET_TIME_OUT)
    }
    /**
     * Reads each pair of characters as one base-16 byte. With an odd length the last character is
     * dropped, and non-hex characters make toInt(16) throw NumberFormatException.
     */
    private fun hexStringToByteArray(hexString: String): ByteArray {
        Log.d(TAG, "current dress :" + hexString)
        val len = hexString.length / 2
        val result = ByteArray(len)

        for (i in 0 until len) {
            val index = i * 2
            val s = hexString.substring(index, index + 2)
            result[i] = s.toInt(16).toByte()
        }

        return result
    }
}
