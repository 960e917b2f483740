package com.syretro.nebula.devicemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonParser;
import com.syretro.nebula.device.base.UiDeviceType;
import com.syretro.nebula.devicemanager.ui.bean.UiDeviceTypeBean;
import com.syretro.nebula.devicemanager.ui.view.fragment.SupportDevicesFragment;
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt;
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 4.1 from its route: the catalogue page lists the categories of the supported-device list that
 * the device manager fetched from the cloud (appliance/index/list).
 */
@RunWith(RobolectricTestRunner.class)
public class SupportDevicesFragmentTest {
    private static final String WATCH_PID = "0x000000000001000001";

    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    @After
    public void tearDown() throws Exception {
        CloudGatewayServer.shared().store().remove("appliance_category", "wear");
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void catalogueListsTheCloudCategories() throws Exception {
        CloudGatewayServer.shared().store().put("appliance_category", "wear", JsonParser.parseString(
                "{\"navigationId\":2,\"name\":\"Wearables\",\"sort\":1,\"applianceTypeList\":"
                        + "[{\"pid\":\"" + WATCH_PID + "\",\"name\":\"Tempo W\",\"url\":\"\"}]}").getAsJsonObject());
        // As at app start, the device manager has loaded the supported-device list (on its IO scope).
        IDeviceManagerSpi spi = ServiceLoaderExt.INSTANCE.loadFirstClass(IDeviceManagerSpi.class);
        Executors.newSingleThreadExecutor().submit(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> spi.getSupportDevice(WATCH_PID, c))).get(60, TimeUnit.SECONDS);

        SupportDevicesFragment page = (SupportDevicesFragment) ARouter.getInstance()
                .build("/devicemanager_ui/SupportDevicesFragment").navigation();
        ConnectFailFragmentTest.Host host = Robolectric.buildActivity(ConnectFailFragmentTest.Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) page).commitNow();
        // The page reads the types on the IO dispatcher.
        long deadline = System.currentTimeMillis() + 10_000;
        while (page.getMAddDeviceViewModel().getMChooseType().getValue() == -1 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        List<String> types = new ArrayList<>();
        for (UiDeviceTypeBean type : page.getMAddDeviceViewModel().getMDeviceTypeList().getValue()) {
            types.add(type.getName() + "#" + type.getType());
        }
        assertEquals(Collections.singletonList("Wearables#2"), types);
        assertEquals(Integer.valueOf(2), page.getMAddDeviceViewModel().getMChooseType().getValue());
        List<UiDeviceType> devices = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> spi.getSupportDeviceList(c));
        assertEquals("Wearables", devices.get(0).getTypeName());
        assertEquals("Tempo W", devices.get(0).getDeviceType().getDisplayName());
    }
}
