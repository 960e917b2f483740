package app.handler

import android.content.Intent
import android.os.Message
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import account.helper.OnlineDialUtil
import account.helper.ResultNotifier
import app.support.ValueHelpers
import com.realsil.sdk.dfu.DfuService
import com.transsion.besotaaar.bes.bessdk.service.BesOtaService
import com.transsion.besotaaar.bes.bessdk.service.base.BesBaseService
import com.transsion.besotaaar.bes.sdk.utils.OTAStatus
import com.transsion.sdk.oneid.MessengerServiceConnection
import com.yc.pedometer.sdk.BluetoothLeService
import com.yc.pedometer.sdk.WriteCommandToBLE
import com.yc.pedometer.utils.UUIDUtils
import isSubmitting.PreferenceHelper
import mifi.logging.DisplayUtils
import mifi.logging.SdkUtils
import mifi.request.DeviceApiClient
import java.util.ArrayList

/**
 * The cases R8 merged into DispatchHandler.handleMessage from the libraries' own handlers
 * (LocalBroadcastManager, the Realsil DFU, BES OTA, OneID and UTE watch SDKs): they read
 * those libraries' private members, and no code of the app in the build creates a DispatchHandler
 * with these classIds (only the left-out TwsOtaHelper makes one for the BES OTA service, case 4,
 * which needs the BES SDK's service class). DispatchHandler keeps the rest.
 */
