package com.syretro.nebula.start;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.test.runner.lifecycle.ApplicationLifecycleCallback;
import androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.ApplicationStage;

import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPackageParser;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import accounthost.AccountServer;
import cloudgw.CloudGatewayServer;
import devicekeystore.DeviceKeyStores;
import mifidevice.MifiCloudServer;
import mifidevice.MifiDeviceServer;
import routerdevice.RouterDeviceServer;
import tupdate.UpdateServer;
import tvdevice.TvReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, as Android would start it: the manifest's Application, then the
 * launcher activity (or the component named by -Dcomponent, with -Daction and -Dextras as `am start`
 * takes them), following each activity it starts. Writes target/start/screen.png and views.txt.
 *
 * mvn test -Dtest=StartApp [-Dcomponent=pkg/.Activity] [-Daction=A] [-Dextras=key:s=text,key2:i=2,key3:z=true]
 *
 * The Cloud-GW stand-in runs on loopback for the whole run: the class rule starts it outside the
 * sandbox, before the Application, so the gateway setting already points at it when the app starts
 * (it serves the privacy agreement's links of the start's language); the account, update, router, MiFi device, MiFi cloud and TV stand-ins run for the start, their settings set,
 * and the device key store stand-in is installed. The Application is made when the start first asks for
 * it (lazily), so that the permissions the manifest requests are granted, the package is signed and the network
 * is online (validated) before it starts, as a device grants them at install and a user who allows the app's prompts; then the manifest's content
 * providers are installed. Services the activities start run too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {

    /** The settings that point the app's other hosts at their stand-ins; restored after the start. */
    private static final List<String> HOSTS = List.of(AccountServer.HOST_PROPERTY, UpdateServer.HOST_PROPERTY,
            RouterDeviceServer.HOST_PROPERTY, RouterDeviceServer.ANNOUNCE_PROPERTY, MifiDeviceServer.URL_PROPERTY,
            MifiCloudServer.URL_PROPERTY, TvReceiver.PROPERTY);
    private static final Map<String, String> SAVED = new HashMap<>();
    private static final List<AutoCloseable> STOPS = new ArrayList<>();
    /** The account stand-in of this start. */
    static AccountServer account;
    /** The privacy agreement's version and links (their folder) that the gateway serves the start, after the built-in 1.0. */
    static final String AGREEMENT_VERSION = "1.1";
    static final String AGREEMENT_LINK = "https://legal.example/nebula/en/";
    /** A self-signed certificate (DER) made for this project, which the app's package is signed with. */
    static final String SIGNING_CERT = "MIICCjCCAXOgAwIBAgIUGpl8LK30o9AbWq2wQqy4i8DsNzkwDQYJKoZIhvcNAQELBQAwFjEUMBIGA1UEAwwLbmVidWxhLXRlc3QwIBcNMjYxMjE2MTIwNDMyWhgPMjEyNjExMjIxMjA0MzJaMBYxFDASBgNVBAMMC25lYnVsYS10ZXN0MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDHdy972hGi27pD2tmmxESLnNmCphrcqBj2yyDXGDNWCrn2Q0WMs7lhO4DiG/GYRiIR5LS0fqZj23KGRxGw/84WyKLLvDTKAB11l4+TKd7QYAjg6W2MXlqXd+CZlf6kTCgl4D3pnnDRs6rJAWe0En40tQAcF5NF4b9PFx/dvYz5YQIDAQABo1MwUTAdBgNVHQ4EFgQU6rz/rzLrOVVwg8WFakSXLAqwUd8wHwYDVR0jBBgwFoAU6rz/rzLrOVVwg8WFakSXLAqwUd8wDwYDVR0TAQH/BAUwAwEB/zANBgkqhkiG9w0BAQsFAAOBgQBUZ41ywWgBiAtJwWPn8wftXGcVQxW1vX/rSTw6v0zS15LEEcUwKaXwz9if5icw/Pj4sEz2rMnJgS0YoaT2De5FRtOfoB5M8uFb1D6XjMnm6Nv9DTW4d9PfJKrY3bN5hziBGmipXqVbrr1B9KUN8wpMzputl03/Mi5FMLd7Rcor2w==";

    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            System.out.println("StartApp: Cloud-GW stand-in at " + CloudGatewayServer.shared().baseUrl());
            JsonObject agreement = new JsonObject();
            agreement.addProperty("privacyPolicy", AGREEMENT_LINK + "policy.html");
            agreement.addProperty("userAgreementUrl", AGREEMENT_LINK + "terms.html");
            agreement.addProperty("agreementVersion", AGREEMENT_VERSION);
            CloudGatewayServer.shared().store().put("privacy_agreement", "en", agreement); // the start's language (en-US)
            DeviceKeyStores keys = new DeviceKeyStores();
            keys.before();
            STOPS.add(keys::after);
            HOSTS.forEach(host -> SAVED.put(host, System.getProperty(host)));
            account = AccountServer.start();
            STOPS.add(account::stop);
            STOPS.add(UpdateServer.start()::stop);
            STOPS.add(RouterDeviceServer.start()::stop);
            STOPS.add(MifiDeviceServer.start()::stop);
            STOPS.add(MifiCloudServer.start()::stop);
            STOPS.add(TvReceiver.start()::stop);
            HOSTS.forEach(host -> System.out.println("StartApp: " + host + " = " + System.getProperty(host)));
        }

        @Override
        protected void after() {
            for (AutoCloseable stop : STOPS) {
                try {
                    stop.close();
                } catch (Exception e) {
                    System.out.println("StartApp: " + e);
                }
            }
            STOPS.clear();
            SAVED.forEach((host, value) -> {
                if (value == null) System.clearProperty(host);
                else System.setProperty(host, value);
            });
        }
    };

    @Test
    public void start() throws Exception {
        grantPermissions();
        signPackage();
        online();
        installProviders();
        Activity activity = launch(intent());
        // The app's background start-up work hands its pages to the main thread (the first start's agreement
        // among them): a user looks a moment later.
        for (Instant end = Instant.now().plusSeconds(3); Instant.now().isBefore(end); Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        File dir = new File("target/start");
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        // The activity's window and the windows over it (its dialogs) by their type, each placed by its gravity and
        // dimming what is below as it asks.
        List<View> windows = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews());
        windows.sort(Comparator.comparingInt(window -> ((WindowManager.LayoutParams) window.getLayoutParams()).type));
        windows = windows.subList(Math.max(windows.indexOf(root), 0), windows.size());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if (window != root && (params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(params.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    params.x, params.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.restore();
        }
        File png = new File(dir, "screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File tree = new File(dir, "views.txt");
        try (PrintWriter out = new PrintWriter(tree)) {
            out.println(activity.getClass().getName());
            for (View window : windows) dump(window, "", out);
        }
        System.out.println("StartApp: " + activity.getClass().getName() + " is showing; wrote " + png.getAbsolutePath() + " and " + tree.getAbsolutePath());
    }

    /** Grants the permissions the app's manifest requests; called before the Application is made. */
    static void grantPermissions() throws Exception {
        Properties config = new Properties();
        try (InputStream in = StartApp.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        PackageParser.Package app = ShadowPackageParser.callParsePackage(Paths.get(config.getProperty("android_resource_apk")));
        ReflectionHelpers.callInstanceMethod(shadowOf(ShadowInstrumentation.getInstrumentation()), "grantPermissions",
                ReflectionHelpers.ClassParameter.from(String[].class, app.requestedPermissions.toArray(new String[0])));
    }

    /**
     * Gives the app's package its signing certificate, as an installed app always has one (Robolectric's package has
     * none; the account SDK's request headers carry its digest): once the package is installed, before the
     * Application's onCreate, or at once when the Application is made already.
     */
    public static void signPackage() {
        beforeOnCreate(StartApp::sign);
    }

    private static void sign(Application app, ApplicationStage stage) {
        if (stage != ApplicationStage.PRE_ON_CREATE) return;
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(Base64.decode(SIGNING_CERT, Base64.DEFAULT))};
    }

    /**
     * Marks the active network a validated Wi-Fi one, as a phone online has it (Robolectric's has no validated
     * capability, and the app asks Cloud-GW nothing without it): before the Application's onCreate, or at once.
     */
    public static void online() {
        beforeOnCreate(StartApp::validate);
    }

    private static void validate(Application app, ApplicationStage stage) {
        if (stage != ApplicationStage.PRE_ON_CREATE) return;
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /**
     * Runs step on the Application at once when it is made, else once it is installed, before its onCreate. The
     * registry holds its callbacks weakly: each step is a static method, whose reference lives as long as this class.
     */
    private static void beforeOnCreate(ApplicationLifecycleCallback step) {
        if (RuntimeEnvironment.application != null) {
            step.onApplicationLifecycleChanged(RuntimeEnvironment.application, ApplicationStage.PRE_ON_CREATE);
        } else {
            ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback(step);
        }
    }

    /**
     * Installs the manifest's content providers, the highest initOrder first, as Android does when the app's
     * process starts (Robolectric installs none): the libraries' init providers among them.
     */
    @SuppressWarnings("unchecked")
    public static void installProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
        Arrays.sort(providers, Comparator.comparingInt((ProviderInfo provider) -> provider.initOrder).reversed());
        for (ProviderInfo provider : providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    /** The intent from the command line, or the launcher's. */
    static Intent intent() {
        String component = System.getProperty("component", "");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = new Intent(System.getProperty("action", Intent.ACTION_MAIN));
        if (component.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            return main.setComponent(new ComponentName(pkg, found.get(0).activityInfo.name));
        }
        String[] parts = component.split("/", 2);
        String cls = parts.length == 2 ? (parts[1].startsWith(".") ? parts[0] + parts[1] : parts[1]) : component;
        intent.setComponent(new ComponentName(parts.length == 2 ? parts[0] : pkg, cls));
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.isEmpty()) continue;
            String[] kv = extra.split("=", 2);
            String[] key = kv[0].split(":", 2);
            String type = key.length == 2 ? key[1] : "s";
            if (type.equals("i")) intent.putExtra(key[0], Integer.parseInt(kv[1]));
            else if (type.equals("l")) intent.putExtra(key[0], Long.parseLong(kv[1]));
            else if (type.equals("z")) intent.putExtra(key[0], Boolean.parseBoolean(kv[1]));
            else intent.putExtra(key[0], kv[1]);
        }
        return intent;
    }

    /** Starts the intent's activity and each activity (and service) that it starts in turn; returns the one left showing. */
    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) throws ClassNotFoundException {
        Activity shown = null;
        while (intent != null && intent.getComponent() != null) {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            Activity activity = controller.get();
            for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (service.getComponent() != null) {
                    Robolectric.buildService((Class<? extends Service>) Class.forName(service.getComponent().getClassName()), service)
                            .create().startCommand(0, 1);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
            if (shown == null || !activity.isFinishing()) shown = activity;
        }
        return shown;
    }

    private static void dump(View view, String indent, PrintWriter out) {
        String id = "";
        try {
            id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException noName) {
            id = " #" + view.getId();
        }
        out.println(indent + view.getClass().getName() + id + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ", out);
        }
    }
}
