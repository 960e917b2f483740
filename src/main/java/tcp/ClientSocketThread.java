/*
 * Opens a TCP client connection on its own thread and passes the socket's input stream, filePath
 * and bufferSize to a ReceiveThread started with mode 1. Progress goes to the handler: 4098 once
 * connected, 4099 with arg1 1 when run fails, and 4099 with arg1 0 whenever interrupt() is called.
 * The socket, streams and reader are shared between run, on this thread, and interrupt, which may
 * be called from another thread and closes them.
 */
package tcp;

import android.os.Handler;
import android.os.Message;

import com.obrevo.protocol.utils.LogUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import oneid.Intrinsics;

import transfer.ReceiveThread;

public final class ClientSocketThread extends Thread {
    public final String host;
    public final int port;
    public final Handler handler;
    /**
     * Written by run and read by interrupt, possibly from another thread. Each stays null until
     * run reaches the step that sets it.
     */
    public Socket socket;
    public InputStream inputStream;
    public OutputStream outputStream;
    public ReceiveThread reader;
    public final String filePath;
    public final int bufferSize;

    @Override
    public final void run() {
        try {
            LogUtil.INSTANCE.i("P2pTcpSilentClientSocketThread " + "端socket开始连接服务端......" + host + ", " + port);
            // The Socket constructor blocks until the connection is made or throws, so an
            // unreachable host or refused port goes straight to the catch block.
            socket = new Socket(host, port);
            // If interrupt() arrived during the blocking connect, the new socket is closed without
            // posting 4098. interrupt() has already posted 4099 itself.
            if (isInterrupted()) {
                socket.close();
                return;
            }
            if (socket.isConnected()) {
                LogUtil.INSTANCE.i("P2pTcpSilentClientSocketThread client端socket连接服务端成功！！");

                // 通知已经和服务端连接上
                Message msg = new Message();
                // 4098 is posted before the streams are opened and before the reader starts.
                msg.what = 4098;
                if (handler != null) {
                    handler.sendMessage(msg);
                }

                // 获取输入输出流
                outputStream = socket != null ? socket.getOutputStream() : null;
                inputStream = socket != null ? socket.getInputStream() : null;

                // 启动客户端读取消息的线程
                Intrinsics.checkNotNull(filePath);
                Intrinsics.checkNotNull(inputStream);
                // Mode 1 marks the client side; ServerSocketThread passes 2 and
                // BluetoothServerThread passes 0.
                reader = new ReceiveThread(filePath, bufferSize, inputStream
                        , handler, 1);
                reader.start();
            }
        } catch (Exception e) {
            try {
                Message msg = new Message();
                msg.what = 4099;
                // An arg1 of 1 marks a failure inside run, while interrupt() posts the same 4099
                // with arg1 0.
                msg.arg1 = 1;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
                LogUtil.INSTANCE.e("client端socket异常，退出客户端端获取消息线程");
                // 结束消息获取线程
                if (reader != null) {
                    reader.interrupt();
                }
            } catch (Exception notifyError) {
                // If notifying or interrupting the reader throws, run returns here and the close
                // step below does not run.
                notifyError.printStackTrace();
                return;
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void interrupt() {
        super.interrupt();
        if (reader != null && !reader.isInterrupted()) {
            if (reader != null) {
                reader.interrupt();
            }
        }
        // Posted on every call to interrupt(), whether or not run ever connected or had already
        // failed.
        Message msg = new Message();
        msg.what = 4099;//tcp异常
        msg.arg1 = 0;
        if (handler != null) {
            handler.sendMessage(msg);
        }

        LogUtil.INSTANCE.e("client端socket异常，退出客户端端获取消息线程");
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
            // Closing the socket makes any blocked read on its input stream in the ReceiveThread
            // throw a SocketException.
            if (socket != null) {
                socket.close();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * fileStorePath and hostAddress must be non-null. A null handler is allowed and simply means
     * no messages are posted.
     */
    public ClientSocketThread(String fileStorePath, int bufferSize, Handler handler, String hostAddress, int port) {
        Intrinsics.checkNotNullParameter(fileStorePath, "fileStorePath");
        Intrinsics.checkNotNullParameter(hostAddress, "hostAddress");
        this.handler = handler;
        this.host = hostAddress;
        this.port = port;
        this.filePath = fileStorePath;
        this.bufferSize = bufferSize;
    }
}
