/*
 * Connects an app to a Kolun system service through raw Binder transactions. The same class also
 * picks a Wi-Fi link path for a BLE-paired remote device, handles auth-code responses, loads an
 * avatar, calls methods by reflection and formats two kinds of strings. The value of kind decides
 * which of these an instance serves, and each role reads its own meaning into primary, secondary
 * and tertiary. The scanner role is reached through the getInstance singleton. initKolunScanner or
 * registerKolunCallback must run first to store a weak Context and the scanner binder; after that,
 * each remote call checks that the binder is alive and a package name exists before it writes a
 * Parcel. The pairing callback compares the remote's Wi-Fi report with the phone's own state, and
 * it calls back into the singleton for the hotspot state and the ARP table.
 */
package prirovan

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.widget.AutoCompleteTextView
import app.storage.StringResultCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.transsion.kolun.KolunService
import com.syretro.nebula.R
import com.transsion.kolun.IKolunCore
import com.transsion.kolun.`IKolunCore$Stub`
import com.transsion.kolun.`IKolunCore$Stub$Proxy`
import com.transsion.kolun.kolunscanner.IKolunScanner
import com.transsion.kolun.kolunscanner.`IKolunScanner$Stub`
import com.transsion.kolun.kolunscanner.`IKolunScanner$Stub$Proxy`
import com.transsion.kolun.util.KolunLog
import obrevo.ScanClientCallback
import com.transsion.palmsdk.PalmAuthParam
import com.transsion.palmsdk.data.PalmAuthRequest
import com.transsion.xuanniao.account.center.view.PersonInfoActivity
import com.transsion.xuanniao.account.comm.widget.RoundImageView
import com.transsion.xuanniao.account.model.data.AccountRes
import com.obrevo.protocol.CommonConstant
import com.obrevo.protocol.ble.BleScanTool
import com.obrevo.protocol.ble.EWifiConnectStatus
import com.obrevo.protocol.event.OnStatusChangeListener
import com.obrevo.protocol.model.BloodOxygen
import com.obrevo.protocol.model.BloodPressure
import com.obrevo.protocol.model.PhoneCloneInfo
import com.obrevo.protocol.model.Support5GAndMac
import com.obrevo.protocol.model.WifiInfo
import com.obrevo.protocol.utils.LogUtil
import com.obrevo.protocol.wifi.KolunPhoneUtil
import com.obrevo.protocol.wifi.WifiConstant
import app.palm.util.MultiExecutor
import app.palm.util.PalmUtils
import net.jalvovia.ApiClient
import net.jalvovia.ApiResultCallback
import net.jalvovia.TokenFetchTask
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Arrays
import java.util.Timer
import java.util.concurrent.ExecutorService
import kotlin.jvm.internal.Ref
import oneid.HostCallbackAdapter
import org.eclipse.jetty.server.ResourceService
import org.json.JSONObject
import router.LogHelper
import ixvilia.ApOpenedAction
import ixvilia.ConnectAction
import ixvilia.ConnectedWifiPasswordCallback
import ixvilia.GatewayPasswordCallback
import ixvilia.RunApOpenedAction
import ixvilia.RunConnectAction
import ixvilia.WifiLinkManager
import obrevo_wifi.ApWaitTimerTask

/**
 * One class plays many unrelated roles, chosen by `kind`, and keeps all its state in the three
 * untyped slots. Each method casts those slots to the types its role expects. Calling a method on
 * an instance built for another kind fails with a ClassCastException or a NullPointerException
 * rather than doing nothing. The roles merged in from libraries' internals are in
 * KolunScannerManager.2.kt (left out of the build).
 */
class KolunScannerManager: ApiResultCallback, StringResultCallback, OnStatusChangeListener {
    // Selects which of the merged roles this instance plays
    var kind = 0
    /**
     * Slot meaning by role, as the methods below cast them. Scanner: secondary is the
     * IKolunScanner proxy and tertiary a WeakReference to a Context. Pairing callback: primary is
     * the BleScanTool, secondary the success Function2 and tertiary the failure Function3. Auth
     * response: PalmAuthRequest, PalmAuthParam and a mutable parameter map. Avatar: AccountRes,
     * RoundImageView and Context. Reflective call: return type, method name and parameter types.
     */
    var primary: Any? = null
    var secondary: Any? = null
    var tertiary: Any? = null

    /**
     * The Kolun scanner binder of the scanner role, kept in secondary.
     */
    val mKolunScanner: Any?
        get() = secondary

    /**
     * Unlike the next constructor, this one stores its first argument in tertiary, while first and
     * second go to primary and secondary. Passing the same values to the other constructor gives
     * the slots different meanings.
     */
    constructor(arg: Any?, classId: Int, first: Any?, second: Any?) {
        kind = classId
        primary = first
        secondary = second
        tertiary = arg
    }

    constructor(first: Any?, second: Any?, third: Any?, classId: Int) {
        kind = classId
        primary = first
        secondary = second
        tertiary = third
    }

