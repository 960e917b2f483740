package com.syretro.nebula.devices.matter;

import static com.syretro.nebula.devices.matter.MatterBulbTest.composeRoot;
import static com.syretro.nebula.devices.matter.MatterBulbTest.open;
import static com.syretro.nebula.devices.matter.MatterBulbTest.pageModel;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.await;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.clearFamilies;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.loadFamilies;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.recyclerview.widget.RecyclerView;

import chip.devicecontroller.ChipClusters;
import cloudgw.GatewayStore;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.device.base.PairedDevice;
import com.syretro.nebula.devices.matter.view.MatterActivity;
import com.syretro.nebula.devices.matter.viewModel.PlugViewModel;
import com.syretro.nebula.family.ui.activity.DeviceDetailActivity;
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity;
import com.syretro.nebula.librarybase.interfaces.matter.MatterExtraEntity;
import com.syretro.nebula.librarybase.utils.DidUtil;
import com.syretro.nebula.librarybase.utils.JsonUtil;
import com.syretro.nebula.start.Finger;
import com.syretro.nebula.start.Waits;
import com.transsion.iotcard.event.IotCardEvent;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.xuanniao.account.AccountPages;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the app's start: the Home tab lists the current family's plug; once its page has connected it, and after ten
 * visits to that page from its card and back, a finger on the switch of its card turns it on and again off (the quick
 * switch) and a finger on the card opens its page, and the unbind on its detail page has the cloud
 * forget it and the device manager unpair it from the controller (it answers no more), then the app returns to its
 * main page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syretro.nebula.devices.matter.iml") // its own sandbox: the family pages keep static state
public class MatterHomeCardTest {
    private static final String PID = "0x04100006003110C002";

    private ActivityController<MatterActivity> page;

