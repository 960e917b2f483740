package mifi.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.transsion.dorrezo.home.HomeActivityTest;

import cloudgw.CloudGatewayServer;
import mifidevice.MifiCloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * From the MiFi home of a TR109V: a device whose activation still waits for the phone's
 * network (activation record needPhoneNetToActivate, its serial the bound device) is checked with
 * the MiFi cloud (the stand-in) when the page opens; the cloud knows it but has not activated it,
 * so the page activates it and records it as activated.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceActivationCallbackTest {
    private static final String SN = "TR109VSN0006";

    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    private MifiCloudServer cloud;

    @Before
    public void setUp() throws Exception {
        HomeActivityTest.resetDeviceState();
        cloud = MifiCloudServer.start();
    }

    @After
    public void tearDown() {
        HomeActivityTest.closePages();
        cloud.stop();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void pendingActivationIsCompletedWithTheCloud() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("sp_dorrezo", Context.MODE_PRIVATE);
        prefs.edit().putString("binded_device", SN).putString("needPhoneNetToActivate", SN).commit();
        cloud.devices.add(SN);

        HomeActivityTest.open(app, "TR109V", "0x050800030011000000");
        HomeActivityTest.await(() -> SN.equals(prefs.getString("activated_device", "")));

        assertEquals(SN, prefs.getString("activated_device", ""));
        assertEquals("", prefs.getString("needPhoneNetToActivate", null));
        assertTrue(cloud.activated.contains(SN));
        assertEquals("checkdevice", cloud.calls.get(0).get("path"));
        assertEquals("activedevice", cloud.calls.get(1).get("path"));
    }
}