    /**
     * getInstance uses kind 1 here: primary gets a tag string, and secondary and tertiary stay
     * null until initKolunScanner fills them. Kind 16 sets up the output stream that appendBytes
     * writes to, plus a fixed byte array. Kind 2 collects reflective handles.
     */
    constructor(kind: Int) {
        this.kind = kind
        if (kind != 2) {
            if (kind != 16) {
                primary = "KolunScannerManager"
            } else {
                primary = "obrevo_h"
                secondary = ByteArrayOutputStream()
                tertiary = byteArrayOf(-2, -36, -70)
            }
        } else {
            primary = null
            secondary = null
            tertiary = null
            // Reflection handles for hidden AutoCompleteTextView methods, only usable below API 29
            preApi29Check()
            // Each lookup has its own try, so a missing method leaves only its own slot null. On
            // API 29 and above, preApi29Check has already thrown an Error, so construction fails
            // before any lookup.
            try {
                val declaredMethod = AutoCompleteTextView::class.java.getDeclaredMethod("doBeforeTextChanged")
                primary = declaredMethod
                declaredMethod.isAccessible = true
            } catch (e: NoSuchMethodException) {
            }
            try {
                val declaredMethod = AutoCompleteTextView::class.java.getDeclaredMethod("doAfterTextChanged")
                secondary = declaredMethod
                declaredMethod.isAccessible = true
            } catch (e: NoSuchMethodException) {
            }
            try {
                // getMethod finds only public methods, including inherited ones. The two
                // getDeclaredMethod lookups above also see non-public methods, but only those
                // declared directly on AutoCompleteTextView.
                val method = AutoCompleteTextView::class.java.getMethod("ensureImeVisible", Boolean::class.javaPrimitiveType)
                tertiary = method
                method.isAccessible = true
            } catch (e: NoSuchMethodException) {
            }
        }
    }


    /**
     * Builds the kind 27 holder that toString prints. The code is fixed at 100018, secondary
     * (printed as subCode) is never set and stays null, and the strings array may be null.
     */
    constructor(strings: Array<String>?) {
        val code: Int = 100018
        kind = 27
        primary = code
        tertiary = strings
    }


    override fun onResult(s: String?) {
        // A null result falls back to the avatar URL that the AccountRes in primary already holds.
        // Fallback and error both use the default portrait, so a missing or failing URL still
        // leaves a placeholder in the RoundImageView. The load is tied to the application context,
        // not to the Context itself.
        val ss: String? = s ?: (primary as AccountRes).avatarUrl
        Glide.with((tertiary as Context).applicationContext).load(ss).apply(RequestOptions().fallback(R.drawable.xn_portrait_default).error(R.drawable.xn_portrait_default)).into(secondary as RoundImageView)
    }

    /**
     * The result is the JSON auth-code response (kinds 3 and 5, CameraX's, are in the .2 piece).
     */
    override fun onSuccess(result: Any?) {
        val response: String? = result as String?
        PalmUtils.logger.d("getAuthCode response received")
        try {
            // A response that is not JSON, or that has no code key, makes getString or the parser
            // throw inside the try. It then ends in the catch as error 40104 with the exception's
            // message.
            val jsonObject = JSONObject(response)
            val code = jsonObject.getString("code")
            // An empty code string gets the same 40104 as a parse failure. Only a non-empty code
            // reaches the token or result branches.
            if (TextUtils.isEmpty(code)) {
                (primary as PalmAuthRequest).setException(40104, "authCode data error")
            } else if ((secondary as PalmAuthParam).isReqToken) {
                (tertiary as MutableMap<String, String>)["code"] = code
                (tertiary as MutableMap<String, String>)["grant_type"] = "authorization_code"
                // When a token is wanted, the auth code and grant type are first written into the
                // shared parameter map in tertiary. The token fetch then runs on the MultiExecutor
                // pool, with this instance wrapped as its callback, so no result is set on the
                // request in this branch.
                val tokenRequester = ApiClient.getInstance()
                val tokenCallback = HostCallbackAdapter(this)
                val threadPool = MultiExecutor.getInstance()
                val tokenTask = TokenFetchTask(tokenRequester, tertiary as Map<*, *>, tokenCallback, 1)
                (threadPool.target as ExecutorService).execute(tokenTask)
            } else {
                // With no token request, the result is a token_info JSON string holding auth_code
                // and open_id. optString gives an empty open_id when the response has none.
                val bundle = Bundle()
                bundle.putString("token_info", JSONObject().put("auth_code", code).put("open_id", jsonObject.optString("open_id")).toString())
                (primary as PalmAuthRequest).setResult(bundle)
            }
        } catch (e: Exception) {
            PalmUtils.logger.d(Log.getStackTraceString(e))
            (primary as PalmAuthRequest).setException(40104, e.message)
        }
    }

    /**
     * Passes the transport error code through unchanged. Parse problems in onSuccess always report
     * 40104 instead.
     */
    override fun onFailure(errorCode: Int, errorMessage: String?) {
        PalmUtils.logger.d("getAuthCode errorCode = $errorCode, errorMessage = $errorMessage")
        (primary as PalmAuthRequest).setException(errorCode, errorMessage)
    }

    /**
     * This no-op and the listener callbacks after it, down to onRequestPortInfo, drop dial,
     * large-data progress, phone-clone, port and health reports without acting on them.
     */
    override fun onDail(dailNumber: String) {
    }

    override fun onHugeDataSendPercent(dataType: Byte, percent: Int) {
    }

    override fun onPhoneCloneInfo(phoneCloneInfo: PhoneCloneInfo) {
    }

    override fun onPortNumber(number: Int) {
    }

    override fun onRealtimeReportBloodOxygen(data: BloodOxygen) {
    }

    override fun onRealtimeReportBloodPressure(data: BloodPressure) {
    }

    override fun onRealtimeReportHeartRate(data: Int) {
    }

    override fun onRequestPortInfo(callback: Function2<*, *, Unit?>) {
    }

    /**
     * The remote reports its Wi-Fi after joining the phone's network; the callback gets it as a
     * Wi-Fi link state. Without a registered callback this does nothing.
     */
    override fun onWifiEventChange(wifiInfo: WifiInfo) {
        // Only two states come out: CONNECTED_STATE when the report says connected, and
        // CONNECT_FAILED_STATE for every other report.
        LogUtil.i("BleScanTool: onWifiEventChange, wifiInfo is $wifiInfo")
        (primary as BleScanTool).mWifiConnectEventCallback?.invoke(
            if (wifiInfo.isWifiConnected) EWifiConnectStatus.CONNECTED_STATE else EWifiConnectStatus.CONNECT_FAILED_STATE
        )
    }

