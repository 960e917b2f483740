package com.syretro.nebula.devices.matter;

import static com.syretro.nebula.devices.matter.MatterBulbTest.await;
import static com.syretro.nebula.devices.matter.MatterBulbTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import chip.devicecontroller.ChipClusters;
import com.syretro.nebula.devices.matter.device.DevicePlugWifi;
import com.syretro.nebula.devices.matter.utils.MatterDeviceControl;
import com.syretro.nebula.devices.matter.viewModel.DeviceIntent;
import com.syretro.nebula.devices.matter.viewModel.DeviceViewModel;
import com.syretro.nebula.devices.matter.viewModel.PlugIntent;
import com.syretro.nebula.devices.matter.viewModel.PlugViewModel;
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity;

import cloudgw.CloudGatewayServer;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 8.3 from the device page: its DeviceViewModel connects the stored plug (commissioning it by
 * address on the LAN); the plug page's switch reaches the plug, and the stored switch state follows.
 * Job 8.4's unpair: the device manager's unbind of the plug's device type unpairs it from the
 * controller, and it answers no more.
 */
@RunWith(RobolectricTestRunner.class)
public class MatterPlugTest {

    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void switchTurnsThePlugOn() throws Exception {
        MatterEntity plug = new MatterEntity(0x43L, "Plug", 0xFFF1, 0x8001, 3841, 20202021L, "127.0.0.1", 5540);
        DeviceViewModel page = new DeviceViewModel();
        send(page.getMChannel(), new DeviceIntent.InitData(plug));
        await(() -> page.getMState().getConnectState() == 1);

        PlugViewModel model = new PlugViewModel();
        send(model.getMChannel(), new PlugIntent.InitData(plug));
        await(() -> model.getMOnOffCluster() != null);
        send(model.getMChannel(), new PlugIntent.SwitchPlug(true));
        AtomicBoolean on = new AtomicBoolean();
        ChipClusters.BooleanAttributeCallback read = new ChipClusters.BooleanAttributeCallback() {
            public void onSuccess(boolean value) {
                on.set(value);
            }

            public void onError(Exception error) {
            }
        };
        await(() -> {
            new ChipClusters.OnOffCluster(0x43L, 1).readOnOffAttribute(read);
            return on.get();
        });
        assertTrue(on.get());
        assertTrue(model.getMState().getSwitch());
        assertEquals(Boolean.TRUE, MatterDeviceControl.INSTANCE.getMPointMap().get(0x43L));
        assertEquals(1, page.getMState().getConnectState());

        // The device address holds the node id.
        new DevicePlugWifi().unbind("00:00:00:00:00:43");
        AtomicBoolean unreachable = new AtomicBoolean();
        new ChipClusters.OnOffCluster(0x43L, 1).readOnOffAttribute(new ChipClusters.BooleanAttributeCallback() {
            public void onSuccess(boolean value) {
            }

            public void onError(Exception error) {
                unreachable.set(true);
            }
        });
        assertTrue("the unpaired plug still answers", unreachable.get());
    }
}
