package com.transsion.dorrezo.home.view;

import static com.syretro.nebula.family.ui.fragment.FamilySettingFragmentTest.contrast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.PixelFormat;
import android.view.View;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.syretro.nebula.R;
import com.syretro.nebula.start.Finger;
import com.transsion.dorrezo.home.HomeActivity;
import com.transsion.dorrezo.home.HomeActivityTest;

import cloudgw.CloudGatewayServer;
import mifi.dialog.EditTextDialog;
import mifidevice.MifiDeviceServer;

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
 * From the MiFi home: the hotspot settings card reads the hotspot's name and password
 * from the device (the stand-in); a new name confirmed in the name dialog is written to the device
 * with the password unchanged, and a password changed after it keeps the new name.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSettingViewTest {

    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    private MifiDeviceServer device;

    @Before
    public void setUp() throws Exception {
        HomeActivityTest.resetDeviceState();
        device = MifiDeviceServer.start();
        device.actions.put("1.7.7", "{\"urn:mbb_local_v1:property:battery-value:v001\":\"true\","
                + "\"urn:mbb_local_v1:action:newversion-get:v001\":\"true\"}");
        device.properties.put("1.7.1", "TR109SN0003");
        device.properties.put("1.5.0", "MiFi-Home");
        device.properties.put("1.5.1", "secret123");
    }

    @After
    public void tearDown() {
        HomeActivityTest.closePages();
        device.stop();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void renameThenPasswordChangeKeepsBothOnTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivityTest.joinHotspot(app);
        HomeActivityTest.connectDevice();
        HomeActivity activity = HomeActivityTest.open(app);
        WifiSettingView view = activity.findViewById(R.id.tsl_wifi_setting_view);
        HomeActivityTest.await(() -> "MiFi-Home".contentEquals(view.wifiNameView.getText()) && "secret123".equals(view.wifiPassword));
        assertEquals("MiFi-Home", view.wifiNameView.getText().toString());

        Finger.tap(view.wifiNameContainer);
        EditTextDialog dialog = view.nameDialog;
        assertEquals("MiFi-Home", dialog.getContent());
        // The dialog's window is transparent: it stands on its own background, over the card under it.
        assertEquals(PixelFormat.OPAQUE, ((View) dialog.titleView.getParent()).getBackground().getOpacity());
        // OK opens disabled and looks it; a name typed enables it and it looks so; it reads in both.
        int disabled = dialog.confirmView.getCurrentTextColor();
        assertFalse(dialog.confirmView.isEnabled());
        assertTrue(contrast(dialog.confirmView) >= 4.5);
        dialog.setContent("Cafe-Spot");
        assertTrue(dialog.confirmView.isEnabled() && contrast(dialog.confirmView) >= 4.5);
        assertNotEquals(disabled, dialog.confirmView.getCurrentTextColor());
        Finger.tap(dialog.confirmView);
        HomeActivityTest.await(() -> device.writes.size() >= 2);

        assertEquals("Cafe-Spot", device.properties.get("1.5.0"));
        assertEquals("secret123", device.properties.get("1.5.1"));

        // After the write the card reads the device again, so a password change keeps the new name.
        HomeActivityTest.await(() -> "Cafe-Spot".contentEquals(view.wifiNameView.getText()) && "Cafe-Spot".equals(view.wifiName));
        view.wifiPasswordContainer.performClick();
        view.passwordDialog.setContent("newpass456");
        view.passwordDialog.confirmView.performClick();
        HomeActivityTest.await(() -> device.writes.size() >= 4 && "newpass456".contentEquals(view.wifiPasswordView.getText()));
        assertEquals("Cafe-Spot", device.properties.get("1.5.0"));
        assertEquals("newpass456", device.properties.get("1.5.1"));
        assertEquals("Cafe-Spot", view.wifiNameView.getText().toString());
        assertEquals("newpass456", view.wifiPasswordView.getText().toString());
    }

    @Test
    public void anEmojiThatDoesNotFitTheNameIsLeftOutWhole() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivityTest.joinHotspot(app);
        HomeActivityTest.connectDevice();
        HomeActivity activity = HomeActivityTest.open(app);
        WifiSettingView view = activity.findViewById(R.id.tsl_wifi_setting_view);
        HomeActivityTest.await(() -> "MiFi-Home".contentEquals(view.wifiNameView.getText()) && "secret123".equals(view.wifiPassword));
        Finger.tap(view.wifiNameContainer);
        EditTextDialog dialog = view.nameDialog;

        // 29 of the name's 32 bytes used: an emoji (two halves of 3 bytes each) does not fit, and no half of it stays.
        String name = "a".repeat(29);
        dialog.contentEdit.setText(name);
        dialog.contentEdit.getText().append("\uD83D\uDE00");
        assertEquals(name, dialog.getContent());
    }
}
