package com.transsion.iotcard.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import com.syretro.mine.helper.UserInfoHelper;
import com.syretro.nebula.start.StartApp;
import com.transsion.iotcard.tcircle.IDeviceControlService;
import com.transsion.xuanniao.account.AccountPages;

import cloudgw.CloudGatewayServer;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system card service binds DeviceControlService and asks it to connect earbuds. */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlServiceTest {

    /** Starts the Cloud-GW stand-in before the Application, which builds its gateway client on start. */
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
    public void connectIsAcceptedForALoggedInUserOnlineWithBluetooth() throws Exception {
        AccountPages.signedInUser();
        assertTrue(boundOnlineWithBluetooth().connectDevice("aa:bb:cc:dd:ee:ff", "ab12cd"));
    }

    /** With no user logged in, the card service refuses to connect the earbuds. */
    @Test
    public void connectIsRefusedWhenNoUserIsLoggedIn() throws Exception {
        UserInfoHelper.Companion.getInstance().loginOut(); // signed out (a sign-in of an earlier test may stay in this sandbox)
        assertFalse(boundOnlineWithBluetooth().connectDevice("aa:bb:cc:dd:ee:ff", "ab12cd"));
    }

    /** The card host's binding of the service, on a validated network with Bluetooth permissions. */
    private static IDeviceControlService boundOnlineWithBluetooth() {
        Application app = RuntimeEnvironment.getApplication();
        // Online and allowed to use Bluetooth.
        StartApp.online();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);

        IBinder binder = Robolectric.buildService(DeviceControlService.class).create().get().onBind(new Intent());
        return (IDeviceControlService) binder;
    }
}
