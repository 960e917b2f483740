/*
 * Implements a crypto manager over a key store wrapper and a persistent alias store. Keys are
 * generated or imported under an alias with a numeric usage code. Later operations read the stored
 * entry and its usage to choose an AES, RSA-OAEP, HMAC or ECDSA operation. AES inputs carry their
 * IV, and for GCM also their AAD and its length, after the data; the companion unpackers split
 * these out before the cipher runs. Asymmetric keys are stored as private key entries with a
 * self-signed certificate, which supplies the public key for encrypting, verifying and exporting.
 * Alias-store calls run inside runBlocking and block the calling thread.
 */
package com.transsion.security.aosp.hap.base.impl

import provinceInput.EventLogger

import account.helper.AccountApiHelper

import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.security.keystore.KeyProtection
import android.util.Base64

import com.transsion.security.aosp.hap.base.TranConstantsTmp
import com.transsion.security.aosp.hap.base.TranHapKeyTypeKt.typeToAlgo
import com.transsion.security.aosp.hap.base.auth.ITranHapAsn1Helper
import com.transsion.security.aosp.hap.base.auth.impl.TranHapKeyStoreLite
import com.transsion.security.aosp.hap.base.interstore.ITranHapKeyStore
import com.transsion.security.aosp.hap.base.interstore.ITranPersist

import hyperion.hap.ICryptoManager
import hyperion.interstore.impl.TranStorePrefs

import java.io.IOException
import java.io.OutputStream
import java.math.BigInteger
import java.security.GeneralSecurityException
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.security.spec.ECGenParameterSpec
import java.security.spec.MGF1ParameterSpec
import java.util.Arrays
import java.util.Date
import java.util.Locale

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.crypto.spec.SecretKeySpec

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.runBlocking

import org.bouncycastle.asn1.ASN1EncodableVector
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.ASN1Sequence
import org.bouncycastle.asn1.DERBitString
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.DERTaggedObject
import org.bouncycastle.asn1.misc.MiscObjectIdentifiers
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo
import org.bouncycastle.asn1.x500.RDN
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x500.style.IETFUtils
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import org.bouncycastle.asn1.x509.Certificate
import org.bouncycastle.asn1.x509.DeltaCertificateDescriptor
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.ExtensionsGenerator
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.asn1.x509.Time
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator
import org.bouncycastle.cert.X509v3CertificateBuilder
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.jcajce.CompositePrivateKey
import org.bouncycastle.operator.ContentSigner
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder
import org.bouncycastle.operator.OperatorCreationException
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.bouncycastle.util.Strings
import org.bouncycastle.util.io.TeeOutputStream


/**
 * The constructor takes concrete store types but keeps them in interface-typed fields. Every
 * method casts ks back to TranHapKeyStoreLite for getEntry, getKey and saveKey, and the
 * constructor's parameter type guarantees that cast succeeds.
 */
