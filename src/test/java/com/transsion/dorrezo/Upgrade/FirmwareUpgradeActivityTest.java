/*
 * Drives the firmware upgrade flow against a local device server. Each test sets the device's
 * serial, current version and offered version, reaches the upgrade page through the home's
 * firmware row, and taps its button. The battery reading set in each test decides the outcome. At
 * 80% the install finishes and leaves the device on the offered version. At 30% a battery dialog
 * appears and nothing is installed. Static device state is reset before each test, and pages,
 * server and Koin are torn down after it.
 */
package com.transsion.dorrezo.Upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.View;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.syretro.nebula.R;
import com.transsion.dorrezo.bean.VersionUpdateInfoBean;
import com.transsion.dorrezo.home.HomeActivity;
import com.transsion.dorrezo.home.HomeActivityTest;

import cloudgw.CloudGatewayServer;
import mifi.dialog.CommonDialog;
import mifidevice.MifiDeviceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the MiFi home: the device (the stand-in) offers a new firmware, the home's firmware
 * row opens the upgrade page, and its button downloads and installs the firmware on the device,
 * unless the device's battery is too low.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeActivityTest {

    /**
     * Starts the shared cloud gateway once for the whole class, before any setUp runs.
     */
    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    /**
     * A fresh server is used for each test, and its version fields are read back to tell whether
     * an install happened.
     */
    private MifiDeviceServer device;

    @Before
    public void setUp() throws Exception {
        // Clears the app's static device state first, so a device seen by an earlier test does not
        // carry over.
        HomeActivityTest.resetDeviceState();
        device = MifiDeviceServer.start();
        // The answer under 1.7.7 names both a battery value and a new-version lookup, so the page
        // can read the battery and find the offered firmware.
        device.actions.put("1.7.7", "{\"urn:mbb_local_v1:property:battery-value:v001\":\"true\","
                + "\"urn:mbb_local_v1:action:newversion-get:v001\":\"true\"}");
        device.properties.put("1.7.1", "TR109SN0004");
        // The two versions differ, which makes an update available; after a finished install the
        // test expects version to equal newVersion.
        device.version = "TR109-20240101-V1";
        device.newVersion = "TR109-20240601-V2";
    }

    @After
    public void tearDown() {
        // Pages are destroyed before the server stops, and Koin is stopped last, so the next test
        // starts its own Koin context.
        HomeActivityTest.closePages();
        device.stop();
        GlobalContext.INSTANCE.stopKoin();
    }

    /** The home finds the offered firmware; its firmware row opens the upgrade page. */
    private FirmwareUpgradeActivity openUpgradePage(Application app) throws Exception {
        HomeActivityTest.joinHotspot(app);
        HomeActivityTest.connectDevice();
        HomeActivity home = HomeActivityTest.open(app);
        View reminder = home.findViewById(R.id.tsl_iv_home_firmware_upgrade_reminder);
        // The wait needs both the visible reminder and a stored old version name, so the row is
        // clicked only after the version lookup has filled VersionUpdateInfoBean.
        HomeActivityTest.await(() -> reminder.getVisibility() == View.VISIBLE
                && VersionUpdateInfoBean.getInstance().getOldVersionName() != null);
        assertEquals(View.VISIBLE, reminder.getVisibility());
        home.findViewById(R.id.tsl_rl_home_firmware_container).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(FirmwareUpgradeActivity.class.getName(), started.getComponent().getClassName());
        // The page is built from the intent the home started, so it gets whatever extras the home
        // put in.
        return Robolectric.buildActivity(FirmwareUpgradeActivity.class, started).setup().get();
    }

    @Test
    public void upgradeDownloadsAndInstallsTheNewFirmware() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        device.properties.put("1.1.0", "80%");
        FirmwareUpgradeActivity page = openUpgradePage(app);
        // The shown version is the middle segment of newVersion, between its dashes, formatted
        // into the latest-version string.
        assertEquals(app.getString(R.string.tsl_firmware_latest_version, "20240601"),
                ((android.widget.TextView) page.findViewById(R.id.tsl_tv_firmware_new_version_code)).getText().toString());

        page.findViewById(R.id.tsl_tv_firmware_update).performClick();
        // The install reports progress on the page; the wait loops the main looper until the flag
        // flips, and afterwards progress must be 100 with the restart reminder visible.
        HomeActivityTest.await(() -> page.installStarted);

        assertTrue(page.installStarted);
        assertEquals(100, page.progress);
        assertEquals(View.VISIBLE, page.restartReminder.getVisibility());
        assertEquals("TR109-20240601-V2", device.version);
    }

    @Test
    public void lowBatteryStopsTheUpgrade() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This reading is low enough to stop the upgrade at the click.
        device.properties.put("1.1.0", "30%");
        FirmwareUpgradeActivity page = openUpgradePage(app);

        page.findViewById(R.id.tsl_tv_firmware_update).performClick();
        HomeActivityTest.await(() -> page.batteryDialogShown);

        assertTrue(page.batteryDialogShown);
        // On its own background, over the page's Upgrade button.
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals(PixelFormat.OPAQUE, ((View) dialog.titleView.getParent()).getBackground().getOpacity());
        // No install started, and both device versions remain as setUp left them.
        assertFalse(page.installStarted);
        assertEquals("TR109-20240101-V1", device.version);
        assertEquals("TR109-20240601-V2", device.newVersion);
    }
}
