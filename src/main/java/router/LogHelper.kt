package router

import com.obrevo.protocol.utils.LogUtil

/**
 * Logs a message followed by a yes/no flag at info level through the protocol logger.
 */
object LogHelper {
    @JvmStatic
    fun logWithFlag(message: String, flag: Boolean, log: LogUtil) {
        log.i(message + flag)
    }
}
