// Stand-in for the Kolun system Wi-Fi helper of the device OS: address formatting, the phone's
// hotspot address and channel-to-frequency conversion, from the public network APIs.
package com.obrevo.protocol.wifi;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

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
}
