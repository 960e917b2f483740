package com.syretro.nebula.devices.matter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.syretro.nebula.devices.matter.iml.MatterInfoSpi;
import com.syretro.nebula.devices.matter.utils.MatterDeviceControl;
import com.syretro.nebula.librarybase.interfaces.matter.IMatterInfoSpi;
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntityKt;
import com.syretro.nebula.librarybase.utils.DidUtil;

import cloudgw.CloudGatewayServer;

import java.util.ServiceLoader;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

/**
 * The dashboard's quick switch goes through IMatterInfoSpi. A switch the
 * device does not confirm (no Matter stack answers here) is not kept: the card, which reads the
 * local state, does not show a state the device never took.
 */
@RunWith(RobolectricTestRunner.class)
public class MatterInfoSpiTest {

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

    /** The registered implementation (the test class path also registers a recording double). */
    private static IMatterInfoSpi registeredSpi() {
        IMatterInfoSpi spi = null;
        for (IMatterInfoSpi registered : ServiceLoader.load(IMatterInfoSpi.class)) {
            if (registered instanceof MatterInfoSpi) spi = registered;
        }
        assertNotNull("MatterInfoSpi is registered for ServiceLoader", spi);
        return spi;
    }

    @Test
    public void unconfirmedQuickSwitchIsNotKeptLocally() throws Exception {
        IMatterInfoSpi spi = registeredSpi();
        IMatterInfoSpi matterInfo = spi;
        String mac = "00:00:00:00:12:34";
        assertFalse(spi.getMatterDeviceSwitchStateLocal(mac));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> matterInfo.fastSwitchMatterDevice(mac, true, cont));
        assertFalse(spi.getMatterDeviceSwitchStateLocal(mac));
    }

    @Test
    public void cardAddressOfANodeIdWithTheTopBitSetFindsItsState() {
        IMatterInfoSpi spi = registeredSpi();
        // A 64-bit node id with its top bit set (negative as a Long), as its card shows its address.
        long nodeId = 0x8000000000001234L;
        String mac = DidUtil.INSTANCE.convertToMacAddress(MatterEntityKt.toDidStr(nodeId));
        MatterDeviceControl.INSTANCE.getMPointMap().put(nodeId, true);
        try {
            assertTrue(spi.getMatterDeviceSwitchStateLocal(mac));
        } finally {
            MatterDeviceControl.INSTANCE.getMPointMap().remove(nodeId);
        }
    }
}
