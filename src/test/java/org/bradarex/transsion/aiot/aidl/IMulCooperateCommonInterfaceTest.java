/*
 * Drives the generated proxy against a Binder defined in the test. The proxy's mRemote is set to
 * that binder, and writoToGlobalSettings then marshals its call into a transaction. The binder's
 * onTransact reads the parcel in the order the proxy wrote it and records each value. The test
 * then asks the listener binder that arrived for its interface descriptor.
 */
package org.bradarex.transsion.aiot.aidl;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.transsion.iotcardsdk.AppListenerStub;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

/**
 * The multi-device cooperation service (the host, here a binder of the test) receives the card
 * SDK's global-setting write: transaction 4 with the interface token, the name, the value and the app
 * listener, which answers the host with its IAppListener descriptor.
 */
@RunWith(RobolectricTestRunner.class)
public class IMulCooperateCommonInterfaceTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void globalSettingWriteReachesTheHostWithTheAppListener() throws Exception {
        List<Object> received = new ArrayList<>();
        Binder host = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Consumes the interface token written first. The reads that follow must match the
                // proxy's write order of name, value, and binder, or values would land in the
                // wrong slots.
                data.enforceInterface("org.bradarex.transsion.aiot.aidl.IMulCooperateCommonInterface");
                received.add(code);
                received.add(data.readString());
                received.add(data.readString());
                received.add(data.readStrongBinder());
                // Generated AIDL proxies read an exception header from the reply, so one is
                // written; returning true marks the transaction as handled.
                reply.writeNoException();
                return true;
            }
        };
        // Built with no remote and given the test's binder through the field, so every call goes
        // to onTransact above.
        IMulCooperateCommonInterface$Stub$Proxy proxy = new IMulCooperateCommonInterface$Stub$Proxy();
        proxy.mRemote = host;
        AppListenerStub listener = new AppListenerStub();

        proxy.writoToGlobalSettings("iot_card_enable", "1", listener);

        assertEquals(4, received.get(0));
        assertEquals("iot_card_enable", received.get(1));
        assertEquals("1", received.get(2));
        IBinder appListener = (IBinder) received.get(3);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // INTERFACE_TRANSACTION makes a Binder write its descriptor into the reply, which
            // proves the object sent is an IAppListener stub.
            appListener.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0);
            assertEquals("org.bradarex.transsion.aiot.aidl.IAppListener", reply.readString());
        } finally {
            // Recycled in finally, so the parcels go back to the pool even when the assertion
            // fails.
            data.recycle();
            reply.recycle();
        }
    }
}
