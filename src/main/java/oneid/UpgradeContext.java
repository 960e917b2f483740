package oneid;

/**
 * Base of the OneID SDK's keystore crypters (RsaEcsPKCS1KeystoreCrypter); the crypters carry their
 * own keys and ciphers.
 */
public abstract class UpgradeContext {
}
