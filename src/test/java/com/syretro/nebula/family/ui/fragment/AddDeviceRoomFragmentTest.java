package com.syretro.nebula.family.ui.fragment;

import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.await;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.loadFamilies;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.shownWhole;
import static com.syretro.nebula.start.Finger.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import cloudgw.CloudGatewayServer;
import cloudgw.GatewayStore;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.family.manager.FamilyManager;
import com.syretro.nebula.family.repository.FamilyDeviceRepository;
import com.syretro.nebula.family.ui.activity.AddDeviceActivity;
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt;
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi;
import com.syretro.nebula.librarybase.utils.DidUtil;
import com.transsion.iot.widget.head.IOTHeadView;
import com.transsion.xuanniao.account.AccountPages;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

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

/**
 * A device the device manager added is bound to the current family through the family facade
 * (IFamilyDeviceSpi, as DeviceManagerBusinessCore calls it), then the add-device page puts it in a room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syretro.nebula.family.ui.fragment")
public class AddDeviceRoomFragmentTest {
    private static final String PID = "0x000500000000110002";

    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    private static GatewayStore store() throws Exception {
        return CloudGatewayServer.shared().store();
    }

    @After
    public void tearDown() throws Exception {
        GlobalContext.INSTANCE.stopKoin();
        for (String table : new String[]{"family", "room", "appliance"}) {
            for (JsonObject row : store().all(table)) {
                store().remove(table, row.get(table.equals("room") ? "roomId" : table.equals("family") ? "familyId" : "applianceId").getAsString());
            }
        }
    }

    /**
     * Bind, then the page (its title, name and room rows, and Done) shows; a finger on its room row opens the
     * chooser, where Kitchen and the confirm are tapped, and Done moves the device there in the cloud.
     */
    @Test
    public void anAddedDeviceIsBoundAndSavedInTheChosenRoom() throws Exception {
        home();
        String mac = "AA:BB:CC:DD:EE:01";
        String did = DidUtil.INSTANCE.creatDid(PID, mac);
        assertTrue(upload(did));
        assertEquals("R13", appliance(did).get("roomName").getAsString());
        // The bind's family refresh stores the device on the phone.
        await(() -> stored(did));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDeviceActivity.class)
                .putExtra("bundle_key_device_pid", PID).putExtra("bundle_key_device_address", mac);
        AddDeviceActivity activity = Robolectric.buildActivity(AddDeviceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(page instanceof AddDeviceRoomFragment);

        IOTHeadView head = page.requireView().findViewById(R.id.head_view);
        assertEquals(page.getString(R.string.module_device_manger_add_device), head.getBinding().tvTitle.getText().toString());
        View done = page.requireView().findViewById(R.id.tbv_view);
        assertEquals(View.GONE, done.findViewById(R.id.btn_bottom).getVisibility());
        // The rows show whole in the window, above the button.
        assertTrue(shownWhole(page.requireView().findViewById(R.id.itemview_name)).bottom
                <= shownWhole(page.requireView().findViewById(R.id.itemview_room)).top);
        assertTrue(shownWhole(page.requireView().findViewById(R.id.itemview_room)).bottom <= shownWhole(done).top);

        tap(page.requireView().findViewById(R.id.itemview_room));
        Fragment rooms = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(rooms instanceof DeviceSelectRoomFragment);
        // The family's rooms, less the unallocated one, which is listed last.
        androidx.recyclerview.widget.RecyclerView list = rooms.requireView().findViewById(R.id.rv_room_list);
        await(() -> list.getAdapter().getItemCount() > 2 && list.findViewHolderForAdapterPosition(1) != null);
        // Each room's name reads on its row's background, the last row's too.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            assertTrue(FamilySettingFragmentTest.contrast(list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.tv_item_room_name)) >= 4.5);
        }
        tap(list.findViewHolderForAdapterPosition(1).itemView);
        tap(((IOTHeadView) rooms.requireView().findViewById(R.id.head_view)).getBinding().ivRightImg);

        tap(done.findViewById(R.id.btn_top));
        await(() -> "Kitchen".equals(appliance(did).get("roomName").getAsString()));
    }

    /** The facade's bound check, the device's name and room by did, and a second bind refused. */
    @Test
    @Config(instrumentedPackages = "com.syretro.nebula.family.iml") // a sandbox of its own: the family state of another bind stays in the shared one
    public void theFamilyFacadeAnswersForABoundDevice() throws Exception {
        home();
        String did = DidUtil.INSTANCE.creatDid(PID, "AA:BB:CC:DD:EE:02");
        IFamilyDeviceSpi spi = ServiceLoaderExt.INSTANCE.loadFirstClass(IFamilyDeviceSpi.class);
        assertNotNull(spi);
        assertEquals(false, call((answer, c) -> spi.checkDeviceIsBind(PID, did, answer, c)));

        assertTrue(upload(did));
        await(() -> stored(did));
        assertEquals(true, call((answer, c) -> spi.checkDeviceIsBind(PID, did, answer, c)));
        assertEquals(PID, call((answer, c) -> spi.getDeviceNameByDid(did, answer, c)));
        assertEquals("R13", appliance(did).get("roomName").getAsString());
        assertNotNull(call((answer, c) -> spi.getDeviceRoomByDid(did, c)));
        assertEquals(true, call((answer, c) -> spi.getFamilyDeviceByDid(did, c)));
        // Bound already: the cloud refuses it again, and the caller hears of the failure.
        assertEquals(false, upload(did));
        assertNull(call((answer, c) -> spi.getDeviceRoomByDid("no-such-did", c)));
    }

    /** A family with its unallocated room and a kitchen, loaded on the Home tab. */
    private static void home() throws Exception {
        store().put("family", "911", json("{familyId:911,familyName:'Home',createUserId:7,roomCount:2,deviceCount:0,"
                + "defaultFamily:true,modifyTime:1}"));
        store().put("room", "r9111", json("{roomId:'r9111',familyId:911,roomName:'R13',sort:0}"));
        store().put("room", "r9112", json("{roomId:'r9112',familyId:911,roomName:'Kitchen',sort:1}"));
        AccountPages.signedInUser(); // online, the app's user signed in
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        loadFamilies();
        await(() -> FamilyManager.INSTANCE.getCurrentFamily() != null);
    }

    /** The device manager's bind of a device it added (to the current family). */
    private static boolean upload(String did) throws Exception {
        IFamilyDeviceSpi spi = ServiceLoaderExt.INSTANCE.loadFirstClass(IFamilyDeviceSpi.class);
        return (Boolean) call((answer, c) -> spi.uploadDevice(PID, did, null, null, null, "{}", answer, c));
    }

    interface SuspendCall {
        Object run(Function1<Object, Unit> answer, Continuation<Object> continuation);
    }

    /** Runs the facade's suspend call off the main thread (Room refuses it): its callback's answer, else its value. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object call(SuspendCall body) throws Exception {
        Object none = new Object();
        AtomicReference<Object> answer = new AtomicReference<>(none);
        Future<Object> run = Executors.newSingleThreadExecutor().submit(() -> BuildersKt.runBlocking(
                EmptyCoroutineContext.INSTANCE, (scope, continuation) -> body.run(value -> {
                    answer.set(value);
                    return Unit.INSTANCE;
                }, (Continuation) continuation)));
        await(run::isDone);
        Object returned = run.get();
        return answer.get() != none ? answer.get() : returned;
    }

    private static boolean stored(String did) {
        try {
            return Executors.newSingleThreadExecutor().submit(
                    () -> FamilyDeviceRepository.INSTANCE.queryDeviceByDid(did) != null).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JsonObject appliance(String did) {
        List<JsonObject> rows;
        try {
            rows = store().all("appliance");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        for (JsonObject row : rows) {
            if (row.get("did").getAsString().equals(did)) {
                return row;
            }
        }
        throw new AssertionError("not bound: " + did);
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
