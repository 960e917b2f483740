/*
 * Feeds ClientMsgThread one framed file whose announced MD5 either matches or differs from its
 * body, and checks the sequence of message codes it posts to a recording handler. A class rule
 * starts the shared gateway server before the tests, and each test stops Koin afterwards.
 */
package client;

import static org.junit.Assert.assertEquals;

import android.os.Handler;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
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

import transfer.ReceiveThreadTest;

/** The client reports a received file only when it matches the MD5 the server announced. */
@RunWith(RobolectricTestRunner.class)
public class ClientMsgThreadTest {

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
        GlobalContext.INSTANCE.stopKoin();
    }

    /**
     * Runs the thread synchronously via run() on a frame carrying "hello" under the MD5 of
     * announced, and returns the codes posted, in order.
     */
    private List<Integer> whats(String announced) throws Exception {
        List<Integer> whats = new ArrayList<>();
        Handler handler = ReceiveThreadTest.recording(whats);
        byte[] body = "hello".getBytes(StandardCharsets.US_ASCII);
        byte[] frame = ReceiveThreadTest.fileFrame("a.txt", body,
                ReceiveThreadTest.md5(announced.getBytes(StandardCharsets.US_ASCII)));
        new ClientMsgThread(dir.getRoot().getPath(), 1024, new ByteArrayInputStream(frame), handler).run();
        return whats;
    }

    @Test
    public void onlyAFileMatchingItsMd5IsReportedReceived() throws Exception {
        // Only the matching MD5 adds 20481 ahead of 12289; "hellO" differs in one letter, so its
        // digest does not match.
        assertEquals(List.of(20481, 12289), whats("hello"));
        assertEquals(List.of(12289), whats("hellO"));
    }
}
