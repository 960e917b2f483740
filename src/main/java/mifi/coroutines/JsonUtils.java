package mifi.coroutines;

import android.content.SharedPreferences;

/**
 * Holds the local-connect preferences ("com.transsion.localconnectprotocol"), which map a device
 * SN to its MBB device type. Whoever needs them first opens them and keeps them here.
 */
public final class JsonUtils {
    public static SharedPreferences prefs;
}
