// Stand-in for the Matter SDK's commissioning network settings (chip.devicecontroller.NetworkCredentials):
// Wi-Fi only, as the app uses it.
package chip.devicecontroller;

public final class NetworkCredentials {
    private final WiFiCredentials wifiCredentials;

    private NetworkCredentials(WiFiCredentials wifiCredentials) {
        this.wifiCredentials = wifiCredentials;
    }

    public static NetworkCredentials forWiFi(WiFiCredentials wifiCredentials) {
        return new NetworkCredentials(wifiCredentials);
    }

    public WiFiCredentials getWiFiCredentials() {
        return wifiCredentials;
    }

    public static final class WiFiCredentials {
        private final String ssid;
        private final String password;

        public WiFiCredentials(String ssid, String password) {
            this.ssid = ssid;
            this.password = password;
        }

        public String getSsid() {
            return ssid;
        }

        public String getPassword() {
            return password;
        }
    }
}
