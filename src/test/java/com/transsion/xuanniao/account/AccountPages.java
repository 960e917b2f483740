package com.transsion.xuanniao.account;

import static com.syretro.nebula.start.Waits.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import com.google.gson.JsonObject;
import com.syretro.mine.helper.PalmIdHelper;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.R;
import com.syretro.nebula.start.Finger;
import com.syretro.nebula.start.StartApp;
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt;
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi;
import com.transsion.palmsdk.PalmAuthParam;
import com.transsion.palmsdk.PalmID;
import com.transsion.palmsdk.account.ManagerHolder;
import com.transsion.palmsdk.auth.IPalmAuthResponse;
import com.transsion.palmsdk.auth.PalmAuthManager;
import com.transsion.palmsdk.auth.PalmAuthService;
import com.transsion.palmsdk.auth.PalmAuthServiceProxy;
import com.transsion.xuanniao.account.center.view.SafeCenterActivity;
import com.transsion.xuanniao.account.center.view.UserCenterActivity;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.pwd.view.VerifyPwdActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import accounthost.AccountServer;
import devicekeystore.DeviceKeyStores;
import app.palm.util.AccountStore;
import cloudgw.CloudGatewayServer;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * Set-up shared by the account pages' tests: the account server, a signed app online, a signed-in user.
 * The tests run in a sandbox of their own (@Config instrumentedPackages): the account SDK keeps the
 * signed-in state in static stores that would outlive a test in the shared one.
 */
public final class AccountPages {
    public static AccountServer server;

    /**
     * The account server and the device's key stores for a test class (a @ClassRule, so both are
     * there before the app starts).
     */
    public static ExternalResource server() {
        DeviceKeyStores keys = new DeviceKeyStores();
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                keys.before();
                server = AccountServer.start();
            }

