/*
 * Checks the IScanCallback binder round trip: a Proxy pointed at a local Stub sends onScanResult
 * as a transaction, and the Stub reads it back and calls its own onScanResult with the same device
 * and RSSI.
 */
package com.transsion.iotservice.basesdk.aidl.callback;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

/** A scan result the service sends through the callback's binder reaches the client's callback. */
@RunWith(RobolectricTestRunner.class)
public class IScanCallbackStubTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void aResultSentThroughTheBinderReachesTheCallback() throws Exception {
        List<ScanResult> received = new ArrayList<>();
        IScanCallback$Stub stub = new IScanCallback$Stub() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                received.add(result);
            }
        };
        IScanCallback$Stub$Proxy proxy = new IScanCallback$Stub$Proxy();
        // Pointing mRemote at the stub makes the proxy's calls transact straight into it, so the
        // ScanResult is written to a Parcel and read back from it.
        proxy.mRemote = stub;
        // No scan record, RSSI -50, timestamp 0.
        ScanResult sent = new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), null, -50, 0L);

        proxy.onScanResult(1, sent);

        assertEquals(1, received.size());
        assertEquals(sent.getDevice(), received.get(0).getDevice());
        assertEquals(-50, received.get(0).getRssi());
    }
}
