// Stand-in for the Kolun system Wi-Fi helper of the device OS: address formatting, the phone's
// hotspot address, channel-to-frequency conversion and the phone's Wi-Fi state from the public
// network APIs; the static-IP join and the saved-network password through the Kolun scanner.
package com.obrevo.protocol.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import prirovan.KolunScannerManager;

public final class KolunPhoneUtil {
    private KolunPhoneUtil() {
    }

    /** A little-endian IPv4 int, as DhcpInfo holds it, as dotted text. */
    public static String ipTransfer(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
    }

    /** The IPv4 address of the phone's hotspot interface, or null when no hotspot is up. */
    public static String getApIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = nif.getName();
                if (!nif.isUp() || !(name.startsWith("ap") || name.startsWith("swlan") || name.startsWith("softap")
                        || name.equals("wlan1"))) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
            // no interface list: no hotspot address
        }
        return null;
    }

    /** The centre frequency in MHz of a 2.4 GHz (1-14) or 5 GHz (36-177) channel; 0 if unknown. */
    public static int getFrequencyByChannel(int channel) {
        if (channel >= 1 && channel <= 13) {
            return 2407 + channel * 5;
        }
        if (channel == 14) {
            return 2484;
        }
        if (channel >= 36 && channel <= 177) {
            return 5000 + channel * 5;
        }
        return 0;
    }
    /** Where the OS keeps the saved Wi-Fi networks. */
    private static final String WIFI_CONFIG_STORE = "/data/misc/apexdata/com.android.wifi/WifiConfigStore.xml";

    /** True when the active network is Wi-Fi. */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null || manager.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /** The phone's current Wi-Fi connection (SSID in quotes, BSSID, frequency in MHz). */
    public static WifiInfo getWifiInfo(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager.getConnectionInfo();
    }

    /** True for a 5 GHz centre frequency (MHz). */
    public static boolean currentWifiIs5gByFrequency(int frequency) {
        return frequency > 4900 && frequency < 5900;
    }

    public static boolean is5GHzBandSupported(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager != null && manager.is5GHzBandSupported();
    }

    /** Joins ssid with a static address through the Kolun scanner; false when it fails or is absent. */
    public static boolean connectWlanAndSetStaticIpByKolun(String ip, String gateway, String ssid, String password) {
        return KolunScannerManager.getInstance().setStaticIpAddressAndConnectWifi(ip, gateway, ssid, password);
    }

    /**
     * The device side: joins the phone's network ssid with the address picked for it beside the
     * gateway (CommonConstant.mRemoteIpAddress); the open-network/plugin flags are not needed here.
     */
    public static boolean connectWifiWithSetStaticIp(Context context, boolean isOpen, String ssid, String password,
                                                     String gateway, int pluginMode) {
        return connectWlanAndSetStaticIpByKolun(com.obrevo.protocol.CommonConstant.INSTANCE.getMRemoteIpAddress(),
                gateway, ssid, password);
    }

    /**
     * Reads the saved networks through the Kolun scanner and hands the pre-shared key saved for
     * ssid (quotes ignored) to callback; an open network or a missing entry gives "".
     */
    public static void parseWifiXmlInfo(String ssid, Function1<? super String, Unit> callback) {
        String xml = KolunScannerManager.getInstance().readFileUserSystemPermission(WIFI_CONFIG_STORE);
        String name = ssid == null ? "" : ssid.replace("\"", "");
        String password = "";
        if (xml != null) {
            Matcher network = Pattern.compile("<Network>(.*?)</Network>", Pattern.DOTALL).matcher(xml);
            while (network.find()) {
                String block = network.group(1);
                Matcher ssidMatcher = Pattern.compile("<string name=\"SSID\">(.*?)</string>").matcher(block);
                if (ssidMatcher.find() && ssidMatcher.group(1).replace("&quot;", "").replace("\"", "").equals(name)) {
                    Matcher key = Pattern.compile("<string name=\"PreSharedKey\">(.*?)</string>").matcher(block);
                    if (key.find()) {
                        password = key.group(1).replace("&quot;", "").replace("\"", "");
                    }
                    break;
                }
            }
        }
        callback.invoke(password);
    }

    /**
     * Reads the soft-AP settings file (WifiConfigStoreSoftAp.xml, as the Kolun scanner hands it
     * over) into a map of its named string and int values (SSID, PreSharedKey, Channel, ...),
     * quotes removed, for onParsed; a file without an SSID goes to onError instead.
     */
    public static void parseApXmlInfo(String xml, Function1<? super java.util.HashMap<String, String>, Unit> onParsed,
                                      Function1<? super Exception, Unit> onError) {
        java.util.HashMap<String, String> values = new java.util.HashMap<>();
        Matcher item = Pattern.compile("<(string|int|boolean) name=\"([^\"]+)\"(?: value=\"([^\"]*)\")?\\s*/?>(?:([^<]*)</\\1>)?")
                .matcher(xml == null ? "" : xml);
        while (item.find()) {
            String value = item.group(3) != null ? item.group(3) : item.group(4);
            values.put(item.group(2), value == null ? "" : value.replace("&quot;", "").replace("\"", ""));
        }
        if (values.get("SSID") == null || values.get("SSID").isEmpty()) {
            onError.invoke(new IllegalArgumentException("no SSID in the soft AP settings"));
            return;
        }
        onParsed.invoke(values);
    }
}
