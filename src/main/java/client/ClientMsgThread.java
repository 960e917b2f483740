/*
 * Reads an input stream on its own thread and forwards what arrives to a Handler, either as raw
 * chunks or as a received file. run loops over reads. A chunk of at least 30 bytes that starts
 * with the four-byte header is decoded by parseFileTransfer, its file body is streamed into a file
 * under filePath, and the file is checked against the MD5 from the header. Any other chunk is
 * posted as a byte array. The ioFailed and lastFailureTime fields let a brief run of IOExceptions
 * be retried before the loop gives up, and end of stream, interruption or a lasting failure each
 * post a closing message.
 */
package client;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.obrevo.protocol.utils.DataTransformUtil;
import com.obrevo.protocol.utils.FileTransfer;
import com.obrevo.protocol.utils.LogUtil;
import com.obrevo.protocol.utils.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class ClientMsgThread extends Thread
{
    public final InputStream inputStream;
    public final String filePath;
    public final int bufferSize;
    public final Handler handler;

    /**
     * Set by the first IOException of a run of failures and cleared again by every successful
     * pass.
     */
    public boolean ioFailed;
  
    /**
     * elapsedRealtime of the first failure in the current run, or 0 when there is none; later
     * failures are retried until 1000 ms have passed since it.
     */
    public long lastFailureTime;

    public ClientMsgThread(String filePath, int bufferSize, InputStream inputStream, Handler handler) {
        super();
        this.filePath = filePath;
        this.bufferSize = bufferSize;
        this.inputStream = inputStream;
        this.handler = handler;
    }

    @Override
    public final void run() {


        String filePath = this.filePath;
        InputStream inputStream = this.inputStream;
        LogUtil.INSTANCE.i("start BluetoothClientMsgThread");

        byte[] buffer = new byte[bufferSize];
        // Receives the file body reads that follow a header chunk, while buffer is only used for
        // chunks that are inspected for a header.
        byte[] bufferFile = new byte[bufferSize];

        int byte_num;
        while(true){
                // Thread.interrupted also clears the flag, and it is checked only here, before
                // each read.
                boolean isInterrupteded = Thread.interrupted();
                if (isInterrupteded) {
                    Message msg = new Message();
                    msg.what = 12289;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                    return;
                }

                try {
                    byte_num = inputStream.read(buffer, 0, bufferSize);
                    if (byte_num == -1) {
                        break;
                    }

                    // Only the first byte_num bytes are meaningful, because the rest of buffer may
                    // still hold data from an earlier, longer read.
                    List byteList = ArraysKt.toList(buffer).subList(0, byte_num);

                    LogUtil.INSTANCE.i("readSize：is " + byte_num);
                    DataTransformUtil.INSTANCE.print(CollectionsKt.toByteArray
                            (CollectionsKt.take(byteList,4)));

                    // header that marks the start of a file transfer
                    List<Byte> byteCompareList =  Arrays.asList((byte)0xfd, (byte)0xee,(byte)0x52,(byte)0x31);

                    // At least 30 bytes are needed because parseFileTransfer reads fixed fields up
                    // to index 29 before it looks at the name.
                    if (byteList.size() >=30 &&
                            byteCompareList.equals(byteList.subList(0,4))) {

                        LogUtil.INSTANCE.i("sppClientMsgThread： 收到文件发送标识，解出开始接收文件：");

                        FileTransfer fileTransferObj = parseFileTransfer(byteList);
                        // parseFileTransfer gives null when the file name does not fit in this
                        // chunk, and the thread then stops here without posting any message.
                        if (fileTransferObj == null) {
                            LogUtil.INSTANCE.e("文件解析出错，请确认文件发送正确！");
                            return;
                        }

                        LogUtil.INSTANCE.i("sppClientMsgThread: 待接收的文件[路径：" + filePath + "]:" + fileTransferObj.getFileName() + "," +
                                fileTransferObj.getFileSize() + "," + fileTransferObj.getMd5());

                        File recvFile = new File(filePath, fileTransferObj.getFileName());
                        // Canonical paths are compared, so a name with .. or an absolute path that
                        // resolves outside filePath is rejected before anything is opened or
                        // written.
                        if (!isInsideDirectory(new File(filePath, "."), recvFile)) {
                            LogUtil.INSTANCE.e("文件名无效：" + fileTransferObj.getFileName());
                            return;
                        }
                        FileOutputStream fos = new FileOutputStream(recvFile);
                        try {
                        // The body starts right after the 30 fixed bytes and the name. With a name
                        // length of 8, index is 38, so a 100-byte chunk already holds 62 body
                        // bytes, capped at the file size when the file is smaller.
                        int fileNameLength = ((Number)byteList.get(29)).byteValue() & 255;
                        int index = (30 + fileNameLength);
                        int readRestLength = (int)Math.min(byte_num - index, fileTransferObj.getFileSize());
                        long recvLength = 0L;
                        if (byte_num > index) {
                            fos.write(CollectionsKt.toByteArray(CollectionsKt.drop(byteList,index)), 0, readRestLength);
                            recvLength = (long)readRestLength;
                        }

                        // The remaining body is read in pieces no larger than bufferSize or the
                        // bytes still missing, so bytes past the file's end stay in the stream.
                        // End of stream stops early and leaves a short file, which is still
                        // checked against the MD5 below.
                        while(recvLength < fileTransferObj.getFileSize()) {
                            int read_length = inputStream.read(bufferFile, 0, (int)Math.min(bufferSize, fileTransferObj.getFileSize() - recvLength));
                            if (read_length == -1) {
                                break;
                            }

                            fos.write(bufferFile, 0, read_length);

                            recvLength += (long)read_length;
                            long progress = (100 * recvLength / fileTransferObj.getFileSize());

                            if (recvLength == fileTransferObj.getFileSize()) {
                                LogUtil.INSTANCE.i("sppClientMsgThread: 文件接收完毕============");
                                break;
                            }
                        }
                        } finally {
                            // Closing in finally releases the file even when a read or write
                            // throws, and that IOException then reaches the retry handling below.
                            fos.close();
                        }

                        String md5StrSrc = fileTransferObj.getMd5();

                        Md5Util md5util =Md5Util.INSTANCE;
                        String md5StrRecvd = md5util.getMd5(recvFile);
                        // The header MD5 is turned into hex text by parseFileTransfer, so letter
                        // case is ignored when it is compared with the computed digest.
                        boolean md5Matches = md5StrSrc.equalsIgnoreCase(md5StrRecvd);
                        if (md5Matches) {
                            LogUtil.INSTANCE.i("sppClientMsgThread: 文件校验成功，接收正确");
                        } else {
                            LogUtil.INSTANCE.e("sppClientMsgThread: 文件校验失败，接收到的文件的MD5码是：" + md5util.getMd5(recvFile) + ",文件的MD5码是：" + fileTransferObj.getMd5());
                        }

                        Message msg = new Message();
                        msg.what = 20481;
                        msg.obj = (Object)fileTransferObj;
                        // The file message is posted only when the digests match; a mismatched
                        // file stays on disk and is only logged.
                        if (handler != null && md5Matches) {
                            handler.sendMessage(msg);
                        }
                    } else {
                        // Non-file chunks are posted as a copy of just the bytes read, with arg1
                        // repeating the count.
                        Message msg = new Message();
                        msg.what = 8192;
                        msg.obj = (Object)CollectionsKt.toByteArray(byteList);
                        msg.arg1 = byte_num;
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                    }

                    // Any successful pass ends a failure run, so a later error starts a fresh 1000
                    // ms window.
                    this.ioFailed = false;
                    this.lastFailureTime = 0L;
                    continue;
                } catch (IOException ioException) {
                    IOException ex = ioException;
                    // The first IOException only starts the clock. Further failures keep retrying
                    // until 1000 ms have passed since then: errors at 0, 400 and 900 ms are
                    // retried, while one at 1200 ms ends the loop.
                    if (!this.ioFailed) {
                        this.ioFailed = true;
                        this.lastFailureTime = SystemClock.elapsedRealtime();
                        continue;
                    }

                    if ((this.lastFailureTime == 0L) ||
                            SystemClock.elapsedRealtime() - this.lastFailureTime < 1000L)
                        continue;

                    LogUtil.INSTANCE.w("IO Exception timeout, break");
                    ex.printStackTrace();
                }

                // Reached only after the failure window has run out; end of stream leaves the loop
                // directly from the read check.
                break;
        }
        // End of stream and an expired failure window both finish here, with the same message code
        // that an interrupt posts.
        Message msg = new Message();
        msg.what = 12289;

        if (this.handler != null) {
            this.handler.sendMessage(msg);
        }
    }

    /**
     * A separator is added to the directory path so that a sibling such as dir2 does not count as
     * inside dir. getCanonicalPath resolves .. and symbolic links and can itself throw
     * IOException.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String dirPath = directory.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Decodes a chunk given as a list of boxed bytes: file size from indexes 4 to 11, type at 12,
     * MD5 from the 16 bytes at 13 to 28, the name length at 29 read unsigned (0 to 255), and the
     * ASCII name from 30. Callers must pass at least 30 elements, since index 29 is read before
     * the size check.
     */
    public static FileTransfer parseFileTransfer(List data){
        int fileNameLength = 0;

        fileNameLength = ((Number)data.get(29)).byteValue() & 255;

        // The chunk ends before the name does, for example a name length of 20 with only 45
        // elements.
        if (data.size() < 30 + fileNameLength) {
            LogUtil.INSTANCE.e("Error: fileNameLength is " + fileNameLength + ", data size " + data.size()
                    + " != fileNameLength + 30 ");
            return null;
        }
        else {
            FileTransfer fileTransferObj = new FileTransfer();
            DataTransformUtil dataUtil =DataTransformUtil.INSTANCE;

            fileTransferObj.setFileSize(dataUtil.toLong(data.subList(4,12)));

            fileTransferObj.setFileType(((Number)data.get(12)).byteValue());
            fileTransferObj.setMd5(dataUtil.toHEXString(data.subList(13,29)));
            fileTransferObj.setFileName(dataUtil.toASCIIString(data.subList(30,30 + fileNameLength)));
            return fileTransferObj;
        }
    }
}