class DispatchHandler {
    override fun handleMessage(msg: Message) {
        when (classId) {
            0 -> {
                when (msg.what) {
                    1 -> {
                        val cxt = target as UpgradeContext
                        // Releases the saver if there is one, then cancels any pending message 1
                        // on the timer.
                        if (null != cxt.mSaver) {
                            cxt.mSaver!!.release()
                        }
                        cxt.mTimer.removeMessages(1)
                    }
                }
            }
            1 -> {
                // These messages always end in an exception.
                when (msg.what) {
                    1 -> {
                        ValueHelpers.checkTarget(target)
                        throw NullPointerException()
                    }
                    2 -> {
                        ValueHelpers.checkTarget(target)
                        throw NullPointerException()
                    }
                    3 -> {
                        ValueHelpers.checkTarget(target)
                        throw NullPointerException()
                    }
                    else ->
                        throw RuntimeException("Unknown message $msg")
                }
            }
            2 -> {
                when (msg.what) {
                    MSG_EXEC_PENDING_BROADCASTS -> {
                        val c = target as LocalBroadcastManager
                        // Drains in rounds: copy and clear the pending list under the receivers
                        // lock, then deliver outside it, so a receiver can send or register
                        // without holding that lock. Broadcasts queued during delivery are picked
                        // up by the next round, and the return inside the lock ends handleMessage
                        // once the list is empty.
                        while (true) {
                            val size: Int
                            val brs: Array<DeviceApiClient?>
                            synchronized(c.mReceivers) {
                                size = c.mPendingBroadcasts.size
                                if (size <= 0) {
                                    return
                                }
                                brs = arrayOfNulls(size)
                                c.mPendingBroadcasts.toArray(brs)
                                c.mPendingBroadcasts.clear()
                            }
                            for (i in 0 until size) {
                                val br = brs[i]
                                val nbrRecievers = (br!!.store as ArrayList<*>).size
                                for (j in 0 until nbrRecievers) {
                                    val rec = (br.store as ArrayList<*>)[j] as LocalBroadcastManager.ReceiverRecord
                                    // Records flagged dead are skipped, but the rest of the batch
                                    // is still delivered.
                                    if (!rec.dead) {
                                        rec.receiver.onReceive(c.mAppContext, br.holder as Intent)
                                    }
                                }
                            }
                        }
                    }
                    else -> super.handleMessage(msg)
                }
            }
            3 -> {
                when (msg.what) {
                    1 -> {
                        DfuService.processMessage(target as DfuService, 1, msg.obj)

                    }
                    2 -> {
                        DfuService.processMessage(target as DfuService, 2, msg.obj)
                    }
                    3 -> {
                        DfuService.processMessage(target as DfuService, 3, msg.obj)
                    }
                    4 -> {
                        DfuService.processMessage(target as DfuService, 4, msg.obj)
                    }
                }
                // Runs for every what, including codes not matched above.
                super.handleMessage(msg)
            }
            4 -> {
                super.handleMessage(msg)
                val tota = (target as BesOtaService)
                tota.LOG(tota.TAG, "handleMessage: -----" + msg.what)
                when (msg.what) {
                    2322 -> {
                        val isSend = tota.sendPacketData()
                        // Only acts while curOtaResult is positive. A successful send is
                        // acknowledged with notifySuccess before the next data; a failed send is
                        // retried without it.
                        if (isSend && tota.curOtaResult > 0) {
                            if (null != tota.mOtaCMD){
                                tota.mOtaCMD!!.notifySuccess()
                                tota.besSendData()
                            }
                        } else if (!isSend && tota.curOtaResult > 0) {
                            if (null != tota.mOtaCMD){
                                tota.besSendData()

                            }
                        }

                    }
                    2321 -> {
                        //断开连接
                        tota.mDeviceConnector?.disconnect(tota.mConfig.getDevice())
                    }
                    2387 -> {
                        // A non-empty role-switch ID means the device is switching sides, so the
                        // link is dropped instead of continuing the handshake.
                        if (tota.roleSwitchRandomID.length > 0) {
                            val deviceConnector = tota.mDeviceConnector
                            deviceConnector?.disconnect(tota.mConfig.getDevice())
                        } else if (tota.USER_FLAG == 1) {
                            var retryTimes = tota.getProtocolRetryTimes
                            // The counter counts resends. A message arriving with the count at 3,
                            // or while disconnected, fails the upgrade, so there are at most three
                            // resends. The count is reset to 0 so a later attempt starts fresh.
                            if (retryTimes > 2 || !tota.isConnect) {
                                tota.getProtocolRetryTimes = 0
                                // The status is FAILED while the error callback runs and only
                                // becomes CANCELED after it, so listeners see FAILED.
                                tota.mOTAStatus = OTAStatus.STATUS_FAILED
                                tota.callBackErrorMessage(2387)
                                tota.mOTAStatus = OTAStatus.STATUS_CANCELED
                                tota.destoryVariable()
                                return
                            } else {
                                retryTimes++
                                tota.getProtocolRetryTimes = retryTimes
                                tota.sendGetProtocolVersionData()
                            }
                        } else {
                            tota.sendUpgrateTypeData()
                        }

                    }
                    2386 -> {
                        if (tota.roleSwitchRandomID.length > 0) {
                            tota.scanToReConnected()
                        } else {
                            tota.startConnect(tota.mConfig)
                        }
                    }
                    2385 -> {
                        tota.callBackStateChangedMessage(2385, "")
                        tota.sendSelectSideData()
                    }
                    2391 -> {
                        val tryCount = tota.setUserRetryTimes
                        // Two resends are allowed (count 0 to 1, then 1 to 2). The third message
                        // gives up, and the count is not reset here.
                        if (tryCount > 1) {
                            if (tota.USER_FLAG == 0) {
                                tota.getCurrentVersion()
                            } else {
                                tota.callBackErrorMessage(2374)
                            }
                            return
                        } else {
                            tota.setUserRetryTimes = tryCount + 1
                            tota.sendSetUserData()
                        }

                    }

                    2390 -> {
                        val crcRetryTimes = tota.getCrcConfirmRetryTimes
                        // As with the set-user retry, two CRC-confirm resends are allowed before
                        // error 2371, and the count is not reset here.
                        if (crcRetryTimes > 1) {
                            tota.callBackErrorMessage(2371)
                        } else {
                            tota.getCrcConfirmRetryTimes = crcRetryTimes + 1

                            if (null != tota.mOtaCMD) {
                                tota.mOtaCMD!!.crcConfirm = true
                                tota.besSendData()
                            }
                        }

                    }
                    2384 -> {

                        var retryTimes = tota.getVersionRetryTimes
                        // Up to three version requests are resent while connected. When
                        // disconnected, the count goes back to 0 and nothing is sent.
                        if (retryTimes > 2) {
                            tota.callBackErrorMessage(2384)
                        } else {
                            if (tota.isConnect) {
                                retryTimes++
                                tota.getVersionRetryTimes = retryTimes
                                tota.getCurrentVersion()
                            } else {
                                tota.getVersionRetryTimes = 0
                            }
                        }

                    }
                    2388 -> {
                        tota.callBackStateChangedMessage(2388, "")
                        tota.sendGetROLESwitchRandomIDData()
                    }
                    //检查断点
                    2389 -> {
                        if (null != tota.mOtaCMD) tota.otaSendData(
                            tota.mOtaCMD!!.getCheckBreakPointCMD(tota.mContext)
                        )
                    }
                }

            }
            5 -> {
                super.handleMessage(msg)
                val target = target as BesBaseService
                Log.i(target.TAG, "mMsgHandler: ---------")
                when (msg.what) {
                    BES_NOTI_MSG_TIMEOUT_TOTA_START -> {
                        target.LOG(target.TAG, "handleMessage: ------BES_NOTI_MSG_TIMEOUT_TOTA_START")
                        // Clears the connection flags and reports the disconnected state before
                        // the link is actually dropped.
                        target.isConnect = false
                        target.totauccess = false
                        target.callBackTotaConnectState(false)
                        //断开连接
                        target.mDeviceConnector?.disconnect(target.mConfig.getDevice())
                    }

                    1028 -> {
                        target.LOG(target.TAG, "handleMessage: ------MSG_TIME_OUT")
                        target.callBackErrorMessage(1028)
                    }
                }
            }
            8 -> {
                SdkUtils.logDebug("ReplyMessenger msg.what = " + msg.what)
                (target as MessengerServiceConnection).let {

                    if (it.callback != null) {
                        it.callback?.handleMessage(msg)
                    }
                    try {
                        // remoteService is cleared before unbinding so a second reply does not
                        // unbind again. Failures from unbindService are logged instead of thrown.
                        if (it.remoteService != null) {
                            it.remoteService = null
                            it.context.unbindService(it)
                        }
                    } catch (e: Exception) {
                        SdkUtils.logError(Log.getStackTraceString(e))
                    }
                }

            }
            18 -> {
                super.handleMessage(msg)
                when (msg.what) {
                    7 -> {
                        // Does nothing when no GATT connection is held.
                        BluetoothLeService.mBluetoothGatt?.run {
                            (target as BluetoothLeService).handleGattServices(services, this);
                        }
                    }
                    4 -> {
                        val service = target as BluetoothLeService
                        service.run {
                            val preferenceHelper: PreferenceHelper? = if (functionListReceived) {
                                null
                            } else {
                                PreferenceHelper.getInstance(mContext)
                            }
                            // The link is kept only when the password characteristic read was
                            // started and a function list exists, either already received or
                            // stored as a non-zero preference. The helper is fetched only when no
                            // list was received, so the || short-circuit keeps the !! from ever
                            // seeing null.
                            if ((functionListReceived ||
                                    preferenceHelper!!.prefs.getInt("characteristic_function_list_sp", 0) != 0 ||
                                    preferenceHelper.prefs.getInt("characteristic_function_list_sp_2", 0) != 0 ||
                                    preferenceHelper.prefs.getInt("characteristic_function_list_sp_3", 0) != 0 ||
                                    preferenceHelper.prefs.getInt("characteristic_function_list_sp_4", 0) != 0 ||
                                    preferenceHelper.prefs.getInt("characteristic_function_list_sp_5", 0) != 0 ||
                                    preferenceHelper.prefs.getInt("characteristic_function_list_sp_7", 0) != 0)
                                    && passwordCharacteristicRead) {

                                return
                            }
                            // The log says that without the characteristic every later command
                            // fails, so the connection is dropped, the GATT reset and a failure
                            // broadcast sent.
                            DisplayUtils.d("由于读不到特征值,加上之后发送什么指令都会不成功，因此需要在此断开连接", "BluetoothLeService");
                            BluetoothLeService.disconnect()
                            bleStatusHolder.setBleConnectStatus(false)
                            sendBroadcast(Intent("bluetooth.le.ACTION_GATT_FAILURE_daydaybandsdk"))
                            resetBluetoothGatt()
                            if (resultListener != null) {
                                ResultNotifier.OnResult(19, true)
                            }
                        }
                    }
                    3 -> {
                        val service = target as BluetoothLeService
                        service.run {
                            val isBusy = BluetoothLeService.isBusy(5 * 1000L)
                            beginReadTime = System.currentTimeMillis()
                            DisplayUtils.i("开始读取支持的功能 ,beginReadTime=$beginReadTime,isBusy =$isBusy", "BluetoothLeService")
                            BluetoothLeService.mBluetoothGatt?.let {
                                it.getService(UUIDUtils.PASS_WORD_SERVICE_UUID)?.let {
                                    passwordCharacteristicRead = BluetoothLeService.readCharacteristic(it.getCharacteristic(UUIDUtils.PASS_WORD_CHARACTERISTIC_UUID))
                                }
                            }

                            DisplayUtils.i("开始读取支持的功能 ,beginReadTime=$beginReadTime,读特征值 =$passwordCharacteristicRead", "BluetoothLeService")
                            // Schedules the check handled under what 4 for 1.5 s later, after the
                            // read above has been started.
                            mHandler.sendEmptyMessageDelayed(4, 1500)

                        }
                    }
                }
            }
            19 -> {

                // Counts one more online section per message. The progress and total in the log
                // are fixed at 0.
                if (msg.what == 2) {
                    (target as WriteCommandToBLE).let {
                        it.NOsectionOnline++;
                        val msg = "progress = " + 0 + ",current =" + it.NOsectionOnline + ",totalCount =" + 0
                        OnlineDialUtil.LogI(msg);
                    }
                }
            }
        }
    }
}
