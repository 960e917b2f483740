package mifi.version;

/**
 * The app version that a device-list scan found changed; saved once the scan has finished.
 */
public final class NewVersionHolder {
    public static String sNewVersionName;
    public static int sNewVersionCode;
}
