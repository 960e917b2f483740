package com.syretro.nebula.start;

import static com.syretro.nebula.start.Waits.await;
import static com.transsion.xuanniao.account.AccountPages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;

import com.syretro.mine.helper.UserInfoHelper;
import com.syretro.mine.util.AgreementUtil;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt;
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi;
import com.transsion.iotservice.sdk.ble.internal.ability.connect.BluetoothProfileHelper;
import com.transsion.widgetsliquid.view.OSLiquidFootOperationBar;
import com.transsion.xuanniao.account.AccountPages;
import com.transsion.xuanniao.account.login.view.LoginActivity;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.HexFormat;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The app as the start command runs it (StartApp): its stand-ins and the device key store installed before the
 * Application, the manifest's permissions granted, its package signed, the launcher's activities and the services they start run.
 * Its own sandbox (a package name that matches no class): the account SDK keeps its state in static stores.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(instrumentedPackages = "com.syretro.nebula.start.fromlauncher")
public class StartAppTest {

    @ClassRule
    public static final ExternalResource HOSTS = StartApp.GATEWAY;

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    private static MainActivity home() throws Exception {
        StartApp.grantPermissions();
        StartApp.signPackage();
        StartApp.online();
        Activity home = StartApp.launch(StartApp.intent());
        assertTrue(home instanceof MainActivity);
        return (MainActivity) home;
    }

    /** The home screen starts the app's foreground service, which posts its notification. */
    @Test
    public void homeScreenStartsTheForegroundService() throws Exception {
        NotificationManager notifications = home().getSystemService(NotificationManager.class);
        assertNotNull("SybeNexService is not in the foreground", shadowOf(notifications).getNotification(1000001));
    }

    /** The start's account requests carry the signing certificate's digest (Client-Data), which the account SDK keeps. */
    @Test
    @Config(instrumentedPackages = "com.syretro.nebula.start.signed") // its own sandbox: the account SDK's static state outlives a test
    public void accountRequestsCarryThePackageSignature() throws Exception {
        SharedPreferences prefs = home().getSharedPreferences("AccountPrefs", 0);
        String digest = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(
                Base64.getDecoder().decode(StartApp.SIGNING_CERT)));
        assertTrue(await(() -> digest.equals(prefs.getString("pkg_sign", ""))));
    }

    /** From the app's start: online, the first start's privacy agreement takes the gateway's links and version. */
    @Test
    public void firstStartShowsTheGatewaysAgreement() throws Exception {
        MainActivity home = home();
        assertTrue(await(() -> home.getSupportFragmentManager().findFragmentByTag("agreement_dialog") != null
                && StartApp.AGREEMENT_VERSION.equals(AgreementUtil.INSTANCE.getMLinkBean().getAgreementVersion())));
        assertEquals(StartApp.AGREEMENT_LINK + "terms.html", AgreementUtil.INSTANCE.getMLinkBean().getUserAgreementUrl());
    }

    /**
     * From the app's start: its first start's scan of the package's code (the dex stand-in) finds the app's device
     * types, the router's among them, which the device manager then connects.
     */
    @Test
    public void firstStartKnowsTheLocalDeviceTypes() throws Exception {
        home();
        IDeviceManagerSpi manager = ServiceLoaderExt.INSTANCE.loadFirstClass(IDeviceManagerSpi.class);
        assertTrue(await(() -> manager.getDevice("0x050B00030910107000") != null));
    }

    /**
     * The earbud module's start-up asks for the A2DP and then the HFP profile proxy; the first needs the Bluetooth
     * permission, without which it throws and the second is never asked for.
     */
    @Test
    public void earbudModuleStartsWithTheApp() throws Exception {
        home();
        assertTrue(BluetoothProfileHelper.Companion.getMHfpInitLock$nebula().get());
    }

    /**
     * From the app's start: the Me tab's header opens the account SDK's login page; the password sign-in
     * completes once the device key (kept in the device key store) is applied, and the app syncs the account.
     */
    @Test
    public void meTabSignsInWithTheDeviceKeyApplied() throws Exception {
        MainActivity home = home();
        AccountPages.signedAndOnline();
        StartApp.account.account("u-31", "700310031", "zoe@example.com", "Pass-w0rd");
        OSLiquidFootOperationBar tabs = home.findViewById(R.id.foot_opt_bar);
        tabs.getTabContainer().getChildAt(1).performClick();
        await(() -> home.findViewById(R.id.iv_user_info_bg) != null);
        tap(home.findViewById(R.id.iv_user_info_bg));

        Intent[] login = new Intent[1];
        assertTrue("no login page", await(() -> (login[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && login[0].getComponent() != null && LoginActivity.class.getName().equals(login[0].getComponent().getClassName())));
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, login[0]).setup().get();
        tap(page.findViewById(R.id.switchLoginMode));
        page.accountInput.setText("zoe@example.com");
        page.passwordInput.setText("Pass-w0rd");
        page.agreementCheck.setChecked(true);
        AccountPages.typeCaptcha(page, StartApp.account);
        tap(page.findViewById(R.id.loginOrRegister));

        UserInfoHelper user = UserInfoHelper.Companion.getInstance();
        assertTrue("the sign-in did not complete", await(user::getUserLoginState));
        assertFalse("no device key was applied", StartApp.account.keys.isEmpty());
        assertEquals("u-31", StartApp.account.tokens.values().iterator().next());
    }
}
