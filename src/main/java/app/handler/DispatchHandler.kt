/*
 * Routes every Message posted to one Android Handler subclass to a different owner object, chosen
 * by the integer classId fixed at construction. handleMessage switches on classId, casts target to
 * the type that branch expects, and then usually switches on msg.what to call a method on that
 * target. Several branches keep a polling loop going by re-posting a delayed message with the same
 * what code. Because classId and target are read-only, a mismatch between them shows up as a
 * failing cast on the first message that reaches a casting branch.
 */
package app.handler

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo
import com.transsion.iotcardsdk.DeviceProviderService
import com.transsion.iotcardsdk.DeviceProviderService.ActionMessage
import com.transsion.iotcardsdk.bean.UnregisterAction
import com.transsion.dorrezo.AbNetDevice
import com.transsion.dorrezo.Upgrade.FirmwareUpgradeActivity
import com.transsion.dorrezo.home.HomeFragment
import com.transsion.http.impl.HttpCallbackImpl
import com.transsion.tslrouter.helper.RequestHelper
import com.transsion.tslrouter.home.viewmodel.AddMeshConnectingViewModel
import com.transsion.tslrouter.home.viewmodel.AddMeshViewModel
import com.transsion.tslrouter.home.viewmodel.ConnectingDevicesViewModel
import com.transsion.tslrouter.home.viewmodel.HomeViewModel
import com.transsion.tslrouter.home.viewmodel.MeshViewModel
import com.transsion.tslrouter.home.viewmodel.NetworkOptimizationModelView
import com.obrevo.protocol.spp.spec.DeviceMultiSppTws
import com.obrevo.protocol.utils.LogUtil
import mifi.logging.DisplayUtils
import mifi.request.DeviceApiClient
import oneid.PreferenceHelper

class DispatchHandler : Handler {
    /**
     * Selects the branch in handleMessage: 6, 7, 9 to 17 and 20 have their own branches, and any
     * other value falls to the else branch.
     */
    @JvmField
    val classId: Int

    /**
     * Nullable and untyped, yet every branch that uses it casts it to a non-null type, so a null
     * target fails as soon as such a branch runs.
     */
    @JvmField
    val target: Any?

    constructor(target: Any?, classId: Int) : super() {
        // The no-looper super() binds to the calling thread's Looper, so this constructor must run
        // on a thread that has one.
        this.classId = classId
        this.target = target
    }

    constructor(target: Any?, looper: Looper, classId: Int) : super(looper) {
        this.classId = classId
        this.target = target
    }

    /**
     * Fixes classId to 7 for DeviceProviderService targets, and the !! throws at once if no looper
     * is given.
     */
    constructor(target: DeviceProviderService?, looper: Looper?) : super(looper!!) {
        this.classId = 7
        this.target = target
    }