    /**
     * Codes 100 to 103 log GATT progress (connected, disconnected, services found, notification
     * descriptor written). Codes 300 to 309 log which detail the remote asked for, such as Wi-Fi,
     * MAC, IP, 5G support, frequency, SSID, AP-STA or P2P info. Any other code returns without
     * logging.
     */
    override fun statusChange(statusCode: Int) {
        val msg = when (statusCode) {
            100 -> { "GATT已经连接成功!" }
            101 -> { "GATT已经断开连接!" }
            102 -> { "服务发现成功!" }
            103 -> { "描述符写(设置通知)成功!" }
            300 -> { "对端询问我们当前wifi信息" }
            301 -> { "对端询问我们后续连接方式是什么" }
            302 -> { "对端询问我们mac地址是多少" }
            303 -> { "对端询问我们ip地址是多少" }
            304 -> { "对端询问我们是否支持5G" }
            305 -> { "对端询问我们频率" }
            306 -> { "对端询问我们ssidInfo" }
            307 -> { "对端询问我们AP-STA信息，即询问我们是否支持5G和我们的静态IP是多少" }
            308 -> { "对端询问我们P2P信息" }
            309 -> { "对端询问我们wifi信息和ap-sta信息" }
            else -> { return }
        }
        LogUtil.i(msg)
    }


    /**
     * Command execution results are ignored.
     */
    override fun statusCommandExecuteResult(statusCode: Byte, statusCommandExecuteResult: Int) {
    }

