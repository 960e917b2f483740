// Stand-in for the Matter SDK's operational address of a node (chip.devicecontroller.NetworkLocation).
package chip.devicecontroller;

public final class NetworkLocation {
    private final String ipAddress;
    private final int port;
    private final int interfaceIndex;

    public NetworkLocation(String ipAddress, int port, int interfaceIndex) {
        this.ipAddress = ipAddress;
        this.port = port;
        this.interfaceIndex = interfaceIndex;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getPort() {
        return port;
    }

    public int getInterfaceIndex() {
        return interfaceIndex;
    }
}
