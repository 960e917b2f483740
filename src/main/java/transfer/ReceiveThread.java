/*
 * Receives data from an InputStream on its own thread and sorts each read into either a file
 * transfer or plain data, reporting both to a Handler. A read of at least 30 bytes that starts
 * with the marker is decoded by one of the parseHeader methods into a FileTransfer. The body is
 * then streamed into saveDirPath and checked against the MD5 from the header. Every other read is
 * forwarded as a Message holding its bytes. threadType, fixed at construction, picks the branch of
 * run, and with it the message codes and the header parser used. The loop runs until end of stream
 * or interruption, then sends an end message.
 */
package transfer;

import android.os.Handler;
import android.os.Message;

import com.obrevo.protocol.utils.DataTransformUtil;
import com.obrevo.protocol.utils.FileTransfer;
import com.obrevo.protocol.utils.LogUtil;
import com.obrevo.protocol.utils.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * Runs one receive loop per instance; all fields are final and set only in the constructor, so run
 * only reads them.
 */
public final class ReceiveThread extends Thread {
	/**
	 * Size of both buffers created in run; it caps what one read returns, and so how much of a
	 * file body can arrive in the same read as its header.
	 */
	public final int bufferSize;

	/**
	 * Directory for received files; the header's file name is cut to its last path component
	 * before being joined to it.
	 */
	public final String saveDirPath;

	/**
	 * Target of every message from run; when null, each message is built but not sent.
	 */
	public final Handler handler;

	public final InputStream inputStream;

    /**
     * Selects the branch of run: 1, 0, or any other value for the default branch.
     */
    public final int threadType;

	/**
	 * Decodes the header: bytes 4 to 11 are the file size via toLong, byte 12 the file type, bytes
	 * 13 to 28 the MD5 as hex, byte 29 the name length n, and the n bytes from 30 the ASCII name.
	 * The caller has already checked for at least 30 bytes, so index 29 exists. Used by the
	 * threadType 0 branch.
	 */
	public static final FileTransfer parseHeader(final List<Byte> list) {
		// Masking with 0xFF reads the length as 0 to 255, so a stored byte of -1 means 255 rather
		// than a negative length.
		final int fileNameLength1 = ((Number) list.get(29)).byteValue() & 0xFF;
		// Example: n = 12 needs at least 42 bytes; a 40-byte read logs this error and returns
		// null, which makes run return.
		if (list.size() < 30 + fileNameLength1) {
			LogUtil.INSTANCE.e("Error: fileNameLength is " + fileNameLength1 + ", data size " + list.size() + " != fileNameLength + 30 ");
			return null;
		}
		FileTransfer fileTransfer = new FileTransfer();
		DataTransformUtil dataTransformUtil = DataTransformUtil.INSTANCE;
		List<Byte> fileLengthList = list.subList(4, 4 + 8);
		long fileLength = dataTransformUtil.toLong(fileLengthList);
		fileTransfer.setFileSize(fileLength);
		fileTransfer.setFileType(list.get(12).byteValue());
		DataTransformUtil dataTransformUtil2 = DataTransformUtil.INSTANCE;
		// Indices 13 up to 29 exclusive give 16 bytes, the length of an MD5 digest.
		List<Byte> md5ByteList = list.subList(13, 29);
		String md5 = dataTransformUtil2.toHEXString(md5ByteList);
		fileTransfer.setMd5(md5);
		DataTransformUtil dataTransformUtil3 = DataTransformUtil.INSTANCE;
		// The end index is exclusive, so exactly n name bytes are decoded.
		List<Byte> nameByteList = list.subList(30, 30 + fileNameLength1);
		String fileName = dataTransformUtil3.toASCIIString(nameByteList);
		fileTransfer.setFileName(fileName);
		return fileTransfer;
	}