            @Override
            protected void after() {
                server.stop();
                keys.after();
            }
        };
    }

    private AccountPages() {
    }

    public static void signedAndOnline() {
        RuntimeEnvironment.getApplication();
        StartApp.signPackage();
        StartApp.online();
    }

    /** The server's account is signed in on this device, as a password sign-in leaves it. */
    public static void signedIn(String accountId) {
        Context app = RuntimeEnvironment.getApplication();
        String token = "token-" + accountId;
        server.tokens.put(token, accountId);
        server.refreshTokens.put("refresh-" + accountId, accountId);
        AccountStore.client.saveToken(app, token, "refresh-" + accountId);
        app.getSharedPreferences("AccountPrefs", 0).edit().putBoolean("is_logged_in", true).commit();
    }

    /** Online, signed in as the server's new account (password "Pass-w0rd"); returns its row. */
    public static JsonObject signedInAs(String accountId, String phone, String email) {
        signedAndOnline();
        JsonObject account = server.account(accountId, phone, email, "Pass-w0rd");
        signedIn(accountId);
        return account;
    }

    /**
     * The account signed in on this phone (signedInAs) and the app's main page started; once the page has set the
     * account SDK up, a finger taps the Home tab's user row, which signs the app in. Gives the page.
     */
    public static MainActivity signInFromHomeRow(String accountId, String phone, String email) throws InterruptedException {
        signedInAs(accountId, phone, email);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (!await(() -> PalmIdHelper.INSTANCE.getMPalmID() != null && ManagerHolder.instance.accountProvider != null)) {
            throw new AssertionError("the account SDK did not start");
        }
        tap(main.findViewById(R.id.con_user));
        return main;
    }

    /** Signed in as u-12, the host app's account facade (PalmID) as the app sets it up. */
    public static PalmID signedInFacade() {
        signedInAs("u-12", "700120340", "max@example.com");
        PalmIdHelper.INSTANCE.init(RuntimeEnvironment.getApplication(), true);
        return PalmIdHelper.INSTANCE.getMPalmID();
    }

    /**
     * The app's user 7 signed in, as the Me tab's sign-in leaves it, for tests that need a signed-in user: the
     * account server's account u-7 is signed in on this phone (online), the cloud's user 7 (Cloud-GW table user) is
     * that account's, the app's account SDK is started for this Application (PalmIdHelper.init, as UserApplication
     * starts it, before the sign-in) and the app's own account sync (IUserInfoSpi.syncPalmIdUserInfo: UserInfoIml,
     * PalmIdHelper) stores the user's id and signed-in state, then preloads the user's families. Returns the id (7).
     * Needs the gateway started before the Application (CloudGatewayServer.shared() in a class rule); installs the
     * device's key stores and starts the account server unless a class rule (AccountPages.server()) has.
     */
    public static long signedInUser() throws Exception {
        // The account SDK keeps the token under the device's keys. Providers are the JVM's, and one that a test of
        // another sandbox installed serves that sandbox's classes (its KeyGenParameterSpec is another class).
        java.security.Provider keys = java.security.Security.getProvider("AndroidKeyStore");
        if (keys == null || keys.getClass().getClassLoader() != DeviceKeyStores.class.getClassLoader()) {
            new DeviceKeyStores().before();
        }
        if (server == null) {
            server = AccountServer.start();
        }
        // The account SDK as the app starts it (UserApplication, on its IO thread), before the sign-in: its start
        // refreshes a signed-in token. An SDK that an earlier test's Application started in this sandbox is replaced.
        Context app = RuntimeEnvironment.getApplication();
        if (PalmID.sAppContext != app) {
            PalmID.sAppContext = null;
            PalmID.sInstance = null;
            PalmIdHelper.INSTANCE.init(app, true);
        }
        if (!await(() -> PalmIdHelper.INSTANCE.getMPalmID() != null)) {
            throw new AssertionError("the account SDK did not start");
        }
        signedInAs("u-7", "700170007", "me@example.com");
        JsonObject cloudUser = CloudGatewayServer.shared().store().get("user", "7");
        if (cloudUser == null) {
            cloudUser = CloudGatewayServer.shared().store().put("user", "7", new JsonObject());
            cloudUser.addProperty("userId", 7);
            cloudUser.addProperty("nick", "Me");
            cloudUser.addProperty("headurl", "");
        }
        cloudUser.addProperty("token", "token-u-7");
        for (JsonObject other : CloudGatewayServer.shared().store().all("user")) { // made by an earlier sync of the account
            if (other != cloudUser && other.has("token") && other.get("token").getAsString().equals("token-u-7")) {
                CloudGatewayServer.shared().store().remove("user", other.get("userId").getAsString());
            }
        }
        IUserInfoSpi user = ServiceLoaderExt.INSTANCE.loadFirstClass(IUserInfoSpi.class);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> user.syncPalmIdUserInfo(c));
        if (!user.isUserLogin()) {
            throw new AssertionError("the account sync did not sign the user in (token " + user.getToken() + ")");
        }
        return user.getUserId();
    }

    /**
     * The login page as the app opens it for a sign-in. Sign-in needs the device key applied first (the SDK
     * applies it at start and before each authorisation); its signing key lives in the device's hardware-backed
     * crypto service, which the host here lacks, so the key is taken as applied.
     */
    public static ActivityController<LoginActivity> loginPage() {
        Context app = RuntimeEnvironment.getApplication();
        AccountStore.client.markKeyUploaded(app);
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("isFinish", true)).setup();
    }

    /**
     * Types the image code that the login page shows as it opens (the account host's text for the page's captcha
     * ticket), as a user reads it off the picture: sign-in and get-code stay disabled until it is typed.
     */
    public static void typeCaptcha(LoginActivity page, AccountServer host) throws InterruptedException {
        if (!await(() -> page.captchaCodeInput.getVisibility() == View.VISIBLE && page.presenter.captchaTicket != null
                && host.captchas.containsKey(page.presenter.captchaTicket))) {
            throw new AssertionError("the login page shows no captcha");
        }
        page.captchaCodeInput.setText(host.captchas.get(page.presenter.captchaTicket));
    }

    /** The account security page, opened from the user centre once it has loaded the signed-in profile. */
    public static SafeCenterActivity safeCenter() throws InterruptedException {
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        if (!await(() -> AccountStore.client.getAccountInfo(centre) != null)) {
            throw new AssertionError("the profile did not load");
        }
        tap(centre.findViewById(R.id.safeCenterL));
        Intent open = shadowOf(centre).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SafeCenterActivity.class, open).setup().get();
    }

    /**
     * Taps a row of the security page that asks for the password first, enters it on the verify
     * page and hands the page's result back; returns what the security page opens next.
     */
    public static Intent afterPassword(SafeCenterActivity security, int row, String password) throws InterruptedException {
        tap(security.findViewById(row));
        ShadowActivity.IntentForResult verify = shadowOf(security).getNextStartedActivityForResult();
        VerifyPwdActivity page = Robolectric.buildActivity(VerifyPwdActivity.class, verify.intent).setup().get();
        page.passwordInput.setText(password);
        tap(page.findViewById(R.id.next));
        if (!await(page::isFinishing)) {
            throw new AssertionError("the password was not verified");
        }
        shadowOf(security).receiveResult(verify.intent, shadowOf(page).getResultCode(), null);
        return shadowOf(security).getNextStartedActivityForResult().intent;
    }

    /** The manage page that the security page's row opens once the password ("Pass-w0rd") is entered. */
    public static <T extends Activity> T managePage(int row, Class<T> page) throws InterruptedException {
        return Robolectric.buildActivity(page, afterPassword(safeCenter(), row, "Pass-w0rd")).setup().get();
    }

    /** Taps the page's button and opens the page that it starts for a result. */
    public static <T extends Activity> T opens(Activity from, int button, Class<T> page) {
        tap(from.findViewById(button));
        return Robolectric.buildActivity(page, shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Another app asks the account service (bound as that app binds it) to authorise it with param; the answer goes to response. */
    public static void authorizeFor(PalmAuthParam param, IPalmAuthResponse.PalmAuthResponseStub response) throws RemoteException {
        param.setupApp(RuntimeEnvironment.getApplication());
        Bundle args = new Bundle();
        args.putParcelable("auth_param", param);
        PalmAuthManager.sPalmAuthManager = null; // an earlier test's, holding its Application: the service makes this one's
        PalmAuthServiceProxy service = new PalmAuthServiceProxy();
        service.remote = Robolectric.buildService(PalmAuthService.class).create().get()
                .onBind(new Intent("intent.action.PALM_ACCOUNT_AUTH"));
        service.authorize(args, response);
    }

    /** A finger's tap on the view as a user makes it (Finger.tap: after the pages' click guard's second, at its centre in the window). */
    public static void tap(View view) {
        Finger.tap(view);
    }
}