class TranHapCryptoManagerV2Impl(
    context: Context,
    authStatus: EventLogger,
    usageDelegate: AccountApiHelper,
    mStore: TranStorePrefs,
    ks: TranHapKeyStoreLite
) : ICryptoManager {

    val authStatus: EventLogger
    val usageDelegate: AccountApiHelper
    /**
     * Holds the alias list behind the exists-checks in generateKey and importKey and behind
     * aliases(), and is what removeKey deletes from.
     */
    val mStore: ITranPersist
    /**
     * Stores key material through saveKey and later returns both the JCA entry and a record whose
     * intField is the usage code that typeToAlgo maps back to an algorithm.
     */
    val ks: ITranHapKeyStore
    val asn1Helper: ITranHapAsn1Helper

    init {
        // An anonymous object that relies only on the interface's default members.
        asn1Helper = object : ITranHapAsn1Helper {}
        this.authStatus = authStatus
        this.usageDelegate = usageDelegate
        this.mStore = mStore
        this.ks = ks
    }

    companion object {
        // cbc: data followed by a 16-byte iv
        fun aesParams2UnpackerAction(bs: ByteArray, action:(inb: ByteArray, offset: Int, length: Int, iv: ByteArray) -> Unit) {
            // incorrect argument size!
            if (bs.size < 16) {
                // The bound is inclusive, so an input of exactly 16 bytes passes and yields an
                // empty data slice.
                throw IllegalArgumentException("incorrect argument size!")
            }
            // The last 16 bytes are copied out as the IV, while the data is passed by offset and
            // length over the original array. For example, a 48-byte input gives data bytes 0 to
            // 31 and IV bytes 32 to 47.
            val bs1 = bs.copyOfRange(bs.size - 16, bs.size)
            action(bs, 0, bs.size - 16, bs1)
        }

        // aes gcm: data, aad, 12-byte iv, then one byte holding the aad length
        fun aesParams3UnpackerAction(bs: ByteArray, action:(inb: ByteArray, offset: Int, length: Int, aad: ByteArray, iv: ByteArray) -> Unit) {
            // incorrect argument size!
            if (bs.size - 1 < 12) {
                // The minimum of 13 bytes covers the 12-byte IV and the trailing length byte; the
                // data and AAD may both be empty.
                throw IllegalArgumentException("incorrect argument size!")
            }
            // The trailing byte is read as a signed Kotlin Byte and gives the AAD length.
            val b = bs[bs.size - 1]
            // incorrect size of aad[${Byte.MIN_VALUE} - ${Byte.MAX_VALUE}
            if (b > 127 || b < -128) {
                throw IllegalArgumentException("incorrect size of aad[" + "\${Byte.MIN_VALUE} - \${Byte.MAX_VALUE}")
            }
            // The IV is the 12 bytes just before the length byte, and the AAD is the b bytes
            // before the IV. For a 50-byte input ending in 5, the IV is bytes 37 to 48, the AAD is
            // bytes 32 to 36 and the data is bytes 0 to 31.
            val bs1 = bs.copyOfRange(bs.size - 1 - 12, bs.size - 1)
            // If b is larger than the bytes left before the IV, the start index goes negative and
            // Arrays.copyOfRange throws ArrayIndexOutOfBoundsException, which the callers turn
            // into IllegalArgumentException. A negative b makes the start greater than the end,
            // and the copy throws IllegalArgumentException directly.
            val bs2 = bs.copyOfRange(bs.size - 1 - 12 - b, bs.size - 1 - 12)
            action(bs, 0, bs.size - 1 - 12 - b, bs2, bs1)
        }

        /**
         * Builds an X.509 v3 certificate for pair.public, signed by pair.private. The signature is
         * SHA-256 with RSA or with ECDSA, chosen by the private key's algorithm name; any other
         * algorithm throws IllegalArgumentException before signing. The issuer and subject are the
         * same empty name, and the certificate is valid for 365 days from now.
         */
        @Throws(CertificateException::class, OperatorCreationException::class)
        fun generateSelfSignedCertificate(pair: KeyPair) : X509Certificate {
            // Создание сертификата
            val now = System.currentTimeMillis()
            val start = Date(now)
            val end = Date(now + 365L * 24 * 60 * 60 * 1000) // one year
            val unSuportedAuth = "Unsupported key algorithm: "
            // The serial is the clock in milliseconds, so two certificates made in the same
            // millisecond share a serial.
            val serial = BigInteger.valueOf(System.currentTimeMillis())
            val systemLocale = Locale("en", "GB")
            // Issuer and subject are the same empty name: the certificate only carries the public key.
            val issuerDN = X500Name(arrayOf<RDN>())
            val signAlgociAdd = when (pair.private.algorithm) {
                "RSA" -> {
                    "SHA256withRSA"
                }
                "EC" -> {
                    "SHA256withECDSA"
                }
                else -> {
                    throw IllegalArgumentException(pair.private.algorithm + unSuportedAuth)
                }
            }
            // The signer is built with the default JCA provider, so the private key must be usable
            // by that provider.
            val signer: ContentSigner = JcaContentSignerBuilder(signAlgociAdd).build(pair.private)
            val holder = X509v3CertificateBuilder(
                issuerDN, serial, Time(start, systemLocale), Time(end, systemLocale), issuerDN,
                SubjectPublicKeyInfo.getInstance(pair.public.encoded)
            ).build(signer)
            // Converts Bouncy Castle's certificate holder into a standard java.security
            // X509Certificate for use in a KeyStore.PrivateKeyEntry chain.
            return JcaX509CertificateConverter().getCertificate(holder)
        }
    }

    /**
     * Returns the aliases as listed by the persistent store, not by the key store.
     */
    override fun aliases() : List<String> {
        return runBlocking(EmptyCoroutineContext) {
            mStore.aliases()
        }
    }
    /**
     * Both the entry and the key record must exist, or null is returned. The record's usage code
     * picks the transformation, and the entry type must match it. Any other pairing returns null,
     * including HMAC and ECDSA keys.
     */
    override fun decrypt(alias: String, input: ByteArray) : ByteArray? {
        var retKS : ByteArray? = null
        val ks = ks as TranHapKeyStoreLite
        val entry = ks.getEntry(alias) ?: return null
        val key = ks.getKey(alias)  ?: return null
        val attibute = typeToAlgo(key.intField)
        // CBC input layout is the ciphertext followed by a 16-byte IV.
        if (entry is KeyStore.SecretKeyEntry && attibute.algo == "AES/CBC/PKCS7Padding") {

            try {
                val cipher = Cipher.getInstance(attibute.algo)
                aesParams2UnpackerAction(
                    input

                ) { inb: ByteArray, offset: Int, length: Int, iv: ByteArray ->

                    cipher.init(Cipher.DECRYPT_MODE, entry.secretKey, IvParameterSpec(iv))
                    // retKS is set inside the lambda because the unpacker returns Unit. The lambda
                    // runs synchronously, so the value is ready when the method returns it.
                    retKS = cipher.doFinal(inb, offset, length)

                }
            } catch (e: java.lang.ArrayIndexOutOfBoundsException) {
                // incorrect argument size!
                throw java.lang.IllegalArgumentException("incorrect argument size!")
            }

            return retKS

        }  else if (entry is KeyStore.SecretKeyEntry && attibute.algo == "AES/GCM/NoPadding"){
            // GCM uses a 128-bit tag. The input is ciphertext with tag, then AAD, a 12-byte IV and
            // the AAD length byte. A wrong tag or AAD makes doFinal throw AEADBadTagException.
            val cipher = Cipher.getInstance(attibute.algo)
            try {
                aesParams3UnpackerAction(
                    input

                ) { inb: ByteArray, offset: Int, length: Int, aad: ByteArray, iv: ByteArray ->

                    cipher.init(Cipher.DECRYPT_MODE, entry.secretKey, GCMParameterSpec(128, iv))
                    // The AAD must be supplied after init and before doFinal, or the tag check
                    // will not cover it.
                    cipher.updateAAD(aad)
                    retKS = cipher.doFinal(inb, offset, length)

                }
            } catch (e: java.lang.ArrayIndexOutOfBoundsException) {
                // incorrect argument size!
                throw java.lang.IllegalArgumentException("incorrect argument size!")
            }
            return retKS

        } else if (entry is KeyStore.PrivateKeyEntry){
            if (attibute.algo == "RSA/ECB/OAEPWithSHA-1AndMGF1Padding") {
                val privateKey: PrivateKey = entry.privateKey;
                val cipher: Cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
                // OAEP parameters are set explicitly, with SHA-1 for both the digest and MGF1.
                // They must match the spec used in encrypt, or decryption fails.
                val spec = OAEPParameterSpec("SHA-1", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);
                cipher.init(Cipher.DECRYPT_MODE, privateKey, spec);
                return cipher.doFinal(input);
            } else if (attibute.algo == "RSA/ECB/OAEPWithSHA-256AndMGF1Padding"){
                val privateKey: PrivateKey = entry.privateKey;
                val cipher: Cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
                // The SHA-256 variant uses SHA-256 for MGF1 as well as for the main digest, and
                // must match encrypt's spec.
                val spec = OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);
                cipher.init(Cipher.DECRYPT_MODE, privateKey, spec);

                return cipher.doFinal(input);
            }
        }


        return null
    }
    /**
     * Mirrors decrypt's dispatch and input layouts, so the caller chooses and appends the IV. The
     * output is only the ciphertext, which for GCM includes the 16-byte tag; the IV and AAD are
     * not echoed back and the caller must keep them for decryption.
     */
    override fun encrypt(alias: String, input: ByteArray) : ByteArray?{
        val ks = this.ks as TranHapKeyStoreLite
        val entry = ks.getEntry(alias) ?: return null
        val key = ks.getKey(alias)  ?: return null
        val attibute = typeToAlgo(key.intField)
        var retKS : ByteArray? = null
        if (entry is KeyStore.SecretKeyEntry && attibute.algo == "AES/CBC/PKCS7Padding") {

            try {
                val cipher = Cipher.getInstance(attibute.algo)
                aesParams2UnpackerAction(
                    input

                ) { inb: ByteArray, offset: Int, length: Int, iv: ByteArray ->

                    cipher.init(Cipher.ENCRYPT_MODE, entry.secretKey, IvParameterSpec(iv))
                    retKS = cipher.doFinal(inb, offset, length)

                }
            } catch (e: java.lang.ArrayIndexOutOfBoundsException) {
                // incorrect argument size!
                throw java.lang.IllegalArgumentException("incorrect argument size!")
            }

            return retKS

        }  else if (entry is KeyStore.SecretKeyEntry && attibute.algo == "AES/GCM/NoPadding"){
            val cipher = Cipher.getInstance(attibute.algo)
            try {
                aesParams3UnpackerAction(
                    input

                ) { inb: ByteArray, offset: Int, length: Int, aad: ByteArray, iv: ByteArray ->

                    cipher.init(Cipher.ENCRYPT_MODE, entry.secretKey, GCMParameterSpec(128, iv))
                    cipher.updateAAD(aad)
                    retKS = cipher.doFinal(inb, offset, length)

                }
            } catch (e: java.lang.ArrayIndexOutOfBoundsException) {
                // incorrect argument size!
                throw java.lang.IllegalArgumentException("incorrect argument size!")
            }
            return retKS

        } else if (entry is KeyStore.PrivateKeyEntry) {
            if (attibute.algo == "RSA/ECB/OAEPWithSHA-1AndMGF1Padding") {
                // The public key is read from the self-signed certificate stored with the private
                // key in generateKey.
                val cert = entry.certificate
                val publicKey: PublicKey = cert.publicKey
                val cipher: Cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
                val spec = OAEPParameterSpec("SHA-1", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);
                cipher.init(Cipher.ENCRYPT_MODE, publicKey, spec);
                return cipher.doFinal(input);
            } else if (attibute.algo == "RSA/ECB/OAEPWithSHA-256AndMGF1Padding"){
                val cert = entry.certificate
                val publicKey: PublicKey = cert.publicKey
                val cipher: Cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
                val spec = OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);
                cipher.init(Cipher.ENCRYPT_MODE, publicKey, spec);

                return cipher.doFinal(input);
            }
        }

        return null
    }
    /**
     * Only private key entries export anything, and what is returned is the DER-encoded
     * certificate carrying the public key. Secret key entries and missing aliases give null.
     */
    override fun exportKey(alias: String) : ByteArray? {
        return runBlocking(EmptyCoroutineContext) {

            val entry = (ks as TranHapKeyStoreLite).getEntry(alias)

            if (entry is KeyStore.PrivateKeyEntry) {
                entry.certificate.encoded
            } else {
                null
            }
        }
    }

    /**
     * If the alias is already listed, the method returns without changing anything, so an existing
     * key is never replaced here. The usage code decides the algorithm and key size, and an
     * algorithm matching no branch stores nothing.
     */
    override fun generateKey(alias: String, usage: Int) {

        // check key alias
        if (runBlocking(EmptyCoroutineContext) {
                mStore.aliases().contains(alias)
            }) {
            return
        }
        val algo = typeToAlgo(usage).algo
        if (algo == "AES/CBC/PKCS7Padding") {
            val ISO_8859_1 = TranConstantsTmp.ISO88591
            // The key is generated in process by the AndroidOpenSSL provider and then handed to
            // saveKey together with a KeyProtection describing its allowed use.
            val keyGen = KeyGenerator.getInstance("AES", "AndroidOpenSSL")
            val spec =
                KeyGenParameterSpec.Builder(
                    alias,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setRandomizedEncryptionRequired(false)
                    .setKeySize(typeToAlgo(usage).size)
                    .build()

            // The key size comes from typeToAlgo(usage), for example 256 bits for an AES-256
            // usage.
            keyGen.init(typeToAlgo(usage).size)
            val key = keyGen.generateKey()

            val entry = KeyStore.SecretKeyEntry(key)
            // Randomized encryption is turned off because encrypt and decrypt receive their IV
            // from the caller rather than letting the cipher pick one.
            val protection = KeyProtection.Builder(
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setRandomizedEncryptionRequired(false)
                .build()

            (ks as TranHapKeyStoreLite).saveKey(alias, usage, entry, protection)

        } else if (algo == "AES/GCM/NoPadding") {

            val ISO_8859_1 = TranConstantsTmp.ISO88591
            val keyGen = KeyGenerator.getInstance("AES", "AndroidOpenSSL")
            keyGen.init(typeToAlgo(usage).size)
            val key = keyGen.generateKey()

            val entry = KeyStore.SecretKeyEntry(key)
            val protection = KeyProtection.Builder(
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setRandomizedEncryptionRequired(false)
                .build()

            (ks as TranHapKeyStoreLite).saveKey(alias, usage, entry, protection)

        } else if (algo == "RSA/ECB/OAEPWithSHA-1AndMGF1Padding") {
            val ISO_8859_1 = TranConstantsTmp.ISO88591
            val keyGen = KeyPairGenerator.getInstance("RSA", "AndroidOpenSSL")
            keyGen.initialize(typeToAlgo(usage).size)
            val keyPair = keyGen.genKeyPair()

            // A PrivateKeyEntry requires a certificate chain, and this self-signed certificate is
            // also where encrypt, verify and exportKey get the public key.
            val certificate : X509Certificate? = generateSelfSignedCertificate(keyPair)
            val entry = KeyStore.PrivateKeyEntry(keyPair.private, arrayOf(certificate))

            var purpose = KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT
            // PURPOSE_WRAP_KEY exists only from API 28 (Android P), so it is added only on those
            // versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                purpose = purpose or KeyProperties.PURPOSE_WRAP_KEY
            }
            val protection = KeyProtection.Builder(
                purpose
            )
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                .setDigests(KeyProperties.DIGEST_SHA1).build()

            // store
            (ks as TranHapKeyStoreLite).saveKey(alias, usage, entry, protection)

        } else if (algo == "RSA/ECB/OAEPWithSHA-256AndMGF1Padding") {
            val ISO_8859_1 = TranConstantsTmp.ISO88591

            val keyGen = KeyPairGenerator.getInstance("RSA", "AndroidOpenSSL")
            keyGen.initialize(typeToAlgo(usage).size)
            val keyPair = keyGen.genKeyPair()

            val certificate : X509Certificate? = generateSelfSignedCertificate(keyPair)
            val entry = KeyStore.PrivateKeyEntry(keyPair.private, arrayOf(certificate))
            var purpose = KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                purpose = purpose or KeyProperties.PURPOSE_WRAP_KEY
            }
            val protection = KeyProtection.Builder(
                purpose
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                .setDigests(KeyProperties.DIGEST_SHA256).build()

            (ks as TranHapKeyStoreLite).saveKey(alias, usage, entry, protection)

        } else if (algo == "HmacSHA256") {
            val ISO_8859_1 = TranConstantsTmp.ISO88591

            // The HMAC key is protected for signing only. Both sign and verify compute the MAC
            // with this key.
            val keyGen = KeyGenerator.getInstance("HmacSHA256", "AndroidOpenSSL")
            keyGen.init(typeToAlgo(usage).size)
            val key = keyGen.generateKey()

            val entry = KeyStore.SecretKeyEntry(key)

            val protection = KeyProtection.Builder(
                KeyProperties.PURPOSE_SIGN)
                .build();

            (ks as TranHapKeyStoreLite).saveKey(alias, usage, entry, protection)
        } else if (algo == "SHA256withECDSA") {
            val ISO_8859_1 = TranConstantsTmp.ISO88591
            val keyGen = KeyPairGenerator.getInstance("EC", "AndroidOpenSSL");
            // secp256r1 is the NIST P-256 curve, so ECDSA signatures use 256-bit keys.
            keyGen.initialize(ECGenParameterSpec("secp256r1"))
            val keyPair = keyGen.genKeyPair()

            val certificate : X509Certificate? = generateSelfSignedCertificate(keyPair)

            val entry = KeyStore.PrivateKeyEntry(keyPair.private, arrayOf(certificate))

            // ECDSA key :
            val protection = KeyProtection.Builder(
                KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY)
                .setDigests(KeyProperties.DIGEST_SHA256).build();

            (ks as TranHapKeyStoreLite).saveKey(alias, usage, entry, protection)
        }
    }

    /**
     * Returns fixed, encoded byte strings used as the GCM additional data during key import. Usage
     * 1 and usage 2 each have their own string, and any other value gives an empty array.
     */
    override fun getImportKeyAAD(usage: Int) : ByteArray {
        val aad: ByteArray = when(usage) {
            1 -> {
                Base64.decode("MEcCAQMwQqELMQkCAQACAQECAQKiAwIBIKMEAgIBAKQIMQYCAQICASClBTEDAgEEpggxBgIBAQIB",
                    Base64.DEFAULT)
            }
            2 -> {
                Base64.decode("MCsCAQMwJqEOMQwCAQACAQECAQICAQOiBAICAICjBAICAQCnAgUAv4N3AgUA",
                    Base64.DEFAULT)
            }
            else -> {
                byteArrayOf()
            }
        }
        return aad
    }
    /**
     * The steps must run in this order: skip an existing alias, check that the wrapping key is a
     * private key entry, RSA-decrypt the temporary AES key, then GCM-decrypt the target key with
     * it and save the result. The stored algorithm name is the usage's algorithm if it contains
     * "mac", ignoring case, and AES otherwise.
     */
    override fun importKey(alias: String, usage: Int, decryptKeyalias: String, encryptedTmpKey: ByteArray, encryptedKey: ByteArray, iv: ByteArray, aad: ByteArray, tag: ByteArray) {
        val algo = "AES"

        if (runBlocking(EmptyCoroutineContext) {
                mStore.aliases().contains(alias)
            }) {
            return
        }
        // get key wrap key
        val ks = this.ks as TranHapKeyStoreLite
        val entry = ks.getEntry(decryptKeyalias)
        if (entry == null) {
            throw IllegalArgumentException("specified key not exist!!")
        } else if (entry !is KeyStore.PrivateKeyEntry ){
            throw IllegalArgumentException("specified key type not correct!!")
        }

        // decrypt returns null unless the wrapping key's usage maps to an RSA-OAEP algorithm.
        // SecretKeySpec rejects a null key with IllegalArgumentException.
        val tmpKey : SecretKey = SecretKeySpec(decrypt(decryptKeyalias, encryptedTmpKey), algo)

        // decode encryptedKey: ciphertext followed by the gcm tag
        val fileBytes = Arrays.copyOf(encryptedKey, encryptedKey.size + tag.size)
        System.arraycopy(tag, 0, fileBytes, encryptedKey.size, tag.size)
        // usage 1050 takes the hmac import tag, everything else the aes one
        val importAdditionalData = getImportKeyAAD(if (usage == 1050) 2 else 1)

        val cipher = Cipher.getInstance("AES/GCM/NoPadding" )
        cipher.init(Cipher.DECRYPT_MODE, tmpKey, GCMParameterSpec(128, iv))
        cipher.updateAAD(importAdditionalData)
        // If the tag, IV, AAD or temporary key does not match, this throws AEADBadTagException and
        // nothing is saved.
        val retKS = cipher.doFinal(fileBytes)
        val keyAlgo = typeToAlgo(usage).algo
        val key = SecretKeySpec(
            retKS,
            if (keyAlgo.contains("mac", true)) {
                keyAlgo
            } else {
                algo
            }
        )

        val importedEntry = KeyStore.SecretKeyEntry(key)
        // A single protection allows encrypting, decrypting and signing under both CBC and GCM, so
        // the same rule serves imported AES and HMAC keys alike.
        val protection = KeyProtection.Builder(
            KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_SIGN)
            .setBlockModes(KeyProperties.BLOCK_MODE_CBC,
                KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7,
                KeyProperties.ENCRYPTION_PADDING_NONE)
            .setRandomizedEncryptionRequired(false).build()

        // store
        ks.saveKey(alias, usage, importedEntry, protection)
    }

    /**
     * Deletes the alias through the persistent store and blocks until the call returns.
     */
    override fun removeKey(alias: String) {
        runBlocking {
            mStore.remove(alias)
        }
    }

    /**
     * Returns null if the alias is missing, or if its usage and entry type match no branch. Secret
     * keys typed HmacSHA256 or AES produce an HMAC-SHA256 tag, and EC private key entries produce
     * an ECDSA signature over SHA-256.
     */
    override fun sign(alias: String, input: ByteArray) : ByteArray? {
        val ks = ks as TranHapKeyStoreLite
        var entry = ks.getEntry(alias) ?: return null
        val key = ks.getKey(alias)  ?: return null
        val attibute = typeToAlgo(key.intField)
        if (attibute.algo == "HmacSHA256" || attibute.algo == "AES") {
            // sign data
            if (entry is KeyStore.SecretKeyEntry) {
                var pkey: SecretKey? = (entry as KeyStore.SecretKeyEntry).secretKey;
                val mac: Mac = Mac.getInstance("HmacSHA256");
                mac.init(pkey)
                return mac.doFinal(input)
            }
        } else if (attibute.algo == "SHA256withECDSA"){

            if (entry is KeyStore.PrivateKeyEntry) {
                val privateKey: PrivateKey = (entry as KeyStore.PrivateKeyEntry).privateKey;
                val signature : Signature = Signature.getInstance("SHA256withECDSA")
                signature.initSign(privateKey)
                signature.update(input)
                return signature.sign()

            }

        }
        return null
    }

    /**
     * The removal must come first, because generateKey returns early while the alias is still
     * listed in the store.
     */
    override fun updateKey(alias: String, usage: Int) {

        removeKey(alias)

        generateKey(alias, usage)
    }

    /**
     * Returns false whenever the alias is missing or no branch applies. Unlike sign, only keys
     * whose usage maps to HmacSHA256 are checked by MAC, so an AES-typed key accepted by sign
     * yields false here.
     */
    override fun verify(alias: String, input: ByteArray, signature: ByteArray): Boolean {
        val ks = ks as TranHapKeyStoreLite
        var entry = ks.getEntry(alias) ?: return false
        val key = ks.getKey(alias)  ?: return false
        val attibute = typeToAlgo(key.intField)
        if (attibute.algo == "HmacSHA256") {
            if (entry is KeyStore.SecretKeyEntry) {
                var pkey: SecretKey? = (entry as KeyStore.SecretKeyEntry).secretKey;
                val mac: Mac = Mac.getInstance("HmacSHA256");
                mac.init(pkey)

                // Recomputes the MAC over the input and compares it byte by byte with the given
                // signature; a length difference also gives false.
                return Arrays.equals(mac.doFinal(input), signature)
            }
        } else if (attibute.algo == "SHA256withECDSA"){

            if (entry is KeyStore.PrivateKeyEntry) {
                // Verification uses the public key from the stored certificate, the same key
                // exportKey returns.
                val publicKey: PublicKey = entry.certificate.publicKey
                val verifyss = Signature.getInstance("SHA256withECDSA")
                verifyss.initVerify(publicKey)
                verifyss.update(input)
                return verifyss.verify(signature)

            }

        }

        return false
    }

}
