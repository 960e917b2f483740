/*
 * Checks that ReceiveThread reports a received file only when the body's MD5 matches the one
 * announced in its header. Each case builds the sender's frame in memory, runs the receiver on it
 * synchronously, and records the what of every message posted to a stub handler. The three type
 * values are each tried with a matching and a mismatching digest. Koin's global context is stopped
 * after every test.
 */
package transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import cloudgw.CloudGatewayServer;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

/** A file announced with its MD5 arrives on the stream; the handler hears of it only when it checks out. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveThreadTest {

    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    @Rule
    public final TemporaryFolder dir = new TemporaryFolder();

    @After
    public void tearDown() {
        // Stopping Koin after each test keeps one test's context from being seen by the next.
        GlobalContext.INSTANCE.stopKoin();
    }

    /** The header the sender writes (FileTransfer.toSendFileInfoCommand), then the body. */
    public static byte[] fileFrame(String name, byte[] body, byte[] md5) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0xFD, (byte) 0xEE, 0x52, 0x31});
        // The body length is written as eight big-endian bytes (ByteBuffer's default order), so
        // "hello" gives seven zero bytes and then 5.
        out.write(ByteBuffer.allocate(8).putLong(body.length).array());
        out.write(0);
        out.write(md5);
        // The name length is a single byte: write(int) keeps only the low eight bits, so a name
        // must fit in 255 ASCII characters; "a.txt" gives 5.
        out.write(name.length());
        out.write(name.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        return out.toByteArray();
    }

    public static byte[] md5(byte[] data) throws Exception {
        return MessageDigest.getInstance("MD5").digest(data);
    }

    /** A handler that only notes the what of each message sent to it. */
    public static Handler recording(List<Integer> whats) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                whats.add(msg.what);
                return true;
            }
        };
    }

    private List<Integer> whats(int type, byte[] announcedMd5) throws Exception {
        List<Integer> whats = new ArrayList<>();
        Handler handler = recording(whats);
        byte[] frame = fileFrame("a.txt", "hello".getBytes(StandardCharsets.US_ASCII), announcedMd5);
        // run() is called directly rather than start(), so the receive finishes on the test thread
        // before whats is read.
        new ReceiveThread(dir.getRoot().getPath(), 1024, new ByteArrayInputStream(frame), handler, type).run();
        return whats;
    }

    @Test
    public void onlyAFileMatchingItsMd5IsReportedReceived() throws Exception {
        byte[] good = md5("hello".getBytes(StandardCharsets.US_ASCII));
        byte[] bad = md5("hellO".getBytes(StandardCharsets.US_ASCII));
        assertEquals(List.of(20480, 4101), whats(1, good));
        assertEquals(List.of(20480, 4097), whats(2, good));
        assertEquals(List.of(20481, 4352), whats(0, good));
        // The bad digest is that of "hellO", so the announced MD5 differs from the body's "hello".
        assertFalse(whats(1, bad).contains(20480));
        assertFalse(whats(2, bad).contains(20480));
        assertFalse(whats(0, bad).contains(20481));
    }
}
