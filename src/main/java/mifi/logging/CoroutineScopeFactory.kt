package mifi.logging

import android.util.Log
import com.syretro.nebula.R
import mifi.callback.AppPreconditions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlin.coroutines.CoroutineContext

/**
 * Shared helpers that R8 merged into one holder: coroutine scopes, the app's log calls (a null
 * tag logs under [TAG]), the watch platform flags, the DFU error texts and the home card's
 * signal icon.
 */
object CoroutineScopeFactory {
    private const val TAG = "Nebula"

    /** Set once the connected watch is known to be of the DB series. */
    @JvmStatic
    var isDBseries: Boolean = false

    /** Set once the connected watch is known to run on the RK platform. */
    @JvmStatic
    var isRKPlatform: Boolean = false

    @JvmStatic
    fun CoroutineScope(context: CoroutineContext): CoroutineScope =
        kotlinx.coroutines.CoroutineScope(context)

    @JvmStatic
    fun MainScope(): CoroutineScope = kotlinx.coroutines.MainScope()

    @JvmStatic
    fun v(tag: String?, msg: String) {
        Log.v(tag ?: TAG, msg)
    }

    @JvmStatic
    fun d(tag: String?, msg: String) {
        Log.d(tag ?: TAG, msg)
    }

    @JvmStatic
    fun i(tag: String? = null, msg: String) {
        Log.i(tag ?: TAG, msg)
    }

    @JvmStatic
    fun w(tag: String?, msg: String) {
        Log.w(tag ?: TAG, msg)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, msg: String, tr: Throwable? = null) {
        Log.e(tag ?: TAG, msg, tr)
    }

    @JvmStatic
    fun verbose(tag: String?, msg: String) = v(tag, msg)

    @JvmStatic
    fun debug(tag: String?, msg: String) = d(tag, msg)

    @JvmStatic
    fun error(tag: String?, msg: String, tr: Throwable?) = e(tag, msg, tr)

    /** Text of a GATT connection error code, as reported with DFU error type 1. */
    @JvmStatic
    fun parseConnectionError(error: Int): String = when (error) {
        0 -> "SUCCESS"
        1 -> "GATT CONN L2C FAILURE"
        8 -> "GATT CONN TIMEOUT"
        19 -> "GATT CONN TERMINATE PEER USER"
        22 -> "GATT CONN TERMINATE LOCAL HOST"
        34 -> "GATT CONN LMP TIMEOUT"
        62 -> "GATT CONN FAIL ESTABLISH"
        133 -> "GATT ERROR"
        256 -> "TOO MANY OPEN CONNECTIONS"
        else -> "UNKNOWN ($error)"
    }

    /** Text of an error the DFU target sent back, as reported with DFU error type 3. */
    @JvmStatic
    fun parseDfuRemoteError(error: Int): String = when (error and 0xFF) {
        1 -> "REMOTE DFU SUCCESS"
        2 -> "REMOTE DFU OP CODE NOT SUPPORTED"
        3 -> "REMOTE DFU INVALID PARAMETER"
        4 -> "REMOTE DFU INSUFFICIENT RESOURCES"
        5 -> "REMOTE DFU INVALID OBJECT"
        6 -> "REMOTE DFU OPERATION FAILED"
        else -> "UNKNOWN ($error)"
    }

    /** Text of any other DFU error code. */
    @JvmStatic
    fun parse(error: Int): String = when (error) {
        4096 -> "DFU DEVICE DISCONNECTED"
        4097 -> "DFU FILE NOT FOUND"
        4098 -> "DFU FILE ERROR"
        4099 -> "DFU NOT A VALID HEX FILE"
        4100 -> "DFU IO EXCEPTION"
        4101 -> "DFU SERVICE DISCOVERY NOT STARTED"
        4102 -> "DFU SERVICE NOT FOUND"
        4103 -> "DFU CHARACTERISTICS NOT FOUND"
        4104 -> "DFU INVALID RESPONSE"
        4105 -> "DFU FILE TYPE NOT SUPPORTED"
        4106 -> "BLUETOOTH ADAPTER DISABLED"
        4107 -> "DFU INIT PACKET REQUIRED"
        4108 -> "DFU FILE SIZE INVALID"
        4109 -> "DFU CRC ERROR"
        4110 -> "DFU DEVICE NOT BONDED"
        else -> "UNKNOWN ($error)"
    }

    /**
     * Drawable of the card's signal level for the home screen (key: the reported RSSI level
     * "0".."4"; sim: the SIM card rather than the cloud card; alt: no SIM present), the one that
     * [AppPreconditions.getRssiDisplay] names. With no SIM present either card shows the no-SIM icon.
     */
    @JvmStatic
    fun getSignalIcon(key: String?, sim: Boolean, alt: Boolean): Int =
        R.drawable::class.java.getField(AppPreconditions.getRssiDisplay(key, sim && !alt, alt)).getInt(null)
}
