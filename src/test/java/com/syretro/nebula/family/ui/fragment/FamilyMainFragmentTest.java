package com.syretro.nebula.family.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cloudgw.CloudGatewayServer;
import cloudgw.GatewayStore;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.family.bean.FamilyBean;
import com.syretro.nebula.family.manager.FamilyManager;
import com.syretro.nebula.family.repository.FamilyRepository;
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt;
import com.syretro.nebula.librarybase.interfaces.family.IFamilyUserSpi;
import com.syretro.nebula.start.StartApp;
import com.syretro.nebula.start.Waits;
import com.transsion.xuanniao.account.AccountPages;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Once the signed-in user's families are loaded (as the account module asks the family facade after its
 * login sync), the Home tab shows the current family and lists its devices, stored through the family database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syretro.nebula.family.ui.fragment") // its own sandbox: earlier pages' static state stays in a shared one
public class FamilyMainFragmentTest {

    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    public static GatewayStore store() throws Exception {
        return CloudGatewayServer.shared().store();
    }

    @After
    public void tearDown() throws Exception {
        clearFamilies();
        store().remove("appliance", "5001");
    }

    @Test
    public void homeTabListsTheCurrentFamilysDevices() throws Exception {
        store().put("family", "901", json("{familyId:901,familyName:'Home',createUserId:7,roomCount:1,deviceCount:1,"
                + "defaultFamily:true,modifyTime:1}"));
        store().put("room", "r901", json("{roomId:'r901',familyId:901,roomName:'Living room',sort:0}"));
        store().put("appliance", "5001", json("{applianceId:5001,applianceName:'Desk lamp',pid:'0x0000000000110002',"
                + "did:'d5001',deviceJoinTime:1,onlineStatus:true,curDevConnectNum:0,mac:'AA:BB',bleFirmwareVersion:'',"
                + "extensionObject:'{}',familyId:901,roomName:'Living room'}"));

        AccountPages.signedInUser(); // online, the app's user signed in
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        loadFamilies();

        TextView name = main.findViewById(R.id.tv_family_name);
        RecyclerView devices = main.findViewById(R.id.rv_devices);
        await(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 1);
        assertEquals("Home", name.getText().toString());
    }

    @Test
    public void aFamilyGoneFromTheCloudLeavesTheHomeTabAndTheStore() throws Exception {
        store().put("family", "901", json("{familyId:901,familyName:'Home',createUserId:7,defaultFamily:true,modifyTime:1}"));
        store().put("family", "904", json("{familyId:904,familyName:'Cabin',createUserId:7,defaultFamily:false,modifyTime:2}"));
        AccountPages.signedInUser(); // online, the app's user signed in
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        loadFamilies();
        await(() -> FamilyManager.INSTANCE.getMFamilyList().getValue().size() == 2);

        // Removed by another member's device: the next load drops it from the list and the family database.
        store().remove("family", "904");
        loadFamilies();
        await(() -> FamilyManager.INSTANCE.getMFamilyList().getValue().size() == 1);
        Future<List<FamilyBean>> stored = Executors.newSingleThreadExecutor().submit(
                () -> FamilyRepository.INSTANCE.getFamilyDao().queryAllById(7L));
        await(stored::isDone);
        assertEquals(1, stored.get().size());
        assertEquals(901L, stored.get().get(0).getFamilyId());
    }

    /** Ends the test's app (its Koin) and takes the families and rooms it left out of the gateway stand-in. */
    public static void clearFamilies() throws Exception {
        GlobalContext.INSTANCE.stopKoin();
        for (JsonObject family : store().all("family")) {
            store().remove("family", family.get("familyId").getAsString());
        }
        for (JsonObject room : store().all("room")) {
            store().remove("room", room.get("roomId").getAsString());
        }
    }

    /** The phone is online (the app's requests check for a validated network first). */
    public static void online() {
        StartApp.online();
    }

    /** The family facade's load, off the main thread as the account module runs it (Room refuses the main thread). */
    public static void loadFamilies() throws Exception {
        IFamilyUserSpi spi = ServiceLoaderExt.INSTANCE.loadFirstClass(IFamilyUserSpi.class);
        assertNotNull(spi);
        Future<?> load = Executors.newSingleThreadExecutor().submit(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> spi.getFamilyListFromRemote(continuation)));
        // The load also hands work to the main thread, which this thread keeps running meanwhile.
        await(load::isDone);
        load.get();
    }

    /** Runs the main looper until the condition holds (the app loads on its IO threads). */
    public static void await(BooleanSupplier condition) {
        try {
            if (!Waits.await(Duration.ofMillis(100), condition)) {
                throw new AssertionError("timed out");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Where the view shows in its window, or null when a part of it is out of the window or clipped away (or 0 px high). */
    public static Rect shownWhole(View view) {
        Rect shown = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight() && shown.height() > 0
                ? shown : null;
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
