package com.syretro.nebula.devicemanager.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.syretro.nebula.devicemanager.data.db.database.DeviceManagerDataBase;
import com.syretro.nebula.devicemanager.data.db.entity.PairedDeviceEntity;
import com.syretro.nebula.devicemanager.data.repository.DeviceDatabaseRepository;
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi;
import com.syretro.nebula.librarybase.interfaces.devicemanager.bean.PairedDeviceBean;
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt;
import com.syretro.nebula.start.Waits;
import com.transsion.xuanniao.account.AccountPages;

import cloudgw.CloudGatewayServer;
import cloudgw.GatewayStore;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * When the family's device list arrives from the cloud, the paired devices
 * stored for the signed-in user follow it (cloud-only devices are added, local-only ones removed).
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox: in a shared one the first test's Application ends CommonApplication's scope (onTerminate), so
// later Applications there keep an earlier test's device database (DbUtils), whose devices the reconcile's one-time
// copy of the older device table (checkUpdate) would add for the user.
@Config(instrumentedPackages = "com.syretro.nebula.devicemanager.data.DeviceDatabaseRepositoryTest")
public class DeviceDatabaseRepositoryTest {

    /** Starts the Cloud-GW stand-in before the Application, which builds its gateway client on start. */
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
    public void storedPairedDevicesFollowTheCloudList() throws Exception {
        // The application has started: DeviceManagerDataApp loaded the device manager's Koin module.
        DeviceManagerDataBase db = KoinJavaComponent.get(DeviceManagerDataBase.class);
        DeviceDatabaseRepository repository = KoinJavaComponent.get(DeviceDatabaseRepository.class);
        // The user belongs to no family in the cloud (an earlier test of this JVM may have left one), so the
        // sign-in's family load hands the device manager no family's devices.
        GatewayStore gateway = CloudGatewayServer.shared().store();
        for (JsonObject family : gateway.all("family")) {
            gateway.remove("family", family.get("familyId").getAsString());
        }
        long user = AccountPages.signedInUser();
        // The start's card load reconciles the paired devices with the current family's (none) once, in the
        // background, until the device manager's list is complete: it is done before the rows below are stored.
        IDeviceManagerSpi deviceManager = ServiceLoaderExt.INSTANCE.loadFirstClass(IDeviceManagerSpi.class);
        assertTrue(Waits.await(deviceManager::isInitPairedDeviceMapComplete));
        // Room refuses the main thread; the repository runs on the device manager's IO scope.
        Executors.newSingleThreadExecutor().submit(() -> reconcile(db, repository, user)).get();
    }

    private static Void reconcile(DeviceManagerDataBase db, DeviceDatabaseRepository repository, long user)
            throws InterruptedException {
        // Rows stored for the user before go first (the sign-in's reconcile stores the devices of the user's families).
        db.getPairedDeviceDao().deletePairedDeviceList(db.getPairedDeviceDao().getPairedDeviceList(user));
        db.getPairedDeviceDao().insertPairedDeviceList(Arrays.asList(
                new PairedDeviceEntity("BB", "0x0000000000110002", 1L, user, null, null),
                new PairedDeviceEntity("CC", "0x0000000000110003", 2L, user, null, null),
                new PairedDeviceEntity("DD", "0x0000000000110004", 3L, user + 1, null, null)));
        ArrayList<PairedDeviceBean> cloud = new ArrayList<>(Arrays.asList(
                new PairedDeviceBean("0x0000000000110001", "AA", 5L, "{\"color\":1}"),
                new PairedDeviceBean("0x0000000000110002", "BB", 6L, null)));

        List<Object> handedOn = new ArrayList<>();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                repository.initPairedDeviceList(cloud, (map, deleted, c) -> {
                    handedOn.add(new TreeSet<>(map.keySet()));
                    handedOn.add(addresses(deleted));
                    return Unit.INSTANCE;
                }, continuation));

        assertEquals(Arrays.asList(new TreeSet<>(Arrays.asList("AA", "BB")), Arrays.asList("CC")), handedOn);
        assertEquals(Arrays.asList("AA", "BB"), addresses(db.getPairedDeviceDao().getPairedDeviceList(user)));
        assertEquals(Arrays.asList("DD"), addresses(db.getPairedDeviceDao().getPairedDeviceList(user + 1)));
        return null;
    }

    private static List<String> addresses(List<PairedDeviceEntity> rows) {
        List<String> list = new ArrayList<>();
        for (PairedDeviceEntity row : rows) {
            list.add(row.getDeviceAddress());
        }
        list.sort(null);
        return list;
    }
}
