/*
 * Groups separate helpers: Wi-Fi queries through WifiManager, fastjson parsing that turns failures
 * into null, mapping between digest names and Bouncy Castle NIST object identifiers, and short
 * logging calls through LogUtil.
 */
package router

import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.obrevo.protocol.utils.LogUtil

import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers

object CommonUtils2 {

    /**
     * Reports whether the device's Wi-Fi hardware supports the 5 GHz band.
     */
    fun welbevio(context: Context): Boolean {
        val wifiManager =
            context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifiManager.is5GHzBandSupported
    }


    /**
     * Null or empty text and any parse exception both give null, so callers cannot tell a failure
     * from absent input.
     */
    @JvmStatic
    fun <T> fromJson(cls: Class<T?>?, value: String?): T? {
        if (!TextUtils.isEmpty(value)) {
            try {
                return JSON.parseObject(value, cls)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Accepts only these four exact names; any other name throws IllegalArgumentException.
     */
    fun getDigestOID(digestName: String): ASN1ObjectIdentifier {
        return when (digestName) {
            "SHA-256" -> NISTObjectIdentifiers.id_sha256
            "SHA-512" -> NISTObjectIdentifiers.id_sha512
            "SHAKE128" -> NISTObjectIdentifiers.id_shake128
            "SHAKE256" -> NISTObjectIdentifiers.id_shake256
            else -> throw IllegalArgumentException("unrecognized digest: $digestName")
        }
    }

    /**
     * Maps the same four identifiers back to names without a hyphen, so "SHA-256" comes back as
     * "SHA256".
     */
    fun getXMSSDigestName(xmssDigestOID: ASN1ObjectIdentifier): String {
        return when {
            xmssDigestOID == NISTObjectIdentifiers.id_sha256 -> "SHA256"
            xmssDigestOID == NISTObjectIdentifiers.id_sha512 -> "SHA512"
            xmssDigestOID == NISTObjectIdentifiers.id_shake128 -> "SHAKE128"
            xmssDigestOID == NISTObjectIdentifiers.id_shake256 -> "SHAKE256"
            else -> throw IllegalArgumentException("unrecognized digest OID: $xmssDigestOID")
        }
    }


    /**
     * Logs the current connection info and then returns it.
     */
    fun obrevo_a(context: Context): WifiInfo {
        val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        LogUtil.i("WifiInfo:" + wifi.connectionInfo)
        return wifi.connectionInfo
    }

    /**
     * Appends value straight after message with no separator, so "rssi" and 5 log "rssi5".
     */
    fun obrevo_a(message: String, value: Int, logUtil: LogUtil) {
        logUtil.i(message + value)
    }

}
