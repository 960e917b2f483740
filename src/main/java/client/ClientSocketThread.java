/*
 * Connects a Bluetooth client socket on its own thread and, once it is connected, hands the
 * socket's input stream to a ClientMsgThread that does all further reading. run posts a message to
 * the Handler after connecting and then starts the reader. Any exception during connect or setup
 * goes to closeOnError, which posts the end message, interrupts the reader and closes the streams
 * and the socket. The stream fields are set by run, read by closeOnError, and stay null until a
 * connection succeeds.
 */
package client;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import com.obrevo.protocol.utils.LogUtil;

import java.io.InputStream;
import java.io.OutputStream;

import oneid.Intrinsics;

public final class ClientSocketThread extends Thread
{
    public final BluetoothSocket socket;
    public InputStream inputStream;
    public OutputStream outputStream;
    public ClientMsgThread msgThread;

    public final String fileStorePath;
    public final int bufferSize;
    public final Handler handler;
    
    public ClientSocketThread(String fileStorePath, int bufferSize, BluetoothSocket clientSocket, Handler handler) {
        super();
        Intrinsics.checkNotNullParameter(fileStorePath, "fileStorePath");
        this.handler = handler;
        this.socket = clientSocket;
        this.fileStorePath = fileStorePath;
        this.bufferSize = bufferSize;
    }

    @Override
    public final void run() {

        try {
            LogUtil.INSTANCE.i("client端socket开始连接服务端......");
            
            BluetoothSocket clientSocket = socket;
            if (clientSocket == null) {
                LogUtil.INSTANCE.i("clientSocket is null, now return");
                return;
            }

            // connect blocks until it succeeds or throws; if it returns while the socket does not
            // report connected, run ends without posting anything.
            clientSocket.connect();
            if (clientSocket.isConnected()) {

                LogUtil.INSTANCE.i("client端socket连接服务端成功！！");
            
                this.inputStream = clientSocket != null ? clientSocket.getInputStream() : null;
                this.outputStream = clientSocket != null ? clientSocket.getOutputStream() : null;

                Message msg = new Message();
                msg.what = 12288;
                if (handler != null) {
                    handler.sendMessage(msg);
                }

                Intrinsics.checkNotNull(this.fileStorePath);
                Intrinsics.checkNotNull(this.inputStream);
                this.msgThread = new ClientMsgThread(
                        this.fileStorePath,
                        this.bufferSize,
                        this.inputStream,
                        this.handler
                );
                // The reader runs on its own thread, so run returns right after starting it while
                // reading goes on.
                this.msgThread.start();

            }
        } catch (Exception e) {
            closeOnError();
        }
    }
    
    /**
     * Public, so it can also tear down a working connection from outside; the message is posted
     * before anything is closed.
     */
    public final void closeOnError() {
        Message msg = new Message();
        msg.what = 12289;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    
        LogUtil.INSTANCE.e("client端socket异常，退出客户端端获取消息线程");
    
        Thread msgThread = this.msgThread;
        if (msgThread != null) {
            msgThread.interrupt();
        }
    
        // All three closes share one try, so an exception from one of them skips the closes after
        // it.
        try {
            OutputStream outputStream = this.outputStream;
            if (outputStream != null) {
                outputStream.close();
            }
        
            InputStream inputStream = this.inputStream;
            if (inputStream != null) {
                inputStream.close();
            }
        
            BluetoothSocket socket = this.socket;
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
