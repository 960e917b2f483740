package com.transsion.http.support;

import com.bumptech.glide.disklrucache.StrictLineReader$1;
import com.bumptech.glide.disklrucache.Util;

import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Buffers input from an {@link InputStream} for reading lines.
 *
 * <p>This class is used for buffered reading of lines. For purposes of this class, a line ends
 * with "\n" or "\r\n". Unlike {@link java.io.BufferedReader}, an input stream with
 * a trailing partial line is considered to be an unterminated line and an exception is thrown,
 * making it possible to start reading partially written streams.
 *
 */
public final class LineReader implements Closeable {
    /**
     * Invariant: 0 <= pos <= end <= buf.length. While a refill is pending for an unterminated
     * line, end is set to -1.
     */
    public int pos;
    public int end;
    public int kind;
    public final InputStream stream;
    public final Charset charset;

    // This plays double duty as an "isClosed" indicator, and avoids extra indirection.
    // A null value indicates the stream is closed.
    public byte[] buf;

    /**
     * Constructs a new {@code LineReader} with a default capacity.
     *
     * @param in      the {@code InputStream} from which to read data.
     * @param charset the charset used to decode data. Only US-ASCII is supported.
     * @throws NullPointerException     if {@code charset} is null.
     * @throws IllegalArgumentException if the specified charset is not supported.
     */
    public LineReader(FileInputStream in, Charset charset) {
        kind = 1;
        if (charset == null) {
            throw new NullPointerException();
        }
        if (!charset.equals(Util.US_ASCII)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.stream = in;
        this.charset = charset;
        // Lines longer than 8192 bytes are assembled across several refills.
        buf = new byte[8192];
    }

    public LineReader(FileInputStream in, Charset charset, int kind) {
        this.kind = kind;
        if (charset == null) {
            throw new NullPointerException();
        }
        // Kind 1 accepts the same charset as the two-argument constructor.
        Charset supported = kind != 1 ? Charsets2.SUPPORTED : Util.US_ASCII;
        if (!charset.equals(supported)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.stream = in;
        this.charset = charset;
        buf = new byte[8192];
    }

    @Override
    public final void close() throws IOException {
        // Both branches act the same. Because buf becomes null on the first call, later calls do
        // nothing.
        switch (kind){
            case 0:
                synchronized (stream) {
                    if (buf != null) {
                        buf = null;
                        stream.close();
                    }
                }
                return;
            default:
                synchronized (stream) {
                    if (buf != null) {
                        buf = null;
                        stream.close();
                    }
                }
                return;
        }

    }

    /**
     * Reads the next line. A line ends with {@code "\n"} or {@code "\r\n"},
     * this end of line marker is not included in the result.
     *
     * @return the next line from the input.
     * @throws IOException for underlying {@code InputStream} errors.
     */

    public final String readLine() throws IOException {
        // readLine and close both lock on the stream, so a close cannot null the buffer in the
        // middle of a read.
        synchronized (stream) {
            if (buf == null) {
                throw new IOException("LineReader is closed");
            }
            // Read more data if we are at the end of the buffered data.
            if (pos >= end) {
                fillBuf();
            }
            // Try to find LF in the buffered data and return the line if successful.
            for (int i = pos; i != end; ++i) {
                if (buf[i] == '\n') {
                    int lineEnd = (i != pos && buf[i - 1] == '\r') ? i - 1 : i;
                    // For example, with buffered "ab\r\ncd\n" and pos 0, the LF is found at i=3,
                    // lineEnd is 2, "ab" is returned, and pos becomes 4.
                    String res = new String(buf, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            // Let's anticipate up to 80 characters on top of those already read.
            StrictLineReader$1 out = new StrictLineReader$1(this, (end - pos) + 80);

            loop:
            while (true) {
                out.write(buf, pos, end - pos);
                // Mark unterminated line in case fillBuf throws EOFException or IOException.
                end = -1;
                fillBuf();
                // Try to find LF in the buffered data and return the line if successful.
                for (int i = pos; i != end; ++i) {
                    if (buf[i] == '\n') {
                        if (i != pos) {
                            out.write(buf, pos, i - pos);
                        }
                        pos = i + 1;
                        // A chunk without LF is appended whole and the loop refills. If the stream
                        // ends before an LF, EOFException propagates and the partial line is not
                        // returned.
                        break loop;
                    }
                }
            }
            return out.toString();
        }
    }

    private void fillBuf() throws IOException {
        // For a non-empty buffer, read blocks until it returns at least one byte or -1, so after a
        // successful fill end is always greater than pos.
        int result = stream.read(buf, 0, buf.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        end = result;
    }
}
