/*
 * Registers three providers in the JVM's Security list and keeps every key generated under an
 * alias in one static map that the key store and all generators share, so a key made through
 * KeyGenerator or KeyPairGenerator with a KeyGenParameterSpec can be read back through
 * KeyStore.getInstance("AndroidKeyStore"). Unlike the device's store, the keys are ordinary JDK
 * software keys whose encoded bytes can be read, and the spec's purposes, modes and authentication
 * settings are not enforced: only its alias and key size are used.
 */
package devicekeystore;

import android.security.keystore.KeyGenParameterSpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Stand-in for the device's security providers that Robolectric (the app's host here) does not have:
 * the Android key store ("AndroidKeyStore": AES keys and RSA/EC key pairs generated under an alias and
 * kept in memory), the platform's OpenSSL provider name ("AndroidOpenSSL": key generation handed to
 * the JDK's providers) and Bouncy Castle under its Android name "BC". The start installs them before
 * the Application starts (before()), and the tests before theirs; after() removes them and their keys.
 */
public final class DeviceKeyStores {
    static final Map<String, KeyStore.Entry> ENTRIES = new ConcurrentHashMap<>();

    public void before() {
        after();
        Provider keyStore = new Provider("AndroidKeyStore", "1.0", "the device key store") {
        };
        keyStore.put("KeyStore.AndroidKeyStore", Store.class.getName());
        keyStore.put("KeyGenerator.AES", AesInStore.class.getName());
        keyStore.put("KeyPairGenerator.RSA", RsaInStore.class.getName());
        Provider openSsl = new Provider("AndroidOpenSSL", "1.0", "the platform's OpenSSL") {
        };
        openSsl.put("KeyGenerator.AES", Aes.class.getName());
        openSsl.put("KeyGenerator.HmacSHA256", HmacSha256.class.getName());
        openSsl.put("KeyPairGenerator.RSA", Rsa.class.getName());
        openSsl.put("KeyPairGenerator.EC", Ec.class.getName());
        Security.addProvider(keyStore);
        Security.addProvider(openSsl);
        Security.addProvider(new BouncyCastleProvider());
    }

    public void after() {
        Security.removeProvider("AndroidKeyStore");
        Security.removeProvider("AndroidOpenSSL");
        Security.removeProvider("BC");
        ENTRIES.clear();
    }

    /** The key store: the entries generated into it, by alias. */
    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            KeyStore.Entry entry = ENTRIES.get(alias);
            return entry instanceof KeyStore.SecretKeyEntry ? ((KeyStore.SecretKeyEntry) entry).getSecretKey()
                    : entry instanceof KeyStore.PrivateKeyEntry ? ((KeyStore.PrivateKeyEntry) entry).getPrivateKey() : null;
        }

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            return ENTRIES.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            KeyStore.Entry entry = ENTRIES.get(alias);
            return entry instanceof KeyStore.PrivateKeyEntry ? ((KeyStore.PrivateKeyEntry) entry).getCertificateChain() : null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Certificate[] chain = engineGetCertificateChain(alias);
            return chain == null ? null : chain[0];
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // Gives the time of this call, not the time the entry was made, which is what the
            // device store reports.
            return ENTRIES.containsKey(alias) ? new Date() : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Importing a key always throws here, while the device store can import keys.
            throw new UnsupportedOperationException("keys are generated into the store");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("keys are generated into the store");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException("keys are generated into the store");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(ENTRIES.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return ENTRIES.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }

    /**
     * A secret key made by the JDK's generator of the same algorithm, asked for by its provider's name: one asked
     * for by the algorithm alone may be this stand-in again, which hands on params it does not take to itself.
     */
    public abstract static class Secret extends KeyGeneratorSpi {
        private final KeyGenerator generator;
        String alias;

        Secret(String algorithm) {
            try {
                generator = KeyGenerator.getInstance(algorithm, "SunJCE");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected void engineInit(SecureRandom random) {
            generator.init(random);
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                generator.init(params, random);
                return;
            }
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
            int size = ((KeyGenParameterSpec) params).getKeySize();
            if (size > 0) {
                generator.init(size, random);
            }
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            generator.init(keySize, random);
        }

        @Override
        protected SecretKey engineGenerateKey() {
            SecretKey key = generator.generateKey();
            if (alias != null) {
                ENTRIES.put(alias, new KeyStore.SecretKeyEntry(key));
            }
            return key;
        }
    }

    public static final class Aes extends Secret {
        public Aes() {
            super("AES");
        }
    }

    public static final class AesInStore extends Secret {
        public AesInStore() {
            super("AES");
        }
    }

    public static final class HmacSha256 extends Secret {
        public HmacSha256() {
            super("HmacSHA256");
        }
    }

    /** A key pair made by the JDK's generator of the same algorithm, from its provider (see Secret). */
    public abstract static class Pair extends KeyPairGeneratorSpi {
        private final KeyPairGenerator generator;
        String alias;

        Pair(String algorithm, String provider) {
            try {
                generator = KeyPairGenerator.getInstance(algorithm, provider);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void initialize(int keySize, SecureRandom random) {
            generator.initialize(keySize, random);
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                generator.initialize(params, random);
                return;
            }
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
            int size = ((KeyGenParameterSpec) params).getKeySize();
            if (size > 0) {
                generator.initialize(size, random);
            }
        }

        @Override
        public KeyPair generateKeyPair() {
            KeyPair pair = generator.generateKeyPair();
            if (alias != null) {
                ENTRIES.put(alias, new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[]{new Held(pair)}));
            }
            return pair;
        }
    }

    public static final class Rsa extends Pair {
        public Rsa() {
            super("RSA", "SunRsaSign");
        }
    }

    public static final class RsaInStore extends Pair {
        public RsaInStore() {
            super("RSA", "SunRsaSign");
        }
    }

    public static final class Ec extends Pair {
        public Ec() {
            super("EC", "SunEC");
        }
    }

    /** The certificate a store key pair is kept with: it carries the public key. */
    static final class Held extends Certificate {
        private final KeyPair pair;

        /**
         * The chain entry is not a real X.509 certificate: its encoding is only the public key's,
         * and verify always fails, unlike the self-signed certificate the device store returns for
         * a generated pair.
         */
        Held(KeyPair pair) {
            super("X.509");
            this.pair = pair;
        }

        @Override
        public byte[] getEncoded() {
            return pair.getPublic().getEncoded();
        }

        @Override
        public void verify(java.security.PublicKey key) throws java.security.SignatureException {
            throw new java.security.SignatureException("a key held by the store has no issuer");
        }

        @Override
        public void verify(java.security.PublicKey key, String sigProvider) throws java.security.SignatureException {
            verify(key);
        }

        @Override
        public String toString() {
            return "key held by the store: " + pair.getPublic().getAlgorithm();
        }

        @Override
        public java.security.PublicKey getPublicKey() {
            return pair.getPublic();
        }
    }
}
