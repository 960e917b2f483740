// The rest of TranHapCryptoManagerV2Impl (TranHapCryptoManagerV2Impl.kt): generateSelfSignedCertificate as R8
// left it, with Bouncy Castle's X509v3CertificateBuilder and JcaContentSignerBuilder inlined (their private
// fields cannot be reached from outside the library); the main file builds the same certificate through their API.
package com.transsion.security.aosp.hap.base.impl

import provinceInput.EventLogger
import app.ui.listeners.NickNameHolder
import account.helper.AccountApiHelper
import app.ota.update.OtaUtilities
import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.security.keystore.KeyProtection
import android.util.Base64
import androidx.constraintlayout.core.Cache
import com.transsion.security.aosp.hap.base.TranConstantsTmp
import com.transsion.security.aosp.hap.base.typeToAlgo
import com.transsion.security.aosp.hap.base.auth.ITranHapAsn1Helper
import com.transsion.security.aosp.hap.base.auth.impl.TranHapKeyStoreLite
import com.transsion.security.aosp.hap.base.interstore.ITranHapKeyStore
import com.transsion.security.aosp.hap.base.interstore.ITranPersist
import hyperion.hap.ICryptoManager
import hyperion.interstore.impl.TranStorePrefs
import io.grpc.internal.MessageFramer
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
import mifi.coroutines.runBlocking
import org.bouncycastle.asn1.ASN1EncodableVector
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.ASN1Sequence
import org.bouncycastle.asn1.DERBitString
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.DERTaggedObject
import org.bouncycastle.asn1.misc.MiscObjectIdentifiers
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo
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
import org.bouncycastle.cert.X509CertificateHolder
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.jcajce.CompositePrivateKey
import org.bouncycastle.operator.ContentSigner
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder
import org.bouncycastle.operator.OperatorCreationException
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.bouncycastle.util.Strings
import org.bouncycastle.util.io.TeeOutputStream
import so.AddressRepository

/**
 * The class has only a companion function, so generateSelfSignedCertificate is called on the class
 * without an instance and keeps no state between calls.
 */
