/*
 * Keeps one TCP connection to the router, writes newline-terminated JSON requests and hands each
 * answer line to the sender waiting on its "id". connect() opens the socket on a background
 * thread, then starts a type 0 SocketReceiveThread that reads lines and offers each to the queue
 * that send() registered in mPending. When the stream ends or a read fails, the receive thread
 * calls disconnect(). Every state change reaches mConnectListeners through setState. The same
 * thread class with type 1 reads UDP datagrams from UDPClient's socket instead.
 */
package com.transsion.iot.communication.tcp;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.transsion.iot.communication.ConnectListener;
import com.transsion.iot.communication.packet.resp.BasicInfo;
import com.transsion.iot.communication.udp.UDPClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The router's local link: one TCP connection (ip, port) carrying one JSON request per line and one
 * JSON answer per line, matched by "id". State as the listeners get it: 1 connecting, 2 connected,
 * 3 disconnected. The system property nebula.router.host ("host:port") takes the place of ip and
 * port when set.
 */
public final class TCPClient {
    public static final CopyOnWriteArrayList<ConnectListener> mConnectListeners = new CopyOnWriteArrayList<>();
    /**
     * Starts at 3 so the first connect() gets past its guard; volatile because the connect thread
     * writes it while send() reads it without a lock.
     */
    public static volatile int mConnectState = 3;
    public static String ip = "";
    public static int port = 8889;

    static Socket mSocket;
    static OutputStream mOutput;
    static SocketReceiveThread mReceiveThread;
    /**
     * Entries live only while send() runs; put replaces an earlier entry with the same id, so
     * concurrent sends need distinct ids, as WIFIClient.nextId provides.
     */
    static final ConcurrentHashMap<String, ArrayBlockingQueue<String>> mPending = new ConcurrentHashMap<>();

    private TCPClient() {
    }

    /**
     * Listeners run on the caller's thread: the connect thread for the outcome of an attempt, the
     * calling thread for state 1 and for disconnect.
     */
    static void setState(int state) {
        mConnectState = state;
        for (ConnectListener listener : mConnectListeners) {
            listener.onConnectStateChanged(state);
        }
    }

    /** Connects in the background unless already connected or connecting; listeners hear the outcome. */
    public static synchronized void connect() {
        // Stops a second socket being opened while an attempt is in flight or a link is up.
        if (mConnectState == 1 || mConnectState == 2) {
            return;
        }
        String host = ip;
        int hostPort = port;
        String setting = System.getProperty("nebula.router.host");
        if (setting != null && setting.contains(":")) {
            host = setting.substring(0, setting.lastIndexOf(':'));
            hostPort = Integer.parseInt(setting.substring(setting.lastIndexOf(':') + 1));
        }
        // Set before the thread starts, so a repeated connect() during the attempt returns at the
        // guard.
        setState(1);
        final String target = host;
        final int targetPort = hostPort;
        new Thread(() -> {
            try {
                Socket socket = new Socket();
                socket.connect(new InetSocketAddress(target, targetPort), 3000);
                // readTcp reads mSocket, so the receive thread starts only after mSocket is set,
                // under the same lock that send() writes under.
                synchronized (TCPClient.class) {
                    mSocket = socket;
                    mOutput = socket.getOutputStream();
                    mReceiveThread = new SocketReceiveThread(0);
                    mReceiveThread.start();
                }
                // The receive thread is already running when send() first sees state 2, so no
                // answer line arrives unread.
                setState(2);
            } catch (Exception e) {
                // Each listener hears the failure with code -1 before the state returns to 3.
                for (ConnectListener listener : mConnectListeners) {
                    listener.onError(String.valueOf(e.getMessage()), -1);
                }
                setState(3);
            }
        }, "TCPClient-connect").start();
    }

    public static synchronized void disconnect() {
        if (mReceiveThread != null) {
            mReceiveThread.threadExit();
            mReceiveThread = null;
        }
        try {
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (Exception ignored) {
        }
        mSocket = null;
        mOutput = null;
        // Skips a repeat notification of 3 when the link is already down.
        if (mConnectState != 3) {
            setState(3);
        }
    }

    /**
     * Sends one request line and waits up to timeoutMs for the answer with the same id; null when
     * not connected, on a write error or on timeout.
     */
    public static String send(String id, String json, long timeoutMs) {
        // The local copy keeps a concurrent disconnect, which nulls mOutput, from leaving this
        // call with a null stream.
        OutputStream out = mOutput;
        if (mConnectState != 2 || out == null) {
            return null;
        }
        ArrayBlockingQueue<String> answer = new ArrayBlockingQueue<>(1);
        // Registered before the write, so an answer that arrives before poll starts still lands in
        // the queue.
        mPending.put(id, answer);
        try {
            synchronized (TCPClient.class) {
                // The lock keeps lines from concurrent sends from interleaving on the stream.
                out.write((json + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
            return answer.poll(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return null;
        } finally {
            // Removing the entry means an answer arriving after the timeout finds no queue and is
            // dropped.
            mPending.remove(id);
        }
    }

    /** Reads the TCP answers (type 0) or the router's UDP announcements of its BasicInfo (type 1). */
    public static final class SocketReceiveThread extends Thread {
        private final int type;
        private volatile boolean exit = false;

        public SocketReceiveThread(int type) {
            super(type == 0 ? "TCPClient-receive" : "UDPClient-receive");
            this.type = type;
        }

        public void threadExit() {
            exit = true;
            // The flag is checked before each read; a read blocked on the socket ends when
            // disconnect closes it.
            interrupt();
        }

        @Override
        public void run() {
            if (type == 0) {
                readTcp();
            } else {
                readUdp();
            }
        }

        private void readTcp() {
            try {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(mSocket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while (!exit && (line = reader.readLine()) != null) {
                    try {
                        JsonObject object = JsonParser.parseString(line).getAsJsonObject();
                        // A line that is not a JSON object or has no "id" throws and is skipped; a
                        // second answer for the same id fails offer on the full queue and is
                        // dropped.
                        ArrayBlockingQueue<String> answer = mPending.get(object.get("id").getAsString());
                        if (answer != null) {
                            answer.offer(line);
                        }
                    } catch (Exception ignored) {
                        // not an answer line
                    }
                }
            } catch (Exception ignored) {
            }
            // When exit is set, disconnect() is already under way and is not called again.
            if (!exit) {
                disconnect();
            }
        }

        private void readUdp() {
            // One buffer serves every datagram; a datagram longer than 4096 bytes is truncated and
            // then fails to parse.
            byte[] buffer = new byte[4096];
            Gson gson = new Gson();
            while (!exit) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    UDPClient.mSocket.receive(packet);
                    String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                    UDPClient.onReceiveMessage(gson.fromJson(text, BasicInfo.class));
                } catch (Exception e) {
                    if (!exit) {
                        UDPClient.onReceiveError(e.getMessage());
                    }
                    // After an error the loop goes on unless the UDP socket is gone or closed.
                    if (UDPClient.mSocket == null || UDPClient.mSocket.isClosed()) {
                        return;
                    }
                }
            }
        }
    }
}