	/**
	 * Same layout and null rule as parseHeader; used by the threadType 1 branch.
	 */
	public static final FileTransfer parseHeader1(final List<Byte> list) {
		final int fileNameLength1 = ((Number) list.get(29)).byteValue() & 0xFF;
		if (list.size() < 30 + fileNameLength1) {
			LogUtil.INSTANCE.e("Error: fileNameLength is " + fileNameLength1 + ", data size " + list.size() + " != fileNameLength + 30 ");
			return null;
		}
		FileTransfer fileTransfer = new FileTransfer();
		DataTransformUtil dataTransformUtil = DataTransformUtil.INSTANCE;
		List<Byte> fileLengthList = list.subList(4, 4 + 8);
		long fileLength = dataTransformUtil.toLong(fileLengthList);
		fileTransfer.setFileSize(fileLength);
		fileTransfer.setFileType(list.get(12).byteValue());
		DataTransformUtil dataTransformUtil2 = DataTransformUtil.INSTANCE;
		List<Byte> md5ByteList = list.subList(13, 29);
		String md5 = dataTransformUtil2.toHEXString(md5ByteList);
		fileTransfer.setMd5(md5);
		DataTransformUtil dataTransformUtil3 = DataTransformUtil.INSTANCE;
		List<Byte> nameByteList = list.subList(30, 30 + fileNameLength1);
		String fileName = dataTransformUtil3.toASCIIString(nameByteList);
		fileTransfer.setFileName(fileName);
		return fileTransfer;
	}

	/**
	 * Same layout and null rule as parseHeader; used by the default branch.
	 */
	public static final FileTransfer parseHeader2(final List<Byte> list) {
		final int fileNameLength1 = ((Number) list.get(29)).byteValue() & 0xFF;
		if (list.size() < 30 + fileNameLength1) {
			LogUtil.INSTANCE.e("Error: fileNameLength is " + fileNameLength1 + ", data size " + list.size() + " != fileNameLength + 30 ");
			return null;
		}
		FileTransfer fileTransfer = new FileTransfer();
		DataTransformUtil dataTransformUtil = DataTransformUtil.INSTANCE;
		List<Byte> fileLengthList = list.subList(4, 4 + 8);
		long fileLength = dataTransformUtil.toLong(fileLengthList);
		fileTransfer.setFileSize(fileLength);
		fileTransfer.setFileType(list.get(12).byteValue());
		DataTransformUtil dataTransformUtil2 = DataTransformUtil.INSTANCE;
		List<Byte> md5ByteList = list.subList(13, 29);
		String md5 = dataTransformUtil2.toHEXString(md5ByteList);
		fileTransfer.setMd5(md5);
		DataTransformUtil dataTransformUtil3 = DataTransformUtil.INSTANCE;
		List<Byte> nameByteList = list.subList(30, 30 + fileNameLength1);
		String fileName = dataTransformUtil3.toASCIIString(nameByteList);
		fileTransfer.setFileName(fileName);
		return fileTransfer;
	}

	/**
	 * Every branch assigns the same four fields, so threadType alone carries the difference into
	 * run.
	 */
	public ReceiveThread(String saveDirPath, int bufferSize, InputStream inputStream, Handler handler, int threadType) {
		super();
		this.threadType = threadType;
		switch (threadType) {
			case 1:
				this.saveDirPath = saveDirPath;
				this.bufferSize = bufferSize;
				this.inputStream = inputStream;
				this.handler = handler;
				return;
			case 2:
				this.saveDirPath = saveDirPath;
				this.bufferSize = bufferSize;
				this.inputStream = inputStream;
				this.handler = handler;
				return;
			default:
				this.saveDirPath = saveDirPath;
				this.bufferSize = bufferSize;
				this.inputStream = inputStream;
				this.handler = handler;
				return;
		}
	}