    override fun handleMessage(msg: Message) {
        when (classId) {
            // Class 6 passes every message, whatever its what, straight to the HTTP callback.
            6 -> {
                (target as HttpCallbackImpl).handleMessage(msg)

            }
            7 -> {
                when (msg.what) {
                    // Re-registers each device that the service reports as registered.
                    1 -> {
                        val target = target as DeviceProviderService
                        target.getRegisterDevices().forEach {
                            target.registerDevice(it)
                        }

                    }
                    // msg.obj must be an ActionMessage; an unregister action clears the
                    // subscriber, and any other action runs and returns its response to the
                    // caller's callback under the same controlId.
                    3 -> {
                        val actionMessage = (msg.obj as ActionMessage)
                        if (actionMessage.mAction is UnregisterAction) {
                            val target = target as DeviceProviderService
                            target.mSubscriber = null
                        } else {
                            val target = target as DeviceProviderService
                            val callback = actionMessage.mCb
                            val controlId = actionMessage.mControlId
                            target.performControlAction(controlId, actionMessage.mAction) { response ->
                                callback.onResult(controlId, response)
                            }
                        }
                    }
                }

            }
            // Ignores msg.what: any message triggers a lookup and schedules what 1 after 2000 ms,
            // and removing earlier what-1 messages keeps at most one pending so the loop never
            // multiplies.
            9 -> {
                (target as AbNetDevice).getConnectedDevice()
                removeMessages(1)
                sendEmptyMessageDelayed(1, 2000)
            }
            10 -> {
                if (msg.what == 666) {
                    (target as FirmwareUpgradeActivity).upgradeController.doAction("1.8.4", null)
                }
            }
            11 -> {
                when (msg.what) {
                    // Refreshes status and supported functions, then repeats every 2000 ms only
                    // while the serial is non-empty, is not the text "null", and matches the
                    // stored "binded_device" preference; otherwise this run is the last.
                    1 -> {
                        (target as HomeFragment).let {
                            it.sendStatusRequests()
                            it.requestSupportFunctions()
                            it.functionQueryClient?.getProperty("1.3.2")
                            val context = it.activity
                            val sn = MbbDeviceInfo.getMBB_DEVICE_SN()
                            if (!TextUtils.isEmpty(sn)
                                    && !TextUtils.equals(sn, "null")
                                    && TextUtils.equals(PreferenceHelper.getString(context, "binded_device"), sn)
                            ) {
                                it.handler!!.removeMessages(1)
                                it.handler!!.sendEmptyMessageDelayed(1, 2000L)
                            }

                        }
                    }
                    2 -> {
                        (target as HomeFragment).let {
                            // Skips the refresh when the fragment reports its activity is no
                            // longer valid.
                            if (it.isActivityValid()) {
                                it.refreshNetworkState()
                            }
                        }
                    }
                    3 -> {
                        (target as HomeFragment).let {
                            // Redraws the traffic view and re-posts what 3 through the fragment's
                            // handler every 30,000 ms, with no stop condition here.
                            it.trafficView!!.setNetworkState(DisplayUtils.getNetworkState(it.activity, it.deviceInfo), it.getDevicePid(), true)
                            it.handler!!.removeMessages(3)
                            it.handler!!.sendEmptyMessageDelayed(3, 30 * 1000L)
                        }
                    }
                }
            }
            12 -> {
                // The base Handler.handleMessage does nothing, so this call has no effect on the
                // branch.
                super.handleMessage(msg)
                if (MESH_TIME_DELAY == msg.what) {
                    val sel = target as AddMeshConnectingViewModel
                    sel.run {
                        // Allows 15 compare retries: count 0 through 14 each increment and retry,
                        // and the next message finds 15, resets count to 0 and reports failure.
                        if (sel.count < 15) {
                            sel.count++
                            startCompareMeshInfo(ssid)
                        } else {
                            sel.count = 0
                            sel.setLoadingLiveData(false)
                            sel.connectSuccess.postValue(false)
                        }
                    }
                }
            }
            13 -> {
                super.handleMessage(msg)
                if (MESH_TIME_DELAY == msg.what) {
                    val sel = target as AddMeshViewModel
                    // Same retry scheme with a limit of 12, taking the SSID from msg.obj instead
                    // of a view-model field.
                    if (sel.count < 12) {
                        sel.count++
                        sel.startCompareMeshInfo(msg.obj.toString());
                    } else {
                        sel.count = 0
                        sel.connecting.postValue(false)
                        sel.connectSuccess.postValue(false)
                    }
                }
            }
            14 -> {
                super.handleMessage(msg)
                if (msg.what == 10000) {
                    (target as ConnectingDevicesViewModel).requestConnectManagementData()
                }
            }
            15 -> {
                super.handleMessage(msg)
                when (msg.what) {
                    // Polls speed every 5 seconds through the view model's handler.
                    TIMED -> (target as HomeViewModel).let {
                        it.requestSpeed()
                        it.handler.sendEmptyMessageDelayed(TIMED, 5 * 1000L)
                    }
                    MIN_TIMED -> (target as HomeViewModel).let {
                        // The re-post below does not wait for this remote result, so a slow reply
                        // can overlap the next request.
                        RequestHelper.requestDeviceStateRemote { result ->
                            (target as HomeViewModel).handleDeviceState(result)
                        }
                        it.handler.sendEmptyMessageDelayed(MIN_TIMED, 5 * 1000L)
                    }

                }
            }
            16 -> {
                super.handleMessage(msg)
                if (1 == msg.what) {
                    (target as MeshViewModel).requestMeshInfo()
                }
            }
            17 -> {
                super.handleMessage(msg)
                if (50000 == msg.what) {
                    (target as NetworkOptimizationModelView).cancelRequest();

                }
            }
            20 -> {
                super.handleMessage(msg)
                // msg.what is passed through as the request key to both result and failure
                // handlers.
                val payload = msg.obj
                (target as DeviceApiClient).let {
                    if (payload == null) {
                        it.handleFailure(msg.what, "obj is null")
                        // Leaves handleMessage at once, since there is nothing to parse.
                        return
                    }
                    try {
                        val json: JSONObject = JSON.parseObject(payload.toString());

                        // fastjson's getBooleanValue reads a missing key as false, so
                        // {"result":"x"} goes to handleFailure with "x", while
                        // {"isSuccess":true,"result":"x"} goes to handleResult.
                        val isSuccess = json.getBooleanValue("isSuccess");
                        val result: String? = json.getString("result");

                        if (isSuccess) {
                            it.handleResult(msg.what, result)
                        } else {
                            it.handleFailure(msg.what, result)
                        }
                    } catch (e: JSONException) {
                        // Malformed JSON is reported as a failure with a fixed message rather than
                        // thrown to the Looper.
                        e.printStackTrace()
                        it.handleFailure(msg.what, "json parse fail");
                    }


                }
            }
            else -> {
                super.handleMessage(msg)
                // Treats what -153 as a pairing-list timeout and reports an empty (null) result
                // with false, only if a listener is set.
                if (-153 == msg.what) {
                    LogUtil.e("pair list time out")
                    (target as DeviceMultiSppTws).multipleListener?.run {
                        onPairedDevicesCallBack(null, false)
                    }
                }
            }
        }
    }

    companion object {
        const val MSG_EXEC_PENDING_BROADCASTS = 0x1
        const val BES_NOTI_MSG_TIMEOUT_TOTA_START = 0x401
        /**
         * what code used by the retry loops of classes 12 and 13.
         */
        const val MESH_TIME_DELAY = 1000
        /**
         * TIMED and MIN_TIMED are the what codes of class 15's two 5-second loops.
         */
        const val TIMED = 1
        const val MIN_TIMED = 2
    }
}
