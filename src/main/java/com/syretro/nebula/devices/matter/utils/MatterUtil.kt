/*
 * Manages one process-wide ChipDeviceController and runs pairing, unpairing and lookups against
 * it. getChipDeviceController is the entry point. It hands the cached controller to a block. If
 * none is cached, it first loads the native library, builds the Android platform once, and creates
 * a controller with the stored vendor id. The factory methods return small action and error
 * objects, meant to be passed to it as block and onError. hasPair and pairDevice turn the
 * callback-based controller API into suspend calls with suspendCancellableCoroutine. pairDevice's
 * finally block closes the controller and clears the cache.
 */
package com.syretro.nebula.devices.matter.utils

import android.text.TextUtils
import chip.devicecontroller.ChipDeviceController
import chip.devicecontroller.ControllerParams
import chip.devicecontroller.GetConnectedDeviceCallbackJni
import chip.devicecontroller.NetworkCredentials
import chip.devicecontroller.NetworkLocation
import chip.platform.AndroidBleManager
import chip.platform.AndroidChipPlatform
import chip.platform.ChipMdnsCallbackImpl
import chip.platform.DiagnosticDataProviderImpl
import chip.platform.NsdManagerServiceBrowser
import chip.platform.NsdManagerServiceResolver
import chip.platform.PreferencesConfigurationManager
import chip.platform.PreferencesKeyValueStoreManager
import com.syretro.nebula.compose_base.utils.GlobalValue
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity
import com.syretro.nebula.librarybase.interfaces.matter.MatterExtraEntity
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Holds one controller for the process. It is created on first use and reused by later calls until
 * pairing closes it.
 */
object MatterUtil {
    /**
     * Cached controller. It is set just before the first block runs and cleared only by
     * pairDevice's teardown, so calls in between share one instance.
     */
    @JvmField
    var mController: ChipDeviceController? = null
    @JvmField
    var mExtraEntity: MatterExtraEntity? = null

    /**
     * Runs block synchronously on the calling thread, so anything it assigns is visible once this
     * returns. With a cached controller, construction is skipped entirely. When building a
     * controller throws, onError runs instead of block.
     */
    @JvmStatic
    fun getChipDeviceController(
        onError: () -> Unit,
        block: (ChipDeviceController) -> Unit
    ) {
        if (mController != null) {
            block(mController!!)
            return
        }
        val application = CommonApplication.application

        // The platform is built once per process, after the native library is loaded. It is reused
        // for every later controller, including ones created after pairDevice clears mController.
        if (ChipClient.androidPlatform == null) {
            ChipDeviceController.loadJni()
            ChipClient.androidPlatform =
                AndroidChipPlatform(
                    AndroidBleManager(),
                    PreferencesKeyValueStoreManager(application),
                    PreferencesConfigurationManager(application),
                    NsdManagerServiceResolver(application),
                    NsdManagerServiceBrowser(application),
                    ChipMdnsCallbackImpl(),
                    DiagnosticDataProviderImpl(application)
                )
        }
        // Any throw here, whether from reading the setting, parsing it or constructing the
        // controller, becomes null and routes to onError.
        val controller = runCatching {

            // The stored vendor id is hexadecimal; 0x14A0 is used when none is stored
            val vendorId = DataStoreUtil.output(application, "fire_base_matter_config_vendor_id", "14A0")
            LogUtil.i("ChipClient vendorId : $vendorId")
            // An empty stored value skips parsing, which would otherwise throw. Any other value is
            // read as hex, e.g. "14A0" becomes 5280.
            if (TextUtils.isEmpty(vendorId)) {
                ChipDeviceController(ControllerParams.newBuilder().setControllerVendorId(0x14A0).build())
            } else {
                ChipDeviceController(
                    ControllerParams.newBuilder().setControllerVendorId(vendorId.toInt(radix = 16)).build()
                )
            }
        }.onFailure {
            LogUtil.i("getDeviceController error:$it")
        }.getOrNull()

        if (controller != null) {
            // Cached before block runs, so nested getChipDeviceController calls inside block reuse
            // this controller instead of building another.
            mController = controller
            block(controller)
        } else {
            onError()
        }
    }

    /** Action that releases devicePointer and unpairs deviceId on the controller it is given. */
    @JvmStatic
    fun unPairedDevice(devicePointer: Long, deviceId: Long): (ChipDeviceController) -> Unit =
        UnpairAction(devicePointer, deviceId)

    /** onError for unpairing: only logs. */
    @JvmStatic
    fun unPairedDeviceCallback(): () -> Unit = UnpairErrorLog

    /** Action that pairs matterEntity by its address and resolves continuation with the result. */
    @JvmStatic
    fun pairDeviceWithAddressCallback(
        continuation: CancellableContinuation<Boolean>,
        matterEntity: MatterEntity
    ): (ChipDeviceController) -> Unit = PairWithAddressAction(continuation, matterEntity)

    /** onError for pairing by address: resolves continuation with false. */
    @JvmStatic
    fun pairDeviceWithAddressErrorCallback(continuation: CancellableContinuation<Boolean>): () -> Unit =
        PairWithAddressFailure(continuation)

    /**
     * Returns null when no controller can be built; otherwise returns whatever the controller
     * reports for deviceId.
     */
    @JvmStatic
    fun getNetworkLocation(deviceId: Long): NetworkLocation? {
        var networkLocation: NetworkLocation? = null
        getChipDeviceController(
            onError = {
                LogUtil.e("getChipDeviceController error")
            },
        ) {
            // Assigned before the return below, because getChipDeviceController invokes its block
            // before returning.
            networkLocation = it.getNetworkLocation(deviceId)
        }

        return networkLocation
    }