    @After
    public void tearDown() throws Exception {
        if (page != null) {
            page.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // Compose's main dispatcher is not left waiting
        clearFamilies();
        store().remove("appliance", "5061");
    }

    @Test
    public void homeCardSwitchesThePlugAndItsDetailPageUnpairsIt() throws Exception {
        MatterEntity plug = new MatterEntity(0x46L, "Plug", 0xFFF1, 0x8001, 3841, 20202021L, "127.0.0.1", 5540);
        String address = DidUtil.INSTANCE.convertToMacAddress("46");
        GatewayStore gateway = store();
        gateway.put("family", "961", json("{familyId:961,familyName:'Home',createUserId:7,roomCount:1,deviceCount:1,"
                + "defaultFamily:true,modifyTime:1}"));
        gateway.put("room", "r9611", json("{roomId:'r9611',familyId:961,roomName:'Living',sort:0}"));
        JsonObject appliance = json("{applianceId:5061,applianceName:'Plug',pid:'" + PID + "',did:'"
                + DidUtil.INSTANCE.creatDid(PID, address) + "',deviceJoinTime:1,onlineStatus:true,curDevConnectNum:0,"
                + "mac:'',bleFirmwareVersion:'',familyId:961,roomName:'Living'}");
        appliance.addProperty("extensionObject", JsonUtil.INSTANCE.obj2JsonStr(new MatterExtraEntity(null, null, null, plug)));
        gateway.put("appliance", "5061", appliance);
        AccountPages.signedInUser(); // online, the app's user signed in
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        shadowOf(Looper.getMainLooper()).idle();
        loadFamilies();
        RecyclerView devices = main.findViewById(R.id.rv_devices);
        await(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 1);

        // The plug's page connects it (commissioned by address on the LAN), as its card opens it. The device manager
        // takes that state 300 ms (of real time) later, on its IO threads: its connect analytics then pass the
        // click guard (ClickUtil.isFastClick(2000)) that the detail page's unbind button shares, and the IoT card's
        // update follows. The test goes on once that is done, so the unbind tap below comes past that guard's window.
        CardUpdates updates = new CardUpdates();
        EventBus.getDefault().register(updates);
        page = open(plug, PID);
        await(() -> pageModel(page.get(), PlugViewModel.class) != null
                && pageModel(page.get(), PlugViewModel.class).getMOnOffCluster() != null);
        assertTrue(Waits.await(Duration.ofMillis(100), updates.plug::get));
        EventBus.getDefault().unregister(updates);
        page.pause().stop().destroy();
        page = null;

        // Ten visits to the plug's page from its card and back, with a finger: the Home tab shows its cards again on each
        // return, several times over.
        for (int visit = 0; visit < 10; visit++) {
            tapCard(devices);
            home.pause();
            page = Robolectric.buildActivity(MatterActivity.class, opened()).setup();
            home.stop();
            tapBack(page.get());
            assertTrue(page.get().isFinishing());
            page.pause();
            assertIoTakesWork();
            home.restart().resume();
            page.stop().destroy();
            page = null;
        }

        // The card of the connected plug shows its switch; a finger on it turns the plug on, and again off.
        View onOff = shownCard(devices).findViewById(R.id.device_state_switch);
        AtomicBoolean refreshed = new AtomicBoolean();
        devices.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() {
                refreshed.set(true);
            }
        });
        EventBus.getDefault().register(updates);
        Finger.tap(onOff);
        // The switch's work ends with the cards' refresh, which the next tap must not meet between down and up.
        await(() -> Boolean.TRUE.equals(deviceOnOff(0x46L)) && refreshed.get());
        Finger.tap(shownCard(devices).findViewById(R.id.device_state_switch));
        await(() -> Boolean.FALSE.equals(deviceOnOff(0x46L)));
        // And a finger on the card opens the plug's page.
        tapCard(devices);
        opened();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class)
                .putExtra("bundle_key_device_pid", PID).putExtra("bundle_key_device_address", address);
        DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
        View unbind = detail.findViewById(R.id.tbv_view);
        await(unbind::hasOnClickListeners);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The click guard reads the wall clock: the tap comes once the plug's card, which the device manager updates after
        // each connect state's analytics (the switch's taps reconnect the plug), has been still for 2.1 s of real time.
        assertTrue(Waits.await(() -> Duration.between(updates.last, Instant.now()).toMillis() > 2100));
        EventBus.getDefault().unregister(updates);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        unbind.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The unbind prompt (the page's loading dialog may open after it, posted from its IO work).
        ShadowDialog.getShownDialogs().stream().filter(PromptDialog.class::isInstance).map(PromptDialog.class::cast)
                .reduce((first, last) -> last).get().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> deviceOnOff(0x46L) == null); // it answers no more
        assertEquals(null, gateway.get("appliance", "5061"));
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The app's IO threads still take work once the main looper's work has run: were they all parked, the Home tab's
     * next sign-in read on the main thread (as it resumes, or a card's tap) would block it for good.
     */
    private static void assertIoTakesWork() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        CountDownLatch ran = new CountDownLatch(1);
        Dispatchers.getIO().dispatch(EmptyCoroutineContext.INSTANCE, ran::countDown);
        assertTrue("the IO threads take no work", ran.await(30, TimeUnit.SECONDS));
    }

    /** A finger on the plug's card (its name). */
    private static void tapCard(RecyclerView devices) throws Exception {
        assertIoTakesWork();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Finger.tap(shownCard(devices).findViewById(R.id.tv_device_name));
    }

    /**
     * The plug's card with its switch, once the Home tab's refreshes have settled: the same row a second of the looper's
     * clock later (a refresh that changes the card binds it in a new row), not animating.
     */
    private static View shownCard(RecyclerView devices) throws InterruptedException {
        AtomicReference<View> card = new AtomicReference<>();
        assertTrue(Waits.await(Duration.ofMillis(1100), () -> {
            RecyclerView.ViewHolder row = devices.findViewHolderForAdapterPosition(0);
            View now = row == null ? null : row.itemView;
            return now != null && now == card.getAndSet(now) && now.isShown() && !devices.isAnimating()
                    && now.findViewById(R.id.device_state_switch).getVisibility() == View.VISIBLE;
        }));
        return card.get();
    }

    /** The plug's page that the tap on its card started. */
    private static Intent opened() {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MatterActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** A finger on the page's back arrow, once it shows. */
    private static void tapBack(MatterActivity activity) {
        await(() -> backArrow(activity) != null);
        Rect back = backArrow(activity);
        Finger.tap(composeRoot(activity.getWindow().getDecorView()).getView(), (back.getLeft() + back.getRight()) / 2,
                (back.getTop() + back.getBottom()) / 2);
    }

    /** The page's back arrow: its clickable nearest the top left corner, or null. */
    private static Rect backArrow(MatterActivity activity) {
        ViewRootForTest root = composeRoot(activity.getWindow().getDecorView());
        Rect back = null;
        List<SemanticsNode> nodes = new ArrayList<>();
        if (root != null) {
            nodes.add(root.getSemanticsOwner().getUnmergedRootSemanticsNode());
        }
        while (!nodes.isEmpty()) {
            SemanticsNode node = nodes.remove(0);
            nodes.addAll(node.getChildren());
            Rect at = node.getBoundsInRoot();
            if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())
                    && (back == null || at.getLeft() + at.getTop() < back.getLeft() + back.getTop())) {
                back = at;
            }
        }
        return back;
    }

    /** Notes the IoT card's update for the plug, which the device manager posts once it has taken a connect state. */
    public static final class CardUpdates {
        final AtomicBoolean plug = new AtomicBoolean();
        volatile Instant last = Instant.EPOCH;

        @Subscribe
        public void onCard(IotCardEvent event) {
            if (event.action == 0 && event.device instanceof PairedDevice
                    && PID.equals(((PairedDevice) event.device).getPid())) {
                plug.set(true);
                last = Instant.now();
            }
        }
    }

    /** The device's OnOff as the Matter stand-in holds it, or null when it does not answer. */
    private static Boolean deviceOnOff(long node) {
        AtomicReference<Boolean> value = new AtomicReference<>();
        new ChipClusters.OnOffCluster(node, 1).readOnOffAttribute(new ChipClusters.BooleanAttributeCallback() {
            public void onSuccess(boolean on) {
                value.set(on);
            }

            public void onError(Exception error) {
            }
        });
        return value.get();
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