class TranHapCryptoManagerV2Impl {
    companion object {
        /**
         * The annotation lets Java callers catch both checked exceptions.
         * OperatorCreationException wraps any GeneralSecurityException raised while creating or
         * initialising the Signature, and CertificateException can come from the final conversion.
         * An unsupported key algorithm throws IllegalArgumentException instead, before any signer
         * exists.
         */
        @Throws(CertificateException::class, OperatorCreationException::class)
        fun generateSelfSignedCertificate(pair: KeyPair) : X509Certificate {
            // Создание сертификата
            val now = System.currentTimeMillis()
            // Both validity bounds come from the same now value, so the span is exactly one year
            // of milliseconds, starting at the moment of the call.
            val start = Date(now)
            // The 365L literal makes the whole product Long: 365 × 24 × 60 × 60 × 1000 =
            // 31,536,000,000 ms, which is more than the Int maximum of 2,147,483,647.
            val end = Date(now + 365L * 24 * 60 * 60 * 1000) // one year
            val unSuportedAuth = "Unsupported key algorithm: "
            // The serial is the clock read a second time, in milliseconds, so it is positive and
            // differs between calls made in different milliseconds.
            val serial = BigInteger.valueOf(System.currentTimeMillis())
            // Both Time values are built with this fixed English locale, so the date text inside
            // them does not depend on the device's default locale.
            val systemLocale = Locale("en", "GB")
            val defaultStyle = X500Name.defaultStyle
            val rdns = IETFUtils.rDNsFromString(defaultStyle)
            // The same name object is set below as both issuer and subject, and that is what makes
            // the certificate self-signed.
            val issuerDN = X500Name(defaultStyle, rdns)
            issuerDN.style = defaultStyle
            // The public key's standard X.509 encoding is parsed directly into
            // SubjectPublicKeyInfo. Only the private key's algorithm is checked, further down.
            val publicKeyInfo = SubjectPublicKeyInfo.getInstance(pair.public.encoded)
            val startTime = Time(start, systemLocale)
            val endTime = Time(end, systemLocale)
            val v3TBSCertificateGenerator = V3TBSCertificateGenerator()
            // X.509 stores version 3 as the integer 2 inside an explicit context tag 0; the true
            // flag makes the tag explicit.
            v3TBSCertificateGenerator.version = DERTaggedObject(true, 0, ASN1Integer(2L))
            v3TBSCertificateGenerator.serialNumber = ASN1Integer(serial)
            v3TBSCertificateGenerator.issuer = issuerDN
            v3TBSCertificateGenerator.startDate = startTime
            v3TBSCertificateGenerator.endDate = endTime
            v3TBSCertificateGenerator.subject = issuerDN
            v3TBSCertificateGenerator.subjectPublicKeyInfo = publicKeyInfo
            val extensionsGenerator = ExtensionsGenerator()
            // The private key's algorithm name picks the signature algorithm. "RSA" gives
            // SHA256withRSA and "EC" gives SHA256withECDSA. Any other name, for example "DSA",
            // ends the call with an exception.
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
            val key = pair.private
            // The builder supplies the signature algorithm name and the helper that creates
            // Signature objects. In the composite case it also supplies the algorithm identifier
            // whose parameters list one algorithm per component key.
            val builder = JcaContentSignerBuilder(signAlgociAdd)
            val signatureAlgorithm = builder.signatureAlgorithm
            val helper = builder.helper
            // Only a composite private key that carries the composite-key identifier takes the
            // multi-signature path; every other key takes the single-signature path.
            val signer: ContentSigner = if (key is CompositePrivateKey && key.algorithmIdentifier.equals(MiscObjectIdentifiers.id_composite_key)) {
                // composite key: one signature per component key, all fed from a single stream
                try {
                    val privateKeys = key.privateKeys
                    // Component i is signed with the i-th listed algorithm and the i-th private
                    // key. The two lists must therefore be in matching order, with at least as
                    // many keys as algorithms.
                    val parameters = ASN1Sequence.getInstance(builder.sigAlgId.parameters)
                    val size = parameters.size()
                    val signatures = arrayOfNulls<Signature>(size)
                    for (i in 0 until parameters.size()) {
                        val signature = helper.createSignature(AlgorithmIdentifier.getInstance(parameters.getObjectAt(i)))
                        signatures[i] = signature
                        signature.initSign(privateKeys[i])
                    }
                    // The loop wraps streams pairwise. With three signatures the result is
                    // tee(tee(s0, s1), s2), so every byte written reaches all three. With one
                    // signature the plain adapter is used as it is.
                    var output: OutputStream = MessageFramer.OutputStreamAdapter(signatures[0])
                    for (i in 1 until size) {
                        val adapter = MessageFramer.OutputStreamAdapter(signatures[i])
                        val tee = TeeOutputStream()
                        tee.output1 = output
                        tee.output2 = adapter
                        output = tee
                    }
                    // The Cache object holds the builder, the combined stream and all the
                    // Signature objects, and it serves as the ContentSigner in the composite case.
                    val cache = Cache()
                    cache.mIndexedVariables = builder
                    cache.arrayRowPool = output
                    cache.solverVariablePool = signatures
                    cache.optimizedArrayRowPool = output
                    cache
                } catch (e: GeneralSecurityException) {
                    // A key or algorithm failure becomes OperatorCreationException, with the
                    // original exception kept as the cause.
                    throw OperatorCreationException("cannot create signer: " + e.message, e)
                }
            } else {
                try {
                    // The algorithm name is compared upper-cased against isAlgIdFromPrivate. For
                    // names in that set, the identifier comes from the private key's own PKCS#8
                    // encoding. For other names, the finder maps the name to its standard
                    // identifier.
                    val privateKeyAlgorithm: AlgorithmIdentifier = if (JcaContentSignerBuilder.isAlgIdFromPrivate.contains(
                            Strings.toUpperCase(signatureAlgorithm)
                        )
                    ) {
                        PrivateKeyInfo.getInstance(key.encoded).privateKeyAlgorithm
                    } else {
                        DefaultSignatureAlgorithmIdentifierFinder.find(signatureAlgorithm)
                    }
                    // The chosen identifier is stored on the builder and read back, so the
                    // Signature object and the signer's reported identifier agree.
                    builder.sigAlgId = privateKeyAlgorithm
                    val sigAlgId = builder.sigAlgId
                    val signature = helper.createSignature(sigAlgId)
                    signature.initSign(key)
                    // NickNameHolder holds the builder, the initialised Signature, its identifier
                    // and a stream that feeds bytes into that Signature, and it serves as the
                    // ContentSigner in the single-key case.
                    val nickNameHolder = NickNameHolder()
                    nickNameHolder.contentSignerBuilder = builder
                    nickNameHolder.signatureInstance = signature
                    nickNameHolder.sigAlgId = sigAlgId
                    nickNameHolder.signatureStream = MessageFramer.OutputStreamAdapter(signature)
                    nickNameHolder
                } catch (e: GeneralSecurityException) {
                    throw OperatorCreationException(
                        "cannot create signer: " + e.message,
                        e
                    )
                }
            }
            val cert = JcaX509CertificateConverter()
            cert.helper = OtaUtilities()
            // The TBS signature field comes from the same signer identifier as the outer signature
            // algorithm below, because X.509 requires the two to match.
            v3TBSCertificateGenerator.signature = signer.algorithmIdentifier
            if (!extensionsGenerator.extOrdering.isEmpty()) {
                val attrType = Extension.deltaCertificateDescriptor
                if (extensionsGenerator.extensions.containsKey(attrType)) {
                    val existing =
                        extensionsGenerator.extensions.get(attrType) as Extension
                    val parsedValue = existing.parsedValue
                    val existingDesc: DeltaCertificateDescriptor? = if ((parsedValue as Any?) is DeltaCertificateDescriptor) {
                        (parsedValue as Any) as DeltaCertificateDescriptor
                    } else if (parsedValue != null) {
                        DeltaCertificateDescriptor(ASN1Sequence.getInstance(parsedValue))
                    } else {
                        null
                    }
                    try {
                        extensionsGenerator.replaceExtension(
                            attrType,
                            existing.critical,
                            existingDesc!!
                                .trimTo(
                                    v3TBSCertificateGenerator.generateTBSCertificate(),
                                    extensionsGenerator.generate()
                                )
                        )
                    } catch (e: IOException) {
                        throw IllegalStateException(
                            "unable to replace deltaCertificateDescriptor: " + e.message
                        )
                    }
                }
                val extensions = extensionsGenerator.generate()
                v3TBSCertificateGenerator.extensions = extensions
                val ext = extensions.getExtension(Extension.subjectAlternativeName)
                if (ext != null && ext.critical) {
                    v3TBSCertificateGenerator.altNamePresentAndCritical = true
                }
            }
            val rv = try {
                // The TBS is generated only after every field is set, so the signed bytes include
                // the signature identifier set above.
                val tbsCert = v3TBSCertificateGenerator.generateTBSCertificate()
                val sigAlg = signer.algorithmIdentifier
                val dOut = signer.outputStream
                // The TBS DER bytes go into the signer's stream, and the stream is closed before
                // signer.signature is read, so the signature covers exactly these bytes.
                tbsCert.toASN1Primitive().encodeTo(dOut)
                dOut.close()
                val signatureBytes = signer.signature
                val vec = ASN1EncodableVector()
                vec.add(tbsCert)
                vec.add(sigAlg)
                // The signature goes in as a bit string with 0 unused bits, because a signature is
                // a whole number of bytes.
                vec.add(DERBitString(signatureBytes, 0))
                // The SEQUENCE of TBS, algorithm and signature is the X.509 Certificate structure.
                // Certificate.getInstance parses it back, and the result is wrapped in a holder.
                val sequence = DERSequence(vec)
                sequence.contentsLength = -1
                val builtCert = Certificate.getInstance(sequence)
                X509CertificateHolder(builtCert)
            } catch (e: IOException) {
                // An encoding failure is rethrown as IllegalArgumentException with the IOException
                // as its cause, not as one of the declared exceptions.
                throw IllegalArgumentException("cannot produce certificate signature", e)
            }

            // The converter turns the holder into a platform X509Certificate, and a failure here
            // surfaces as CertificateException.
            return cert.getCertificate(rv)
        }
    }
}