    /**
     * Resolves to the connected device pointer. It resolves to null on a connection failure, on a
     * thrown exception, or when no answer comes within 10000 ms.
     */
    suspend fun hasPair(deviceId: Long): Long? {
        return withTimeoutOrNull(10000) {
            suspendCancellableCoroutine<Long?> { continuation ->

                val currentTime = System.currentTimeMillis()
                // Catches only exceptions thrown synchronously while getting the controller or
                // requesting the pointer. Failures reported later arrive through the callback.
                try {
                    LogUtil.d("matter# MatterUtil start hasPair deviceId:$deviceId")
                    getChipDeviceController(
                        onError = {
                            LogUtil.e("getChipDeviceController error")
                            continuation.resume(null)
                        },
                    ) {

                        // The isActive checks below stop a callback that arrives after the
                        // timeout, or after an earlier resume, from resuming again.
                        it.getConnectedDevicePointer(
                            deviceId,
                            object : GetConnectedDeviceCallbackJni.GetConnectedDeviceCallback {
                                override fun onConnectionFailure(nodeId: Long, error: Exception) {
                                    LogUtil.i(" hasPair# onConnectionFailure:nodeId:$nodeId error:$error")
                                    if (continuation.isActive)
                                        continuation.resume(null)
                                }

                                override fun onDeviceConnected(devicePointer: Long) {
                                    LogUtil.i("matter# hasPair# devicePointer:$devicePointer")

                                    if (continuation.isActive)
                                        continuation.resume(devicePointer)
                                }
                            })
                    }
                } catch (e: Exception) {
                    LogUtil.i(" hasPair# Exception:$e")
                    LogUtil.d("hasPair onConnectionFailure exceptionTime: ${System.currentTimeMillis() - currentTime}")

                    if (continuation.isActive)
                        continuation.resume(null)
                }
            }
        }
    }

    /**
     * Connects over BLE, commissions the entity onto Wi-Fi with its ssid and password, and returns
     * whether commissioning completed. PairCallback and the failure paths below each resolve the
     * continuation.
     */
    suspend fun pairDevice(entity: MatterExtraEntity): Boolean {
        val isPairSuccess = try {
            suspendCancellableCoroutine<Boolean> { continuation ->
            val context = CommonApplication.application
            // The BLE connect is awaited by blocking on GlobalValue.mDispatcher. A missing mac is
            // passed as an empty string.
            val gatt =
                runBlocking(GlobalValue.mDispatcher) {
                    BleUtil.connect(
                        context, entity.mac ?: ""
                    )
                }
            // Without a GATT connection, no commissioning is attempted and the result is false.
            // The finally block still runs the teardown.
            if (gatt == null) {
                if (continuation.isActive)
                    continuation.resume(false)
                return@suspendCancellableCoroutine
            }

            val networkCredentials = NetworkCredentials.forWiFi(
                NetworkCredentials.WiFiCredentials(entity.ssid, entity.password)
            )
            val connectionId = BleUtil.connectionId
            val ssid = entity.ssid
            LogUtil.i("matter# gatt:$gatt  connectionId:$connectionId ssid:$ssid  password:***")
            LogUtil.i("matter# deviceId:${entity.matterEntity.deviceId}")

            // Steps run in this order: completion listener, attestation delegate, then pairDevice.
            // Both handlers are in place before commissioning starts.
            getChipDeviceController(
                onError = {
                    continuation.resume(false)
                },
            ) {
                it.setCompletionListener(PairCallback(continuation))

                // mController is already set here, so this call reuses the same controller and
                // installs the attestation delegate on it.
                getChipDeviceController(
                    onError = AttestationDelegateErrorLog, block = SetAttestationDelegateAction
                )

                try {
                    // A null setup pin code returns from the block with false before pairDevice is
                    // called.
                    it.pairDevice(
                        gatt,
                        BleUtil.connectionId,
                        entity.matterEntity.deviceId,
                        entity.matterEntity.setupPinCode ?: return@getChipDeviceController continuation.resume(
                            false
                        ),
                        networkCredentials
                    )
                } catch (t: Throwable) {
                    // Synchronous failures of pairDevice resolve to false. Later failures arrive
                    // through PairCallback.
                    continuation.resume(false)
                }
            }
        }
        } finally {
        // Runs after the continuation has resumed or been cancelled, so the teardown follows every outcome.
        LogUtil.d("matter# destroy-----")

        // Teardown closes the controller, swaps in an EmptyAttestationDelegate and clears
        // mController. The next getChipDeviceController call then builds a new controller.
        getChipDeviceController(
            onError = {
                LogUtil.e("getChipDeviceController error")
            },
        ) {
            it.close()

            it.setDeviceAttestationDelegate(0, EmptyAttestationDelegate())
            mController = null
        }
        // The GATT is disconnected and closed only when BLE permissions are held, but the
        // reference is cleared either way.
        if (BlePermissionUtil.checkHasBleScanConnectPermission()) {
            BleUtil.mBluetoothGatt?.disconnect()
            BleUtil.mBluetoothGatt?.close()
        }
        BleUtil.mBluetoothGatt = null
        }
        // If the coroutine is cancelled, the exception propagates after the finally block and this
        // line is not reached.
        return isPairSuccess
    }
}
