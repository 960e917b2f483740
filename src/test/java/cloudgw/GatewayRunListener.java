package cloudgw;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the gateway stand-in before the first test of the run, so that every Application that a
 * test starts reads the local host (RetrofitFactory keeps the host it first read, per sandbox).
 */
public class GatewayRunListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        CloudGatewayServer.shared();
    }
}
