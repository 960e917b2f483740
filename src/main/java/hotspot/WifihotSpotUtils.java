package hotspot;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.obrevo.protocol.utils.LogUtil;
import com.syretro.nebula.librarybase.app.CommonApplication;

import java.lang.reflect.Method;

/**
 * Opens the phone's hotspot (soft AP) with a given SSID and WPA2 key. The hidden
 * WifiManager.setWifiApEnabled is only granted to system apps; elsewhere the call fails and
 * returns false. needSetStaticIp tells whether the device joining this hotspot is to use a static
 * address, and is kept for the caller that sends it the connection info.
 */
public final class WifihotSpotUtils {
    private static volatile WifihotSpotUtils instance;

    public boolean needSetStaticIp;

    public static WifihotSpotUtils getInstance() {
        if (instance == null) {
            synchronized (WifihotSpotUtils.class) {
                if (instance == null) {
                    instance = new WifihotSpotUtils();
                }
            }
        }
        return instance;
    }

    public boolean startSoftAp(String ssid, String preSharedKey, boolean needSetStaticIp) {
        this.needSetStaticIp = needSetStaticIp;
        Context context = CommonApplication.Companion.getApplication();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = ssid;
        config.preSharedKey = preSharedKey;
        config.allowedKeyManagement.set(4); // WPA2_PSK
        try {
            Method method = WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            return (Boolean) method.invoke(wifiManager, config, true);
        } catch (Exception e) {
            LogUtil.INSTANCE.i("startSoftAp failed: " + e);
            return false;
        }
    }
}
