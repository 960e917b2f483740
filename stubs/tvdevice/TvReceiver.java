// Stand-in: a LeLink TV (casting receiver) on this machine, as the casting SDK finds it on the LAN.
package tvdevice;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * One TV: it listens on 127.0.0.1 (ephemeral port) for the phone's link and takes each connection.
 * start() announces it through the setting nebula.tv.receiver ("name|address|port|mac"),
 * which the casting SDK stand-in's browse reports as a receiver on the LAN.
 */
public final class TvReceiver {
    public static final String PROPERTY = "nebula.tv.receiver";
    public static final String NAME = "Living Room SmartTV";
    public static final String MAC = "AA:BB:CC:DD:EE:01";

    private final ServerSocket server;

    private TvReceiver(ServerSocket server) {
        this.server = server;
    }

    public static TvReceiver start() throws IOException {
        TvReceiver tv = new TvReceiver(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()));
        Thread accept = new Thread(tv::serve, "tv-receiver");
        accept.setDaemon(true);
        accept.start();
        System.setProperty(PROPERTY, NAME + "|" + tv.server.getInetAddress().getHostAddress() + "|" + tv.server.getLocalPort() + "|" + MAC);
        return tv;
    }

    public void stop() throws IOException {
        System.clearProperty(PROPERTY);
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket phone = server.accept()) {
                // The phone's link check only opens the connection: the TV answers it, then lets it go.
            } catch (IOException closed) {
                // the TV was stopped
            }
        }
    }
}
