/*
 * Tests SystemEventReceiver in four modes, each set by the constructor that builds it: a Bluetooth
 * callback, a hotspot callback, an int whose payload map takes DFU callbacks keyed by device
 * address, and the receiver the app's account SDK registers. Each test registers a receiver with
 * the application and sends broadcasts through send. It then compares what the callbacks wrote
 * into events, which is new for each test because JUnit builds a fresh instance per method.
 */
package receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.syretro.nebula.devicemanager.data.receiver.BluetoothBroadcastReceiver$IBluetoothCallback;
import com.syretro.nebula.devicemanager.data.receiver.WifiApStateBroadcastReceiver$IWifiApStateCallback;
import com.syretro.nebula.librarybase.utils.WifiUtils;
import com.transsion.palmsdk.PalmID;
import com.yc.pedometer.update.Updates$DfuCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cloudgw.CloudGatewayServer;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The one receiver class in its account, Bluetooth, hotspot and DFU modes, registered as the app registers it. */
@RunWith(RobolectricTestRunner.class)
public class SystemEventReceiverTest {

    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    /**
     * Robolectric delivers broadcasts on the main looper, and idling runs the receiver before
     * returning, so each send's effects are visible to the next line.
     */
    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The account SDK the app starts registers the account mode; a change with no account signed in signs the app out. */
    @Test
    public void accountModeSignsOutWhenNoAccountIsSignedIn() throws InterruptedException {
        // The app starts the SDK on an IO coroutine.
        long deadline = System.currentTimeMillis() + 30_000;
        // Polls every 20 ms, for up to 30 s of wall-clock time, for a registered receiver whose
        // classId is 0. If time runs out the loop just exits, no listener fires, and the set
        // assertion fails on an empty list.
        while (shadowOf(app).getRegisteredReceivers().stream().noneMatch(r -> r.getBroadcastReceiver() instanceof SystemEventReceiver
                && ((SystemEventReceiver) r.getBroadcastReceiver()).classId == 0) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // The SDK may report once per registered receiver; the HashSet folds repeats, so any
        // number of false reports passes, while none, or any true, fails.
        List<Boolean> logged = new ArrayList<>();
        PalmID.sInstance.loggedListeners.add(logged::add);

        // Sent with no account signed in, so the listeners should be told false.
        send(new Intent("intent.action.PALM_ID_CHANGE"));

        // Each Application started in this sandbox registered its SDK's receiver with the one local broadcast manager.
        assertEquals(Set.of(false), new HashSet<>(logged));
    }

    @Test
    public void bluetoothModeReportsOffOnAndDisconnect() {
        SystemEventReceiver receiver = new SystemEventReceiver(new BluetoothBroadcastReceiver$IBluetoothCallback() {
            @Override
            public void onBluetoothDisconnected() {
                events.add("disconnected");
            }

            @Override
            public void onBluetoothEnable(boolean enabled) {
                events.add("enable " + enabled);
            }
        });
        IntentFilter filter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        app.registerReceiver(receiver, filter);

        String stateChanged = "android.bluetooth.adapter.action.STATE_CHANGED";
        // Per the expected events, state 10 reports enable false, 12 reports enable true, and 11
        // in between reports nothing.
        send(new Intent(stateChanged).putExtra("android.bluetooth.adapter.extra.STATE", 10));
        send(new Intent(stateChanged).putExtra("android.bluetooth.adapter.extra.STATE", 11));
        send(new Intent(stateChanged).putExtra("android.bluetooth.adapter.extra.STATE", 12));
        send(new Intent("android.bluetooth.device.action.ACL_DISCONNECTED"));

        assertEquals(List.of("enable false", "enable true", "disconnected"), events);
    }

    @Test
    public void hotspotModeRefreshesTheSharedState() {
        SystemEventReceiver receiver = new SystemEventReceiver(
                (WifiApStateBroadcastReceiver$IWifiApStateCallback) enabled -> events.add("ap " + enabled));
        app.registerReceiver(receiver, new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED"));

        // Per the assertions, wifi_state 13 marks the hotspot open in WifiUtils and reports ap
        // true; 11 closes it and reports ap false.
        send(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", 13));
        assertTrue(WifiUtils.INSTANCE.isWifiApOpen());
        send(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", 11));
        assertFalse(WifiUtils.INSTANCE.isWifiApOpen());

        assertEquals(List.of("ap true", "ap false"), events);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void dfuModeReportsToTheWatchBeingUpgraded() {
        // In this mode, payload holds callbacks keyed by device address; the cast is unchecked,
        // hence the suppression.
        SystemEventReceiver receiver = new SystemEventReceiver(0);
        ((Map<String, Updates$DfuCallback>) receiver.payload).put("AA:BB", new Updates$DfuCallback() {
            @Override
            public void onDfuProcessStarted(String address) {
                events.add("started " + address);
            }

            @Override
            public void onProgressChanged(String address, int percent, float speed, float avgSpeed, int part, int parts) {
                events.add("progress " + percent);
            }

            @Override
            public void onDfuCompleted(String address) {
                events.add("completed " + address);
            }

            @Override
            public void onError(int code, int type, String address, String message) {
                events.add("error " + code + "/" + type);
            }
        });
        IntentFilter filter = new IntentFilter("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS");
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR");
        app.registerReceiver(receiver, filter);

        String address = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS";
        String data = "no.nordicsemi.android.dfu.extra.EXTRA_DATA";
        String progress = "no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS";
        // Traced against the expected list, progress 0 gives both started and progress 0, and 40
        // gives progress 40. CC:DD has no callback and is ignored, and -6 gives completed instead
        // of a progress event.
        send(new Intent(progress).putExtra(address, "AA:BB").putExtra(data, 0));
        send(new Intent(progress).putExtra(address, "AA:BB").putExtra(data, 40));
        send(new Intent(progress).putExtra(address, "CC:DD").putExtra(data, 50));
        send(new Intent(progress).putExtra(address, "AA:BB").putExtra(data, -6));
        // The error's EXTRA_DATA reaches onError as its code and EXTRA_ERROR_TYPE as its type,
        // giving "error 4096/1".
        send(new Intent("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR").putExtra(address, "AA:BB")
                .putExtra(data, 4096).putExtra("no.nordicsemi.android.dfu.extra.EXTRA_ERROR_TYPE", 1));

        // The expected list also fixes the order of callbacks, and shows that nothing was reported
        // for the other address.
        assertEquals(List.of("started AA:BB", "progress 0", "progress 40", "completed AA:BB", "error 4096/1"), events);
    }
}
