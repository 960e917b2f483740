package com.syretro.nebula.devicemanager.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.syretro.nebula.device.base.PairedDevice;
import com.syretro.nebula.devices.modulewatch.model.GlobalBean;
import com.syretro.nebula.family.bean.FamilyDeviceBean;
import com.syretro.nebula.family.manager.FamilyManager;
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt;
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi;
import com.syretro.nebula.librarybase.utils.DidUtil;
import com.syretro.nebula.start.Waits;
import com.transsion.xuanniao.account.AccountPages;

import cloudgw.CloudGatewayServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * When the family's device list comes from the cloud, the device manager (DeviceManagerSpi,
 * found through ServiceLoader as the family module finds it) takes the signed-in user's paired devices, reconnects
 * the BLE ones (a Tempo W watch, the app's own type, which its first start's scan finds) and hands each family entry its paired device. Its own sandbox (the instrumented package
 * makes a new one): FamilyManager is a process-wide object that earlier pages may still observe.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syretro.nebula.devicemanager.data")
public class PairedDevicesReconnectTest {
    private static final String ADDRESS = "AA:BB:CC:DD:EE:FF";
    private static final String PID = "0x000000000301101002";

    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void familyDevicesArePairedAndReconnected() throws Exception {
        AccountPages.signedInUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        FamilyDeviceBean watch = new FamilyDeviceBean();
        watch.setPid(PID);
        watch.setDid(DidUtil.INSTANCE.creatDid(PID, ADDRESS));
        watch.setDeviceJoinTime(5L);
        watch.setExtraGsonStr("{\"color\":1}");
        ArrayList<FamilyDeviceBean> remote = new ArrayList<>(Collections.singletonList(watch));

        // Room refuses the main thread; the family update runs as it does on the IO dispatcher.
        Executors.newSingleThreadExecutor().submit(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> FamilyManager.INSTANCE.updateFamilyDeviceListFromRemote(remote, c)))
                .get(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        // The watch type's connect opens its link.
        Waits.await(() -> GlobalBean.INSTANCE.getConnectStatus(ADDRESS) != null);
        assertEquals("status_connecting", GlobalBean.INSTANCE.getConnectStatus(ADDRESS));
        PairedDevice paired = FamilyManager.INSTANCE.getMFamilyDeviceList().getValue().get(0).getPairedDevice();
        assertNotNull(paired);
        assertEquals(ADDRESS, paired.getMDid());
        IDeviceManagerSpi spi = ServiceLoaderExt.INSTANCE.loadFirstClass(IDeviceManagerSpi.class);
        List<PairedDevice> list = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> spi.getPairedDeviceList(c));
        assertEquals(Collections.singletonList(paired), list);
    }
}
