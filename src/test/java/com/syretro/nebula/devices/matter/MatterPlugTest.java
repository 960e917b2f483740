package com.syretro.nebula.devices.matter;

import static com.syretro.nebula.devices.matter.MatterBulbTest.await;
import static com.syretro.nebula.devices.matter.MatterBulbTest.open;
import static com.syretro.nebula.devices.matter.MatterBulbTest.pageModel;
import static com.syretro.nebula.devices.matter.MatterBulbTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import chip.devicecontroller.ChipClusters;
import com.syretro.nebula.devices.matter.device.DevicePlugWifi;
import com.syretro.nebula.devices.matter.utils.MatterDeviceControl;
import com.syretro.nebula.devices.matter.view.MatterActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * From the component's intent: MatterActivity opened for a stored plug (as its card opens it) shows the
 * device page, whose DeviceViewModel connects the plug (commissioning it by address on the LAN); the plug page's
 * switch (its PlugViewModel) reaches the plug, and the stored switch state follows.
 * Unpairing: the device manager's unbind of the plug's device type unpairs it from the
 * controller, and it answers no more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syretro.nebula.devices.matter.viewModel") // its own sandbox, as MatterBulbTest
public class MatterPlugTest {

    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    private ActivityController<MatterActivity> page;

    @After
    public void tearDown() {
        if (page != null) {
            page.pause().stop().destroy();
        }
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void switchTurnsThePlugOn() throws Exception {
        MatterEntity plug = new MatterEntity(0x43L, "Plug", 0xFFF1, 0x8001, 3841, 20202021L, "127.0.0.1", 5540);
        page = open(plug, "0x04100006003110C002");
        MatterActivity activity = page.get();
        await(() -> pageModel(activity, PlugViewModel.class) != null
                && pageModel(activity, PlugViewModel.class).getMOnOffCluster() != null);
        PlugViewModel model = pageModel(activity, PlugViewModel.class);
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
        assertEquals(1, pageModel(activity, DeviceViewModel.class).getMState().getConnectState());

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
