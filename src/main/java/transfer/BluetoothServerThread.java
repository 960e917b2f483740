/*
 * Owns the accept side of a Bluetooth link on its own thread. Each accepted BluetoothSocket's
 * streams go into shared fields, and its input stream, filePath and bufferSize go to a new
 * ReceiveThread started with mode 0. The fields hold only the most recent client, and the cleanup
 * after the loop acts on those. The handler, when non-null, is the only channel that reports back
 * to the caller.
 */
package transfer;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import com.obrevo.protocol.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import oneid.Intrinsics;

/**
 * Accepts Bluetooth clients in a loop, starts a ReceiveThread for each, and posts 12288 per
 * connection; posts 12289 once the loop has ended.
 */
public final class BluetoothServerThread extends Thread {
    public final BluetoothServerSocket serverSocket;
    /**
     * clientSocket, both streams and reader are overwritten on every accepted connection.
     */
    public BluetoothSocket clientSocket;
    public final Handler handler;
    public InputStream inputStream;
    public OutputStream outputStream;
    public ReceiveThread reader;
    public final String filePath;
    public final int bufferSize;

    @Override
    public final void run() {
        // Thread.interrupted() also clears the flag. An interrupt seen at the top of the loop, or
        // an IOException, ends it.
        for (; ; ) {
            // 线程被中断，结束
            if (Thread.interrupted()) {
                break;
            }
            try {
                LogUtil.INSTANCE.i("server端开始监听来自客户端的socket连接......");

                // accept blocks until a client connects, and an interrupt does not wake it.
                // Closing the BluetoothServerSocket from another thread makes it throw
                // IOException, which ends the loop.
                clientSocket = serverSocket != null ? serverSocket.accept() : null;
                inputStream = clientSocket != null ? clientSocket.getInputStream() : null;
                outputStream = clientSocket != null ? clientSocket.getOutputStream() : null;

                LogUtil.INSTANCE.i(
                        "server端监听到来自客户端的socket连接，socket连接建立成功，启动服务端取消息线程");
                Intrinsics.checkNotNull(filePath);
                Intrinsics.checkNotNull(inputStream);
                // The reader is already running when 12288 is posted, so messages it sends to the
                // handler can arrive before the connection notice.
                reader = new ReceiveThread(filePath, bufferSize, inputStream, handler, 0);
                reader.start();
                // 通知已经和客户端连接上
                Message msg = new Message();
                msg.what = 12288;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            } catch (IOException ex) {
                // Only an IOException is caught; it ends the loop, and the code after the loop
                // posts 12289 and releases the last client.
                ex.printStackTrace();
                break;
            }
        }
        Message msg = new Message();
        msg.what = 12289;
        if (handler != null) {
            handler.sendMessage(msg);
        }
        LogUtil.INSTANCE.e("server端监听socket异常，退出服务端获取消息线程");
        // 结束消息获取线程
        if (reader != null) {
            // Stops only the reader for the most recent client.
            reader.interrupt();
        }
        // 资源释放
        try {
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (clientSocket != null) {
                clientSocket.close();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * A null handler is allowed, in which case no messages are posted.
     */
    public BluetoothServerThread(String filePath, int bufferSize, BluetoothServerSocket serverSocket, Handler handler) {
        super();
        this.handler = handler;
        this.serverSocket = serverSocket;
        this.filePath = filePath;
        this.bufferSize = bufferSize;
    }
}
