package com.syretro.nebula.librarybase.net

import android.util.Base64
import com.syretro.nebula.librarybase.utils.LogUtil
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * RSA encryption of request parameters with the gateway's public key (RSA/ECB/PKCS1Padding).
 */
object RSAUtils {
    private const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"

    /**
     * The gateway's public key, Base64 of its X.509 (SubjectPublicKeyInfo) encoding. It is not
     * part of the app's source; until it is set, encryptByPubKey returns null.
     */
    @Volatile
    var publicKey: String? = null

    /**
     * Encrypts the UTF-8 bytes of data in blocks of (key bytes - 11), as PKCS#1 v1.5 allows, and
     * returns the joined cipher blocks as Base64. Null when no key is set or encryption fails.
     */
    fun encryptByPubKey(data: String): String? {
        val keyText = publicKey
        if (keyText.isNullOrEmpty()) {
            LogUtil.e("RSAUtils encryptByPubKey: no public key set")
            return null
        }
        return try {
            val keyBytes = Base64.decode(keyText, Base64.DEFAULT)
            val key = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(keyBytes)) as RSAPublicKey
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, key)
            val blockSize = (key.modulus.bitLength() + 7) / 8 - 11
            val input = data.toByteArray(Charsets.UTF_8)
            val out = ByteArrayOutputStream()
            var offset = 0
            while (offset < input.size) {
                val length = minOf(blockSize, input.size - offset)
                out.write(cipher.doFinal(input, offset, length))
                offset += length
            }
            Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
        } catch (e: Exception) {
            LogUtil.e("RSAUtils encryptByPubKey error:$e")
            null
        }
    }
}