    /**
     * Kind 25 prints the hash in hex; a hash of 255
     * gives "ResourceService@ff$CB". Kind 27 prints, for example, "MessageInfo(code=100018,
     * subCode=null, strings=[a, b])".
     */
    override fun toString(): String {
        when (this.kind) {
            25 -> {
                return String.format("ResourceService@%x\$CB", (tertiary as ResourceService).hashCode())
            }
            27 -> {
                val builder = StringBuilder("MessageInfo(code=").append(primary as Int?)
                    .append(", subCode=").append(secondary as Int?).append(", strings=")
                val strings = tertiary as Array<String>?
                val s: String? = if (strings != null) Arrays.toString(strings) else null
                return builder.append(s).append(')').toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * The bounds check drops the whole call when the range does not fit. For example, with a
     * 5-byte array, offset 2 and length 3 pass, because 2 + 3 = 5 ≤ 5, and bytes 2 to 4 are
     * appended. Offset 3 with length 3 is ignored.
     */
    fun appendBytes(offset: Int, bytes: ByteArray, length: Int) {
            if (bytes.size <= 0 || offset < 0 || length <= 0 || length + offset > bytes.size) {
                return
            }
            // Write failures are printed and swallowed, so the caller gets no sign that the bytes
            // were lost.
            try {
                (secondary as ByteArrayOutputStream).write(Arrays.copyOfRange(bytes, offset, length + offset))
            } catch (e: Exception) {
                e.printStackTrace()
            }
    }

    /**
     * Returns quietly when there is no live scanner binder or no Context left. It sends the
     * caller's package name and the flag 1 as transaction 13, and the reply carries no value.
     */
    fun enableBluetooth() {
        if (!isKolunScannerAlive()) {
            KolunLog.w("KolunScannerManager", "mKolunScanner is dead")
            return
        } else if (getPackageName().isEmpty()) {
            KolunLog.w("KolunScannerManager", "mContext is null")
            return
        } else {
            try {
                val packageName: String = getPackageName()
                // Every remote call here follows the same pattern: interface token, caller
                // package, then arguments in the order the service reads them. Both parcels go
                // back to the pool in finally, even when transact or readException throws.
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.transsion.kolun.kolunscanner.IKolunScanner")
                    data.writeString(packageName)
                    data.writeInt(1)
                    if (!(secondary as `IKolunScanner$Stub$Proxy`).mRemote.transact(13, data, reply, 0)) {
                        val i = `IKolunScanner$Stub`.initFlag
                    }
                    // readException turns a failure reported by the service into an exception
                    // here. A RemoteException is caught below; other exception types pass up to
                    // the caller.
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            } catch (e: RemoteException) {
                KolunLog.invoke("KolunScannerManager", 5, "enableBluetooth,err:", e)
                return
            }
        }
    }

    /**
     * Returns the public method named in secondary with the parameter types in tertiary, but only
     * when primary is null or can accept the method's return type. If no name is set, no public
     * method exists, or the return type does not fit, the result is null.
     */
    fun getMethod(c: Class<*>?): Method? {
        val methodName = secondary as String?
        var method: Method? = null
        if (methodName != null) {
            val publicMethod: Method? = getPublicMethod(c, methodName, tertiary as Array<Class<*>>?)
            if (publicMethod != null) {
                val returnType = primary as Class<*>?
                if (returnType != null && !returnType.isAssignableFrom(publicMethod.returnType)) {
                    return method
                }
            }
            method = publicMethod
        }
        return method
    }

    /**
     * Returns an empty string when no reference was stored or the Context has been collected.
     * Every remote call reads an empty result as "no context" and returns early.
     */
    fun getPackageName(): String {
        if ((tertiary as WeakReference<*>?) == null || (tertiary as WeakReference<*>?)!!.get() == null) {
            return ""
        }
        return ((tertiary as WeakReference<*>?)!!.get() as Context).packageName
    }

    /**
     * Gets the scanner binder in two steps. First it resolves IKolunCore from the system service.
     * Then transaction 3 sends the app package and the tag BleScanAssistor, and the reply carries
     * the scanner's binder. If a live scanner already exists, it only logs.
     */
    fun initKolunScanner(context: Context?) {
            // The Context is stored before any check, even when it is null or the service is
            // missing. Because the reference is weak, once the caller's Context is collected every
            // remote call stops with "mContext is null" until this runs again.
            tertiary = WeakReference(context)
            if (KolunService.getService() != null) {
                if (isKolunScannerAlive()) {
                    KolunLog.w("KolunScannerManager", "IKolunScanner already init")
                } else {
                    try {
                        // This exception is caught by the outer handler and only logged, so a null
                        // context never reaches the caller as an error.
                        if (context == null) {
                            throw IllegalArgumentException("context is NonNull")
                        }
                        val applicationContext = context.applicationContext
                        var scanner: IKolunScanner? = null
                        var binder: IBinder?
                        try {
                            val service: IBinder? = KolunService.getService()
                            // queryLocalInterface returns the service object itself when it lives
                            // in this process. Otherwise the raw binder is wrapped in a proxy that
                            // marshals calls through mRemote.
                            val core: IKolunCore? = if (service == null) {
                                null
                            } else {
                                val i = `IKolunCore$Stub`.initFlag
                                val queryLocalInterface =
                                    service.queryLocalInterface("com.transsion.kolun.IKolunCore")
                                if (queryLocalInterface == null || queryLocalInterface !is IKolunCore) {
                                    val proxy = `IKolunCore$Stub$Proxy`()
                                    proxy.mRemote = service
                                    proxy
                                } else {
                                    queryLocalInterface
                                }
                            }
                            val packageName = applicationContext.packageName
                            val coreProxy = core as `IKolunCore$Stub$Proxy`
                            val data = Parcel.obtain()
                            val reply = Parcel.obtain()
                            try {
                                data.writeInterfaceToken("com.transsion.kolun.IKolunCore")
                                data.writeString(packageName)
                                data.writeString("BleScanAssistor")
                                if (!coreProxy.mRemote.transact(3, data, reply, 0)) {
                                    val i: Int = `IKolunCore$Stub`.initFlag
                                }
                                reply.readException()
                                binder = reply.readStrongBinder()
                            } finally {
                                reply.recycle()
                                data.recycle()
                            }
                        } catch (e: RemoteException) {
                            KolunLog.w(
                                "Kolun", "service is not ready or feature not supported $e"
                            )
                            // A RemoteException or NullPointerException leaves the binder null, so
                            // secondary becomes null below and isKolunScannerAlive reports false
                            // from then on.
                            binder = null
                        } catch (e2: NullPointerException) {
                            KolunLog.w(
                                "Kolun", "service is not ready or feature not supported $e2"
                            )
                            binder = null
                        }
                        val i = `IKolunScanner$Stub`.initFlag
                        if (binder != null) {
                            val queryLocalInterface =
                                binder.queryLocalInterface("com.transsion.kolun.kolunscanner.IKolunScanner")
                            scanner = if (queryLocalInterface == null || queryLocalInterface !is IKolunScanner) {
                                val proxy = `IKolunScanner$Stub$Proxy`()
                                proxy.mRemote = binder
                                proxy
                            } else {
                                queryLocalInterface
                            }
                        }
                        // This runs on failure too, so a failed init replaces any earlier scanner
                        // with null.
                        secondary = scanner
                        KolunLog.w("KolunScannerManager", "initKolunScanner init IKolunScanner ")
                    } catch (e3: Exception) {
                        KolunLog.w(
                            "KolunScannerManager", "initKolunScanner,err:" + e3.toString()
                        )
                    }
                }
            } else {
                KolunLog.w("KolunScannerManager", "Kolun System Service not exists")
            }
        }

    /**
     * Looks up the method on the object's runtime class with getMethod. A null object throws at
     * the !! before any lookup. A missing or incompatible method becomes an AssertionError naming
     * the method. An exception thrown inside the method reaches the caller wrapped in
     * InvocationTargetException.
     */
    operator fun invoke(o: Any?, vararg args: Any?): Any? {
            val method: Method = getMethod(o!!.javaClass)
                ?: throw AssertionError("Method " + secondary as String + " not supported for object " + o)
            try {
                return method.invoke(o, *args)
            } catch (e: IllegalAccessException) {
                val assertionError =
                    AssertionError("Unexpectedly could not call: $method")
                assertionError.initCause(e)
                throw assertionError
            }
        }

    /**
     * Like invoke, but a method that cannot be found is skipped silently, IllegalAccessException
     * is swallowed, and any return value is dropped.
     */
    fun invokeOptionalWithoutCheckedException(o: Any?, vararg args: Any?) {
            try {
                val method = getMethod(o!!.javaClass)
                if (method != null) {
                    try {
                        method.invoke(o, *args)
                    } catch (e2: IllegalAccessException) {
                    }
                }
            } catch (e: InvocationTargetException) {
                val targetException = e.targetException
                // RuntimeExceptions from the called method are rethrown as they are. Any other
                // Throwable, whether a checked exception or an Error, comes out wrapped in an
                // AssertionError.
                if (targetException is RuntimeException) {
                    throw targetException
                }
                val assertionError = AssertionError("Unexpected exception")
                assertionError.initCause(targetException)
                throw assertionError
            }
        }

    /**
     * Unwraps InvocationTargetException the same way as invokeOptionalWithoutCheckedException, but
     * keeps invoke's AssertionError for a missing method and returns the call's result.
     */
    fun invokeWithoutCheckedException(o: Any?, vararg args: Any?): Any? {
            try {
                return invoke(o, *args)
            } catch (e: InvocationTargetException) {
                val targetException = e.targetException
                if (targetException is RuntimeException) {
                    throw targetException
                }
                val assertionError = AssertionError("Unexpected exception")
                assertionError.initCause(targetException)
                throw assertionError
            }
        }

    /**
     * Reads binder liveness through the proxy's mRemote, so every scanner method expects secondary
     * to hold the proxy type. A null slot logs and returns false before any cast to the proxy.
     */
    fun isKolunScannerAlive(): Boolean {
        if (secondary as IKolunScanner? == null) {
            KolunLog.w("KolunScannerManager", "mKolunScanner is null")
            return false
        }
        if (!(secondary as `IKolunScanner$Stub$Proxy`).mRemote.isBinderAlive) {
            KolunLog.w("KolunScannerManager", "mKolunScanner is binder dead")
            return false
        }
        return if (secondary as IKolunScanner? == null || !(secondary as `IKolunScanner$Stub$Proxy`).mRemote.isBinderAlive) {
            false
        } else {
            true
        }
    }

    /**
     * Returns the service's hotspot state as an int. Returns -1 on a dead binder, missing Context
     * or RemoteException. onWifiInfoAndSupport5GAndMac compares the result with
     * WifiConstant.HOT_SPOT_OPEN.
     */
    fun getWifiApState(): Int {
            if (!isKolunScannerAlive()) {
                KolunLog.w("KolunScannerManager", "mKolunScanner is dead")
                return -1
            } else if (getPackageName().isEmpty()) {
                KolunLog.w("KolunScannerManager", "mContext is null")
                return -1
            } else {
                try {
                    val packageName: String = getPackageName()
                    val data = Parcel.obtain()
                    val reply = Parcel.obtain()
                    return try {
                        data.writeInterfaceToken("com.transsion.kolun.kolunscanner.IKolunScanner")
                        data.writeString(packageName)
                        if (!(secondary as `IKolunScanner$Stub$Proxy`).mRemote.transact(8, data, reply, 0)) {
                            val i = `IKolunScanner$Stub`.initFlag
                        }
                        reply.readException()
                        reply.readInt()
                    } finally {
                        reply.recycle()
                        data.recycle()
                    }
                } catch (e: RemoteException) {
                    KolunLog.invoke("KolunScannerManager", 5, "isWifiApOpen,err:", e)
                    return -1
                }
            }
        }

    /**
     * Chooses how the phone and the remote share a network. The inputs are whether each side is on
     * Wi-Fi, whether the networks match, the remote's frequency and both sides' 5G support.
     * Success ends in the success callback; some paths first set CURRENT_CONNECT_TYPE to 104 or
     * 103. Static-IP connect failures report 101, and the remaining paths hand off to the
     * connector or a Wi-Fi XML parse.
     */
    override fun onWifiInfoAndSupport5GAndMac(
        support5GAndMac: Support5GAndMac,
        wifiInfo: WifiInfo
    ) {
            LogUtil.i("received remote's apStaInfo and wifiInfo, now start auto connect wifi .......")
            LogUtil.i("mIsUseKunlunApi is " + (primary as BleScanTool).mIsUseKunlunApi + ", CommonConstant.isKolunLegal() is " + CommonConstant.isKolunLegal())
            // Both conditions must hold for the decision tree; otherwise the else branch reports
            // success at once.
            if ((primary as BleScanTool).mIsUseKunlunApi && CommonConstant.isKolunLegal()) {
                // The BLE link to the remote carries the network details the connector sends.
                val deviceWifi = (primary as BleScanTool).mDeviceWifiWithBle!!
                // The connector's onConnected is set to this method's success callback, so each
                // direct success path below calls it and returns.
                val connector = WifiLinkManager((primary as BleScanTool).mContext) { ssidInfo ->
                    deviceWifi.sendSsidInfo(ssidInfo)
                }
                val context = (primary as BleScanTool).mContext
                // KolunConnectedCallback wraps the success callback in secondary, and
                // KolunFailedCallback wraps the failure callback in tertiary. Both also get the
                // BleScanTool.
                val onConnected = KolunConnectedCallback(secondary as Function2<*, *, *>, primary as BleScanTool)
                val onFailed = KolunFailedCallback(tertiary as Function3<*, *, *, *>, primary as BleScanTool)
                connector.context = context
                connector.onConnected = onConnected
                val remoteWifiConnected = wifiInfo.isWifiConnected
                val phoneWifiConnected = KolunPhoneUtil.isWifiConnected(context)
                if (remoteWifiConnected) {
                    val access = deviceWifi
                    if (phoneWifiConnected) {
                        val phoneWifiInfo =
                            KolunPhoneUtil.getWifiInfo(context)
                        // Both devices are on the same access point only when SSID, BSSID and
                        // frequency all match. In that case the BLE link is dropped and no Wi-Fi
                        // change is made.
                        if (wifiInfo.ssid == phoneWifiInfo.ssid &&
                                wifiInfo.apBssidInString == phoneWifiInfo.bssid && wifiInfo.wifiFrequency == phoneWifiInfo.frequency
                        ) {
                            access.disconnect()
                            LogUtil.i("手机和tv连接在同一个Ap下, now disconnect gatt")
                            WifiConstant.CURRENT_CONNECT_TYPE = 104
                            connector.onConnected?.invoke()
                            return
                        } else if (getInstance().getWifiApState() == WifiConstant.HOT_SPOT_OPEN) {
                            // The phone's own hotspot is still on: poll every 100 ms before connecting
                            val timeoutAction = ApOpenedAction(connector)
                            // The counter starts at 0. ConnectAction connects the connector to the
                            // remote's network; ApOpenedAction acts on the connector. Which of the
                            // two the ApWaitTimerTask runs, and when, is up to that task.
                            // Timer(false) runs a non-daemon thread.
                            val doneAction = ConnectAction(connector, context, wifiInfo)
                            val timeoutCallback = RunApOpenedAction(timeoutAction)
                            val doneCallback = RunConnectAction(doneAction)
                            val intRef = Ref.IntRef()
                            Timer(false).schedule(
                                ApWaitTimerTask(
                                    intRef,
                                    0,
                                    doneCallback,
                                    timeoutCallback
                                ),
                                0L,
                                100L
                            )
                            return
                        } else {
                            // The hotspot is off and the networks differ, so the phone joins the
                            // remote's network directly.
                            connector.connect(context, wifiInfo)
                            return
                        }
                    } else {
                        // Goes through the singleton, not this instance, so initKolunScanner must
                        // already have run on it. A failed read returns an empty string and can
                        // never match an address.
                        val readArpFile = getInstance().readFileUserSystemPermission("/proc/net/arp")
                        LogUtil.i("fastCheckIsTVConnectPhoneHot: readArpFile artFileContent :$readArpFile ")
                        LogUtil.i("fastCheckIsTVConnectPhoneHot: readArpFile CommonConstant.mRemoteIpAddress :" + CommonConstant.mRemoteIpAddress + " ")
                        // If the remote's IP appears in the phone's ARP table, the remote is taken
                        // to be on the phone's hotspot. No Wi-Fi change is made, and the connect
                        // type becomes 103.
                        if ((readArpFile ?: "").contains(
                                CommonConstant.mRemoteIpAddress.toString(),
                                false
                            )
                        ) {
                            LogUtil.i("tv连着的是手机的热点")
                            WifiConstant.CURRENT_CONNECT_TYPE = 103
                            connector.onConnected?.invoke()
                            return
                        }
                        // Example: the remote is on a network the helper rates as 5G and the phone
                        // reports 5 GHz support. The phone then drops BLE and joins the remote's
                        // network with the remote's IP and gateway. Without phone support, a 2.4
                        // GHz hotspot opens instead.
                        val tvWifiIs5g = KolunPhoneUtil.currentWifiIs5gByFrequency(wifiInfo.wifiFrequency)
                        LogHelper.logWithFlag(
                            " tv连着wifi 手机没有连wifi tv所连着的wifi所在频率是否是5g tvWifiIsSupport5g : ",
                            tvWifiIs5g,
                            LogUtil
                        )
                        if (tvWifiIs5g) {
                            LogUtil.i("tv所连着的wifi所在频率是5g 要先判断手机是否支持5g")
                            if (KolunPhoneUtil.is5GHzBandSupported(context)) {
                                LogUtil.i("tv所连着的wifi所在频率是5g 手机没有连着wifi 且手机支持5g 手机根据tv中ssid 密码和加密方式等信息去连接tv 建立局域网")
                                // BLE is disconnected before the Wi-Fi switch, so a failed connect
                                // cannot fall back to BLE here. It reports code 101 through the
                                // failure callback.
                                access.disconnect()
                                if (KolunPhoneUtil.connectWlanAndSetStaticIpByKolun(
                                        wifiInfo.ipInString,
                                        wifiInfo.gatewayIpInString,
                                        wifiInfo.ssid,
                                        wifiInfo.password
                                    )
                                ) {
                                    LogUtil.i("tv连着wifi 手机没有连 且手机支持5g 建立局域网成功")
                                    WifiConstant.CURRENT_CONNECT_TYPE = 104
                                    connector.onConnected?.invoke()
                                    return
                                } else {
                                    LogUtil.i("tv连着wifi 手机没有连 且手机支持5g 建立局域网失败")
                                    onFailed.invoke(101)
                                    return
                                }
                            } else {
                                LogUtil.i("tv所连着的wifi所在频率是5g 手机不支持5g  手机开启2.4g热点")
                                connector.openDefaultHotspot(false)
                                return
                            }
                        } else {
                            // A non-5G remote network is joined the same way, without checking the
                            // phone's band support.
                            LogUtil.i("tv所连着的wifi所在频率不是5g  手机根据tv中ssid 密码加密方式等信息去连接tv连接的wifi")
                            access.disconnect()
                            if (KolunPhoneUtil.connectWlanAndSetStaticIpByKolun(
                                    wifiInfo.ipInString,
                                    wifiInfo.gatewayIpInString,
                                    wifiInfo.ssid,
                                    wifiInfo.password
                                )
                            ) {
                                LogUtil.i("手机连接tv的wifi成功 建立局域网成功")
                                WifiConstant.CURRENT_CONNECT_TYPE = 104
                                connector.onConnected?.invoke()
                                return
                            } else {
                                LogUtil.i("手机连接tv的wifi失败 建立局域网失败")
                                onFailed.invoke(101)
                                return
                            }
                        }
                    }
                } else {
                    // The remote has no Wi-Fi, so the phone either shares its own network or opens
                    // a hotspot for the remote to join.
                    LogUtil.i("tv没有连着wifi")
                    if (phoneWifiConnected) {
                        LogUtil.i("tv没有连着wifi 手机连着wifi")
                        val phoneWifiInfo = KolunPhoneUtil.getWifiInfo(context)
                        val phoneWifiIs5g = KolunPhoneUtil.currentWifiIs5gByFrequency(phoneWifiInfo.frequency)
                        LogHelper.logWithFlag(
                            "当前 手机端连着的wifi是否是5g phoneWifiIs5G ：",
                            phoneWifiIs5g,
                            LogUtil
                        )
                        // The phone's current network is forwarded only when it is 5G and the
                        // remote supports 5G. A remote without 5G gets a 2.4 GHz hotspot instead.
                        if (phoneWifiIs5g) {
                            if (support5GAndMac.isSupport5G) {
                                LogUtil.i("tv支持5g 手机直接发送已连接的wifi的ssid 信息给tv tv收到后去连接这个ap 建立局域网")
                                val ssid = phoneWifiInfo.ssid
                                KolunPhoneUtil.parseWifiXmlInfo(
                                    ssid,
                                    ConnectedWifiPasswordCallback(context, connector, phoneWifiInfo)
                                )
                                return
                            } else {
                                connector.openDefaultHotspot(false)
                                return
                            }
                        } else {
                            // A non-5G phone network is always forwarded, through the
                            // gateway-password callback instead of the connected-password one.
                            LogUtil.i("手机获取当前连接的wifi的ssid pwd 给tv")
                            val ssid = phoneWifiInfo.ssid
                            KolunPhoneUtil.parseWifiXmlInfo(
                                ssid,
                                GatewayPasswordCallback(context, connector, phoneWifiInfo)
                            )
                            return
                        }
                    } else {
                        LogUtil.i("tv没有连着wifi 手机也没有连接wifi")
                        val support5G = support5GAndMac.isSupport5G
                        val is5GHzBandSupported =
                            KolunPhoneUtil.is5GHzBandSupported(context)
                        // Example: the remote supports 5G but the phone does not. support5G is
                        // true and is5GHzBandSupported is false, so this check fails and
                        // openDefaultHotspot(false) opens a 2.4 GHz hotspot.
                        if (support5G && is5GHzBandSupported) {
                            LogUtil.i("tv和手机都支持5g 开启5g热点,成功之后 手机发送ssid 密码等信息给tv tv收到后去连接手机的热点 建立局域网")
                            connector.openDefaultHotspot(true)
                            return
                        }
                        LogUtil.i(
                            "tv和手机不是都支持5g, isTvSupport5g ： " + support5G + "  isPhoneSupport5G : " + is5GHzBandSupported + " "
                        )
                        connector.openDefaultHotspot(false)
                        return
                    }
                }
            } else {
                (primary as BleScanTool).mDeviceWifiWithBle!!
                (primary as BleScanTool).mContext
                // The failure callback on this path is built but never invoked. Without the Kolun
                // path the remote links the Wi-Fi itself, and it is reported as the Kolun path does.
                val onConnected = KolunConnectedCallback(secondary as Function2<*, *, *>, primary as BleScanTool)
                KolunFailedCallback(tertiary as Function3<*, *, *, *>, primary as BleScanTool)
                onConnected.invoke()
            }
    }

    /**
     * Asks the service to read filePath for this package with transaction 12 and returns the reply
     * string. A dead binder, missing Context or RemoteException gives an empty string. The reply
     * itself may still be null.
     */
    fun readFileUserSystemPermission(filePath: String?): String? {
            if (isKolunScannerAlive()) {
                if (!getPackageName().isEmpty()) {
                    try {
                        val packageName: String = getPackageName()
                        val data = Parcel.obtain()
                        val reply = Parcel.obtain()
                        return try {
                            data.writeInterfaceToken("com.transsion.kolun.kolunscanner.IKolunScanner")
                            data.writeString(packageName)
                            data.writeString(filePath)
                            if (!(secondary as `IKolunScanner$Stub$Proxy`).mRemote.transact(12, data, reply, 0)) {
                                val i: Int = `IKolunScanner$Stub`.initFlag
                            }
                            reply.readException()
                            reply.readString()
                        } finally {
                            reply.recycle()
                            data.recycle()
                        }
                    } catch (e: RemoteException) {
                        KolunLog.invoke(
                            "KolunScannerManager",
                            5,
                            "readFileUserSystemPermission,err:",
                            e
                        )
                    }
                }
                else{
                    KolunLog.w("KolunScannerManager", "mContext is null")
                }
            }
            else{
                KolunLog.w("KolunScannerManager", "mKolunScanner is dead")
            }
            return ""
    }

    /**
     * Tries initKolunScanner once if the binder is not alive, then gives up with a log if it is
     * still dead. The callback is registered or unregistered on the scanner proxy. Callers whose
     * package matches the prefix check use the packageName argument; any other caller uses its own
     * package and the argument is ignored.
     */
    fun registerKolunCallback(
        context: Context,
        packageName: String?,
        register: Boolean,
        callback: ScanClientCallback?
    ) {
            if (!isKolunScannerAlive()) {
                initKolunScanner(context)
            }
            if (!isKolunScannerAlive()) {
                KolunLog.w("KolunScannerManager", "mKolunScanner is dead")
                return
            } else if (!context.packageName.startsWith("com.transsion.iotservice")) {
                KolunLog.w(
                    "KolunScannerManager",
                    "only ObrevoService can call this method,current is :" + context.packageName + ",now call default registerKolunCallback method."
                )
                if (!isKolunScannerAlive()) {
                    initKolunScanner(context)
                }
                if (!isKolunScannerAlive()) {
                    KolunLog.w("KolunScannerManager", "mKolunScanner is dead")
                    return
                } else {
                    try {
                        KolunLog.invoke(
                            "KolunScannerManager",
                            4,
                            "registerKolunCallback,package name :" + context.packageName + ",register:" + register,
                            null
                        )
                        if (register) {
                            // Registering replaces the stored Context reference with this one.
                            // Unregistering clears it, so every remote call then fails its Context
                            // check until init or register runs again.
                            tertiary = WeakReference(context)
                            val ownPackageName = context.packageName
                            (secondary as `IKolunScanner$Stub$Proxy`).registerScanClient(
                                ownPackageName,
                                callback
                            )
                            return
                        }
                        (tertiary as WeakReference<*>).clear()
                        val ownPackageName = context.packageName
                        (secondary as `IKolunScanner$Stub$Proxy`).unregisterScanClient(
                            ownPackageName,
                            callback
                        )
                        return
                    } catch (e: RemoteException) {
                        KolunLog.invoke(
                            "KolunScannerManager",
                            5,
                            "registerKolunCallback,err:",
                            e
                        )
                        return
                    }
                }
            } else {
                // Only this branch uses the caller-supplied packageName, so the prefixed caller
                // can register on behalf of another package.
                try {
                    KolunLog.invoke(
                        "KolunScannerManager",
                        4,
                        "registerKolunCallback ObrevoService package name :$packageName,register:$register",
                        null
                    )
                    if (register) {
                        tertiary = WeakReference(context)
                        (secondary as `IKolunScanner$Stub$Proxy`).registerScanClient(
                            packageName,
                            callback
                        )
                        return
                    }
                    (tertiary as WeakReference<*>).clear()
                    (secondary as `IKolunScanner$Stub$Proxy`).unregisterScanClient(
                        packageName,
                        callback
                    )
                    return
                } catch (e2: RemoteException) {
                    KolunLog.invoke(
                        "KolunScannerManager",
                        5,
                        "registerKolunCallback,err:",
                        e2
                    )
                    return
                }
            }
    }

    /**
     * Sends the IP, gateway, SSID and password as transaction 10 and returns whether the service
     * reported success. A dead binder, missing Context or RemoteException returns false.
     */
    fun setStaticIpAddressAndConnectWifi(
        ipAddress: String?,
        gateway: String?,
        ssid: String?,
        password: String?
    ): Boolean {
        if (!isKolunScannerAlive()) {
            KolunLog.w("KolunScannerManager", "mKolunScanner is dead")
            return false
        } else if (getPackageName().isEmpty()) {
            KolunLog.w("KolunScannerManager", "mContext is null")
            return false
        } else {
            try {
                val packageName: String = getPackageName()
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                return try {
                    data.writeInterfaceToken("com.transsion.kolun.kolunscanner.IKolunScanner")
                    data.writeString(packageName)
                    data.writeString(ipAddress)
                    data.writeString(gateway)
                    data.writeString(ssid)
                    data.writeString(password)
                    // The service receives this fixed address string as the last argument of every
                    // call, and callers cannot change it.
                    data.writeString("8.8.8.8")
                    if (!(secondary as `IKolunScanner$Stub$Proxy`).mRemote.transact(10, data, reply, 0)) {
                        val i = `IKolunScanner$Stub`.initFlag
                    }
                    reply.readException()
                    // Any non-zero reply counts as success: a reply of 2 gives true and 0 gives
                    // false.
                    val readInt = reply.readInt()
                    (if (readInt != 0) 1 else 0) == 1
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            } catch (e: RemoteException) {
                KolunLog.invoke(
                    "KolunScannerManager",
                    5,
                    "setStaticIpAddressAndConnectWifi,err:",
                    e
                )
                return false
            }
        }
    }

    /**
     * Asks the service to start a soft AP with the given SSID and password, sending is5G as 1 or
     * 0, as transaction 16. Failures are only logged; the caller gets nothing back.
     */
    fun startSoftAp(ssid: String?, password: String?, is5G: Boolean) {
            if (!isKolunScannerAlive()) {
                KolunLog.w("KolunScannerManager", "mKolunScanner is dead")
                return
            } else if (getPackageName().isEmpty()) {
                KolunLog.w("KolunScannerManager", "mContext is null")
                return
            } else {
                try {
                    val packageName: String = getPackageName()
                    val data = Parcel.obtain()
                    val reply = Parcel.obtain()
                    try {
                        data.writeInterfaceToken("com.transsion.kolun.kolunscanner.IKolunScanner")
                        data.writeString(packageName)
                        data.writeInt(if (is5G) 1 else 0)
                        data.writeString(ssid)
                        data.writeString(password)
                        if (!(secondary as `IKolunScanner$Stub$Proxy`).mRemote.transact(16, data, reply, 0)) {
                            val i: Int = `IKolunScanner$Stub`.initFlag
                        }
                        reply.readException()
                        // The service's int reply is read and then discarded.
                        reply.readInt()
                        return
                    } finally {
                        reply.recycle()
                        data.recycle()
                    }
                } catch (e: RemoteException) {
                    KolunLog.invoke("KolunScannerManager", 5, "startSoftAp,err:", e)
                    return
                }
            }
    }

    companion object{
        @Volatile
        @JvmField
        var mInstance: KolunScannerManager? = null

        /**
         * Uses double-checked locking on the class object, so concurrent first calls build only
         * one kind 1 instance. It starts without a scanner binder or Context.
         */
        @JvmStatic
        fun getInstance(): KolunScannerManager {
            if (mInstance == null) {
                synchronized(KolunScannerManager::class.java) {
                    if (mInstance == null) {
                        mInstance = KolunScannerManager(1)
                    }
                }
            }
            return mInstance!!
        }

        /**
         * Walks up from c to the first public class and returns the named method only if that
         * method is public. A null class, which is where the walk ends past the top of the
         * hierarchy, gives null.
         */
        @JvmStatic
        fun getPublicMethod(
            c: Class<*>?,
            name: String?,
            parameterTypes: Array<Class<*>>?
        ): Method? {
            if (c == null) {
                return null
            }
            val method: Method
            try {
                // Non-public classes are skipped in favour of their superclass
                if ((c.modifiers and 1) == 0) {
                    return getPublicMethod(c.superclass, name, parameterTypes)
                }
                // Null parameter types mean a lookup with no arguments. Example: for a private
                // subclass of a public class, the search moves to the superclass and finds the
                // inherited public method there.
                method = c.getMethod(name, *(parameterTypes ?: arrayOf()))
            } catch (e: NoSuchMethodException) {
                return null
            }
            // Bit 1 of the modifiers is java.lang.reflect.Modifier.PUBLIC.
            if ((method.modifiers and 1) == 0) {
                return null
            }
            return method
        }

        /**
         * Throws an Error, not an Exception, on API 29 (Q) and above, so callers that catch only
         * Exception do not stop it.
         */
        @JvmStatic
        fun preApi29Check() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                throw UnsupportedClassVersionError("This function can only be used for API Level < 29.")
            }
        }
    }

}