	/**
	 * Branch order in the switch does not matter: case 1 and case 0 match by value, and any other
	 * threadType falls to default. The branches follow the same flow and differ in message codes,
	 * log tags, header parser and the exceptions they catch.
	 */
	@Override
    public final void run() {
		switch (this.threadType) {
			case 1: {
				// readBuffer is reused for every top-level read, so only its first read bytes are
				// valid each time; fileBuffer receives the body reads.
				final byte[] readBuffer = new byte[this.bufferSize];
				byte[] fileBuffer = new byte[this.bufferSize];
				// Thread.interrupted also clears the interrupt flag; it is checked only between
				// reads, so the loop stops after the current read returns.
				while (!Thread.interrupted()) {
					try {
						int read = this.inputStream.read(readBuffer, 0, this.bufferSize);
						// End of stream leaves the loop and leads to the end message below.
						if (read == -1) {
							break;
						}
						// Limiting the list to read bytes keeps stale bytes from earlier, longer
						// reads out of the marker check and out of the forwarded data.
						List<Byte> list = ArraysKt.toList(readBuffer).subList(0, read);
						LogUtil.INSTANCE.i("readSize：is " + read);
						DataTransformUtil.INSTANCE.print(CollectionsKt.toByteArray(CollectionsKt.take(list, 4)));
						// a packet starting with FD EE 52 31 announces a file
						if (list.size() >= 30 && ((Number) list.get(0)).byteValue() == (byte) -3 && ((Number) list.get(1)).byteValue() == (byte) -18 && ((Number) list.get(2)).byteValue() == (byte) 82 && ((Number) list.get(3)).byteValue() == (byte) 49) {
							LogUtil.INSTANCE.i("P2pTcpSilentServerMsgThread： 收到文件发送标识，解出开始接收文件：");
							// A header is only recognised at the start of a read; a marker
							// arriving later within a read is forwarded as plain data.
							FileTransfer fileTransfer = parseHeader1(list);
							if (fileTransfer != null) {
								LogUtil.INSTANCE.i("P2pTcpSilentServerMsgThread: 待接收的文件[路径：" + this.saveDirPath + "]:" + fileTransfer.getFileName() + ',' + fileTransfer.getFileSize() + ',' + fileTransfer.getMd5());
								// only the last path component is used, so the file stays inside saveDirPath
								final File file = new File(this.saveDirPath, new File(fileTransfer.getFileName()).getName());
								// Opening the stream creates or truncates the target file before
								// any body bytes are written.
								final FileOutputStream fileOutputStream = new FileOutputStream(file);
								// The name length is read again to find where the body starts in
								// this first read, at offset 30 + n.
								int fileNameLength1 = ((Number) list.get(29)).byteValue() & 255;
								long readSize = 0;
								if (read > fileNameLength1 + 30) {
									// Bytes after the header in the same read start the body,
									// capped at the file size. Example: read = 100 and n = 10
									// leave 60 bytes; with a file size of 50, only 50 are written,
									// readSize starts at 50, and the last 10 bytes are neither
									// written nor forwarded.
									int headRest = (int) Math.min(read - (fileNameLength1 + 30), fileTransfer.getFileSize());
									readSize = headRest;
									fileOutputStream.write(CollectionsKt.toByteArray(CollectionsKt.drop(list, fileNameLength1 + 30)), 0, headRest);
								}
								while (true) {
									try {
										// Each read asks for at most the remaining byte count, so
										// reading stops at the file's end. Once readSize reaches
										// the size, read becomes -1 without touching the stream; a
										// file size of zero goes straight to the MD5 check.
										read = readSize < fileTransfer.getFileSize() ? this.inputStream.read(fileBuffer, 0, (int) Math.min(fileBuffer.length, fileTransfer.getFileSize() - readSize)) : -1;

										// -1 here means either the size was reached or the stream
										// ended early; in the second case the partial file is what
										// gets checked.
										if (read != -1) {
											fileOutputStream.write(fileBuffer, 0, read);
											readSize += read;
											// The file size is above zero here, because a read
											// only happens while readSize is below it, so this
											// division is never by zero.
											long progress = (readSize * 100) / fileTransfer.getFileSize();
											// Keeps reading until the exact size is reached; reads
											// never exceed the remainder, so readSize cannot pass
											// it.
											if (readSize != fileTransfer.getFileSize()) {
												continue;
											}
											LogUtil.INSTANCE.i("P2pTcpSilentServerMsgThread: 文件接收完毕============");
										}
										// The MD5 of the written file is compared
										// case-insensitively with the header's hex string.
										if (fileTransfer.getMd5().equalsIgnoreCase(Md5Util.INSTANCE.getMd5(file))) {
											LogUtil.INSTANCE.i("P2pTcpSilentServerMsgThread: 文件校验成功，接收正确");
										} else {
											LogUtil.INSTANCE.e("P2pTcpSilentServerMsgThread: 文件校验失败，接收到的文件的MD5码是：" + Md5Util.INSTANCE.getMd5(file) + ",文件的MD5码是：" + fileTransfer.getMd5());
											// On a mismatch the body loop ends without a message,
											// so the handler is told nothing about this file.
											break;
										}
										final Message message = new Message();
										// 20480 reports a verified file in this branch and the
										// default one; the threadType 0 branch uses 20481.
										message.what = 20480;
										message.obj = fileTransfer;
										Handler macros = this.handler;
										if (macros != null) {
											macros.sendMessage(message);
										}
										// Leaves the body loop after one report; the outer loop
										// then reads the next packet.
										break;
									} catch (Exception ex) {
										ex.printStackTrace();
										// A failure while receiving the body stops this file but
										// not the receive loop, and the stream is still closed
										// below.
										break;
									}
								}
								// Reached after the body loop ends, whether the file was verified
								// or not.
								fileOutputStream.close();
							} else {
								LogUtil.INSTANCE.e("文件解析出错，请确认文件发送正确！");
								// A header that fails to parse ends run at once and skips the end
								// message sent after the loop.
								return;
							}
						} else {
							Message message2 = new Message();
							// Plain data goes out as 4100 in this branch. obj holds exactly the
							// read bytes and arg1 their count, so the receiver never sees the
							// reused readBuffer.
							message2.what = 4100;
							message2.obj = CollectionsKt.toByteArray(list);
							message2.arg1 = read;
							Handler macros2 = this.handler;
							if (macros2 != null) {
								macros2.sendMessage(message2);
							}
						}
					} catch (Exception ex) {
						// An error in one read is logged and the loop goes on to the next read.
						ex.printStackTrace();
					}
				}
				Message message3 = new Message();
				// 4101 marks the end of this branch, reached on end of stream or interruption.
				message3.what = 4101;
				Handler macros3 = this.handler;
				if (macros3 != null) {
					macros3.sendMessage(message3);
					return;
				}
				return;
			}
			default: {
				// Same flow as threadType 1, but it calls parseHeader2, sends data as 4096 and the
				// end as 4097, and does not print the first four bytes.
				final byte[] readBuffer = new byte[this.bufferSize];
				byte[] fileBuffer = new byte[this.bufferSize];
				// isInterrupted only reads the flag, unlike the loop condition below, which also
				// clears it.
				LogUtil.INSTANCE.i("interrupted():" + Thread.currentThread().isInterrupted());
				while (!Thread.interrupted()) {
					try {
						int read = this.inputStream.read(readBuffer, 0, this.bufferSize);
						if (read == -1) {
							break;
						}
						List<Byte> list = ArraysKt.toList(readBuffer).subList(0, read);
						LogUtil.INSTANCE.i("readSize：is " + read);
						// a packet starting with FD EE 52 31 announces a file
						if (list.size() >= 30 && ((Number) list.get(0)).byteValue() == (byte) -3 && ((Number) list.get(1)).byteValue() == (byte) -18 && ((Number) list.get(2)).byteValue() == (byte) 82 && ((Number) list.get(3)).byteValue() == (byte) 49) {
							LogUtil.INSTANCE.i("P2pTcpSilentServerMsgThread： 收到文件发送标识，解出开始接收文件：");
							FileTransfer fileTransfer = parseHeader2(list);
							if (fileTransfer != null) {
								LogUtil.INSTANCE.i("P2pTcpSilentServerMsgThread: 待接收的文件[路径：" + this.saveDirPath + "]:" + fileTransfer.getFileName() + ',' + fileTransfer.getFileSize() + ',' + fileTransfer.getMd5());
								// only the last path component is used, so the file stays inside saveDirPath
								final File file = new File(this.saveDirPath, new File(fileTransfer.getFileName()).getName());
								final FileOutputStream fileOutputStream = new FileOutputStream(file);
								int fileNameLength1 = ((Number) list.get(29)).byteValue() & 255;
								long readSize = 0;
								if (read > fileNameLength1 + 30) {
									int headRest = (int) Math.min(read - (fileNameLength1 + 30), fileTransfer.getFileSize());
									readSize = headRest;
									fileOutputStream.write(CollectionsKt.toByteArray(CollectionsKt.drop(list, fileNameLength1 + 30)), 0, headRest);
								}
								while (true) {
									try {
										read = readSize < fileTransfer.getFileSize() ? this.inputStream.read(fileBuffer, 0, (int) Math.min(fileBuffer.length, fileTransfer.getFileSize() - readSize)) : -1;

										if (read != -1) {
											fileOutputStream.write(fileBuffer, 0, read);
											readSize += read;
											long progress = (readSize * 100) / fileTransfer.getFileSize();
											if (readSize != fileTransfer.getFileSize()) {
												continue;
											}
											LogUtil.INSTANCE.i("P2pTcpSilentServerMsgThread: 文件接收完毕============");
										}
										if (fileTransfer.getMd5().equalsIgnoreCase(Md5Util.INSTANCE.getMd5(file))) {
											LogUtil.INSTANCE.i("P2pTcpSilentServerMsgThread: 文件校验成功，接收正确");
										} else {
											LogUtil.INSTANCE.e("P2pTcpSilentServerMsgThread: 文件校验失败，接收到的文件的MD5码是：" + Md5Util.INSTANCE.getMd5(file) + ",文件的MD5码是：" + fileTransfer.getMd5());
											break;
										}
										final Message message = new Message();
										message.what = 20480;
										message.obj = fileTransfer;
										Handler macros = this.handler;
										if (macros != null) {
											macros.sendMessage(message);
										}
										break;
									} catch (Exception ex) {
										ex.printStackTrace();
										break;
									}
								}
								fileOutputStream.close();
							} else {
								LogUtil.INSTANCE.e("文件解析出错，请确认文件发送正确！");
								return;
							}
						} else {
							Message message2 = new Message();
							// 4096 is also used by the threadType 0 branch, so the code alone does
							// not tell a handler which of these branches sent the data.
							message2.what = 4096;
							message2.obj = CollectionsKt.toByteArray(list);
							message2.arg1 = read;
							Handler macros2 = this.handler;
							if (macros2 != null) {
								macros2.sendMessage(message2);
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				Message message3 = new Message();
				// 4097 marks the end of the default branch.
				message3.what = 4097;
				Handler macros3 = this.handler;
				if (macros3 != null) {
					macros3.sendMessage(message3);
					return;
				}
				return;
			}
			// threadType 0 uses parseHeader, 20481 for a verified file, 4096 for data and 4352 at
			// the end. Only IOException is caught here, so any other exception leaves run without
			// the end message.
			case 0: {
				final byte[] readBuffer = new byte[this.bufferSize];
				byte[] fileBuffer = new byte[this.bufferSize];
				LogUtil.INSTANCE.i("interrupted():" + Thread.currentThread().isInterrupted());
				while (!Thread.interrupted()) {
					try {
						int read = this.inputStream.read(readBuffer, 0, this.bufferSize);
						if (read == -1) {
							break;
						}
						List<Byte> list = ArraysKt.toList(readBuffer).subList(0, read);
						LogUtil.INSTANCE.i("readSize：is " + read);
						DataTransformUtil.INSTANCE.print(CollectionsKt.toByteArray(CollectionsKt.take(list, 4)));
						// a packet starting with FD EE 52 31 announces a file
						if (list.size() >= 30 && ((Number) list.get(0)).byteValue() == (byte) -3 && ((Number) list.get(1)).byteValue() == (byte) -18 && ((Number) list.get(2)).byteValue() == (byte) 82 && ((Number) list.get(3)).byteValue() == (byte) 49) {
							LogUtil.INSTANCE.i("sppServerMsgThread： 收到文件发送标识，解出开始接收文件：");
							FileTransfer fileTransfer = parseHeader(list);
							if (fileTransfer != null) {
								LogUtil.INSTANCE.i("sppServerMsgThread: 待接收的文件[路径：" + this.saveDirPath + "]:" + fileTransfer.getFileName() + ',' + fileTransfer.getFileSize() + ',' + fileTransfer.getMd5());
								// only the last path component is used, so the file stays inside saveDirPath
								File file = new File(this.saveDirPath, new File(fileTransfer.getFileName()).getName());
								final FileOutputStream fileOutputStream = new FileOutputStream(file);
								int fileNameLength1 = ((Number) list.get(29)).byteValue() & 255;
								long readSize = 0;
								if (read > fileNameLength1 + 30) {
									int headRest = (int) Math.min(read - (fileNameLength1 + 30), fileTransfer.getFileSize());
									readSize = headRest;
									fileOutputStream.write(CollectionsKt.toByteArray(CollectionsKt.drop(list, fileNameLength1 + 30)), 0, headRest);
								}
								while (true) {
									try {
										read = readSize < fileTransfer.getFileSize() ? this.inputStream.read(fileBuffer, 0, (int) Math.min(fileBuffer.length, fileTransfer.getFileSize() - readSize)) : -1;

										if (read != -1) {
											fileOutputStream.write(fileBuffer, 0, read);
											readSize += read;
											long progress = (readSize * 100) / fileTransfer.getFileSize();
											if (readSize != fileTransfer.getFileSize()) {
												continue;
											}
											LogUtil.INSTANCE.i("sppServerMsgThread: 文件接收完毕============");
										}
										if (fileTransfer.getMd5().equalsIgnoreCase(Md5Util.INSTANCE.getMd5(file))) {
											LogUtil.INSTANCE.i("sppServerMsgThread: 文件校验成功，接收正确");
										} else {
											LogUtil.INSTANCE.e("sppServerMsgThread: 文件校验失败，接收到的文件的MD5码是：" + Md5Util.INSTANCE.getMd5(file) + ",文件的MD5码是：" + fileTransfer.getMd5());
											break;
										}
										final Message message = new Message();
										// 20481 reports a verified file only from this branch.
										message.what = 20481;
										message.obj = fileTransfer;
										Handler macros = this.handler;
										if (macros != null) {
											macros.sendMessage(message);
										}
										break;
									} catch (IOException ex) {
										ex.printStackTrace();
										break;
									}
								}
								fileOutputStream.close();
							} else {
								LogUtil.INSTANCE.e("文件解析出错，请确认文件发送正确！");
								return;
							}
						} else {
							Message message2 = new Message();
							message2.what = 4096;
							message2.obj = CollectionsKt.toByteArray(list);
							message2.arg1 = read;
							Handler macros2 = this.handler;
							if (macros2 != null) {
								macros2.sendMessage(message2);
							}
						}
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
				Message message3 = new Message();
				// 4352 marks the end of this branch, on end of stream or interruption.
				message3.what = 4352;
				Handler macros3 = this.handler;
				if (macros3 != null) {
					macros3.sendMessage(message3);
					return;
				}
				return;
			}
		}
	}
}
