package tcp;

import android.os.Handler;
import android.os.Message;

import com.obrevo.protocol.utils.LogUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import oneid.Intrinsics;

import transfer.ReceiveThread;

/**
 * Accepts TCP clients in a loop and starts a ReceiveThread for each. It posts 4098 per connection
 * and 4099, with arg1 left at 0, once the loop ends.
 */
public final class ServerSocketThread extends Thread {
    public final Handler handler;
    public final ServerSocket serverSocket;
    public Socket clientSocket;
    public InputStream inputStream;
    public OutputStream outputStream;
    public ReceiveThread reader;
    public final int bufferSize;
    public final String filePath;

    @Override
    public final void run() {
        // Thread.interrupted() clears the flag; the loop ends when an interrupt is seen here or
        // when the ServerSocket is missing or closed.
        while (true) {
            // 线程被中断，结束
            if (Thread.interrupted()) {
                break;
            }
            try {
                LogUtil.INSTANCE.i("P2pTcpSilentServerSocketThread server端开始监听来自客户端的socket连接......");
                Intrinsics.checkNotNull(serverSocket);
                // A blocked accept() is not woken by an interrupt. Closing the ServerSocket makes
                // it throw, and the loop then ends.
                clientSocket = serverSocket.accept();
                InetAddress inetAddress;
                LogUtil.INSTANCE.i("P2pTcpSilentServerSocketThread server端监听到来自客户端的socket连接，socket连接建立成功，客户端IP地址 : " +
                        (clientSocket != null && (inetAddress = clientSocket.getInetAddress()) != null
                                ? inetAddress.getHostAddress() : null));
                // Sent before the streams are opened, so the handler can hear of the client before
                // its reader starts.
                Message msg = new Message();
                msg.what = 4098;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
                inputStream = clientSocket != null ? clientSocket.getInputStream() : null;
                outputStream = clientSocket != null ? clientSocket.getOutputStream() : null;

                Intrinsics.checkNotNull(filePath);
                Intrinsics.checkNotNull(inputStream);
                reader = new ReceiveThread(filePath, bufferSize, inputStream, handler
                        , 2);
                reader.start();

            } catch (Exception e) {
                // Every exception, unchecked ones included, is printed; the loop goes on
                // listening unless the ServerSocket is missing or closed.
                e.printStackTrace();
                if (serverSocket == null || serverSocket.isClosed()) {
                    break;
                }
            }
        }
        // The fields hold only the latest connection, so the cleanup below reaches only that
        // socket and reader.
        Message msg = new Message();
        msg.what = 4099;
        if (handler != null) {
            handler.sendMessage(msg);
        }
        LogUtil.INSTANCE.e("P2pTcpSilentServerSocketThread server端监听socket异常，退出服务端获取消息线程");
        // 结束消息获取线程
        if (reader != null) {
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
        } catch (Exception ignored) {
        }

    }

    public ServerSocketThread(String fileStorePath, int bufferSize, ServerSocket serverSocket, Handler handler) {
        super();
        this.handler = handler;
        this.serverSocket = serverSocket;
        this.bufferSize = bufferSize;
        this.filePath = fileStorePath;
    }
}
