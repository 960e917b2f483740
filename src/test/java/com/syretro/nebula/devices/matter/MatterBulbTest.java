/*
 * Opens MatterActivity for a stored bulb under Robolectric and holds static helpers that
 * MatterBulbPageTest imports as well. open builds the card's intent, pageModel pulls view models
 * out of the navigation controller's per-entry stores by reflection, and composeRoot finds the
 * Compose root that textBounds, tapText and tapTopBarEnd search breadth-first through its
 * semantics tree for bounds to tap. The test sends intents into LightViewModel's channel, reads
 * the level back from ChipClusters, then taps the top bar's end and checks the started detail
 * intent. tearDown destroys the page and stops the global Koin context after each test.
 */
package com.syretro.nebula.devices.matter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import androidx.lifecycle.ViewModelStore;
import androidx.navigation.NavControllerViewModel;

import chip.devicecontroller.ChipClusters;
import com.syretro.nebula.R;
import com.syretro.nebula.device.ARouterDeviceInfo;
import com.syretro.nebula.family.ui.activity.DeviceDetailActivity;
import com.syretro.nebula.devices.matter.view.MatterActivity;
import com.syretro.nebula.devices.matter.viewModel.DeviceViewModel;
import com.syretro.nebula.devices.matter.viewModel.LightIntent;
import com.syretro.nebula.devices.matter.viewModel.LightViewModel;
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity;
import com.syretro.nebula.librarybase.interfaces.matter.MatterExtraEntity;
import com.syretro.nebula.librarybase.utils.DidUtil;
import com.syretro.nebula.librarybase.utils.JsonUtil;
import com.syretro.nebula.start.Finger;
import com.syretro.nebula.start.Waits;

import cloudgw.CloudGatewayServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.channels.Channel;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the component's intent: MatterActivity opened for a stored bulb (as its card on the Home tab opens
 * it, with the device's info) shows the device page, whose DeviceViewModel connects the bulb (commissioning it by
 * address on the LAN); the bulb page's LightViewModel reads it, and brightness and colour sent to it reach the bulb;
 * the device icon opens the bulb's detail page.
 * Its own sandbox: Compose's main-thread dispatcher is static per sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syretro.nebula.devices.matter.view.page")
public class MatterBulbTest {

    /**
     * Touches the shared gateway once before any test, so it exists before the first page opens.
     */
    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    /**
     * Kept in a field so tearDown can drive the page to destroyed even when an assertion fails
     * midway.
     */
    private ActivityController<MatterActivity> page;

    @After
    public void tearDown() {
        // Null when open threw before the field was set.
        if (page != null) {
            page.pause().stop().destroy();
        }
        GlobalContext.INSTANCE.stopKoin();
    }

    /**
     * runBlocking lets plain Java call the suspending Channel.send; the thread blocks until send
     * returns, which on a channel with no free buffer means until the receiving side takes the
     * intent.
     */
    static <T> void send(Channel<T> channel, T intent) throws Exception {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> channel.send(intent, cont));
    }

    /**
     * Every wait here and in MatterBulbPageTest passes through this, so they all share the 100 ms
     * given to Waits.await.
     */
    static void await(BooleanSupplier done) throws Exception {
        Waits.await(Duration.ofMillis(100), done);
    }

    /** MatterActivity as a device's card opens it: the device's info with its stored Matter entity. */
    static ActivityController<MatterActivity> open(MatterEntity device, String pid) {
        // Long.toHexString drops leading zeros, so device id 0x42 gives "42" before conversion.
        String mac = DidUtil.INSTANCE.convertToMacAddress(Long.toHexString(device.getDeviceId()).toUpperCase());
        // The entity travels as JSON inside a MatterExtraEntity whose first three fields are null.
        ARouterDeviceInfo info = new ARouterDeviceInfo(device.getDeviceName(), mac, null, pid,
                JsonUtil.INSTANCE.obj2JsonStr(new MatterExtraEntity(null, null, null, device)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatterActivity.class).putExtra("deviceInfo", info);
        // setup() runs create, start, resume and visible, so the page is composing when this
        // returns.
        return Robolectric.buildActivity(MatterActivity.class, intent).setup();
    }

    /** The view model of this type that the shown route's page made (kept in the route's back stack entry). */
    @SuppressWarnings("unchecked")
    static <T> T pageModel(MatterActivity activity, Class<T> type) {
        try {
            // viewModelStores is private: a map from back stack entry id to that entry's store.
            Field stores = NavControllerViewModel.class.getDeclaredField("viewModelStores");
            stores.setAccessible(true);
            // Returns the NavControllerViewModel held in the activity's own store, the one that
            // owns the per-entry stores.
            NavControllerViewModel navigation = NavControllerViewModel.getInstance(activity.getViewModelStore());
            // The first instance found, in the map's iteration order, is returned; a type held by
            // two entries yields whichever comes first.
            for (ViewModelStore store : ((Map<String, ViewModelStore>) stores.get(navigation)).values()) {
                for (String key : store.keys()) {
                    if (type.isInstance(store.get(key))) {
                        return type.cast(store.get(key));
                    }
                }
            }
            // Null until some route's page has made one, which is why callers poll for it.
            return null;
        } catch (ReflectiveOperationException e) {
            // Reflection failures fail the test rather than passing as a missing model.
            throw new AssertionError(e);
        }
    }

    /** A finger's tap on the page's top bar, dpFromEnd from its right edge, level with its back button. */
    static void tapTopBarEnd(MatterActivity activity, float dpFromEnd) {
        ViewRootForTest root = composeRoot(activity.getWindow().getDecorView());
        Rect back = null;
        // Breadth-first walk of the unmerged tree, so nodes nested inside clickable ones are
        // visited too.
        List<SemanticsNode> nodes = new ArrayList<>(List.of(root.getSemanticsOwner().getUnmergedRootSemanticsNode()));
        while (!nodes.isEmpty()) {
            SemanticsNode node = nodes.remove(0);
            nodes.addAll(node.getChildren());
            // The clickable node highest on screen is taken as the back button; on equal tops the
            // first found stays. Only its vertical centre is used.
            if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())
                    && (back == null || node.getBoundsInRoot().getTop() < back.getTop())) {
                back = node.getBoundsInRoot();
            }
        }
        View view = root.getView();
        // Example: dpFromEnd 38 at density 2 puts the tap 76 px left of the root view's right
        // edge.
        float x = view.getWidth() - dpFromEnd * view.getResources().getDisplayMetrics().density;
        Finger.tap(view, x, (back.getTop() + back.getBottom()) / 2);
    }

    /** The bounds of the text shown under the compose root, or null. */
    static Rect textBounds(ViewRootForTest root, String text) {
        // A null root gives null, so await loops can run before any compose root exists.
        if (root == null) {
            return null;
        }
        List<SemanticsNode> nodes = new ArrayList<>(List.of(root.getSemanticsOwner().getUnmergedRootSemanticsNode()));
        while (!nodes.isEmpty()) {
            SemanticsNode node = nodes.remove(0);
            nodes.addAll(node.getChildren());
            // A node's Text is a list of strings; any entry equal to the text in full matches.
            if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
                for (AnnotatedString shown : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                    if (shown.getText().equals(text)) {
                        // Bounds are in the compose root's coordinates, the space taps on
                        // root.getView() use.
                        return node.getBoundsInRoot();
                    }
                }
            }
        }
        return null;
    }

    /** A tap on the text shown under the compose root, once it shows. */
    static void tapText(ViewRootForTest root, String text) throws Exception {
        // Bounds are read again after the wait, as the lambda cannot hand them out.
        await(() -> textBounds(root, text) != null);
        Rect bounds = textBounds(root, text);
        // Taps the centre of the text's bounds.
        Finger.tap(root.getView(), (bounds.getLeft() + bounds.getRight()) / 2, (bounds.getTop() + bounds.getBottom()) / 2);
    }

    /** The page's list dialog: its row with this text chosen, then Confirm. */
    static void chooseInDialog(MatterActivity activity, String row) throws Exception {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // A dialog has its own window, so its compose root lies under the dialog's decor view, not
        // the activity's.
        ViewRootForTest dialog = composeRoot(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        tapText(dialog, row);
        // Confirm comes after the row, which only marks the choice.
        tapText(dialog, activity.getString(R.string.string_confirm));
    }

    static ViewRootForTest composeRoot(View view) {
        // Depth-first, children in index order; the first root found wins.
        if (view instanceof ViewRootForTest) {
            return (ViewRootForTest) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewRootForTest found = composeRoot(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void brightnessAndColourReachTheBulb() throws Exception {
        MatterEntity bulb = new MatterEntity(0x42L, "Bulb", 0xFFF1, 0x8000, 3840, 20202021L, "127.0.0.1", 5540);
        page = open(bulb, "0x03040006003110B002");
        MatterActivity activity = page.get();
        await(() -> pageModel(activity, LightViewModel.class) != null
                && pageModel(activity, LightViewModel.class).getMState().getBrightnessRate() != null);
        // Read only once the bulb page's model exists.
        assertEquals(1, pageModel(activity, DeviceViewModel.class).getMState().getConnectState());

        LightViewModel light = pageModel(activity, LightViewModel.class);
        send(light.getMChannel(), new LightIntent.MoveToBrightness(0.5f));
        send(light.getMChannel(), new LightIntent.MoveToColor(0.25f, 2f));
        // Waits on the colour's y reading 1f even though 2f was sent; that wait ending is what
        // shows the colour was applied.
        await(() -> light.getMState().getColorYRate() == 1f);

        AtomicInteger level = new AtomicInteger();
        // Reads endpoint 1 of device 0x42 back; the assertion just after relies on the callback
        // having run by the time this call returns, since level starts at 0.
        new ChipClusters.LevelControlCluster(0x42L, 1).readCurrentLevelAttribute(new ChipClusters.IntegerAttributeCallback() {
            public void onSuccess(int value) {
                level.set(value);
            }

            public void onError(Exception error) {
            }
        });
        // Brightness 0.5 is expected to read back as level 127.
        assertEquals(127, level.get());
        assertEquals(0.5f, light.getMState().getBrightnessRate(), 0f);
        assertEquals(0.25f, light.getMState().getColorXRate(), 0f);

        // The device icon at the end of the page's top bar opens the family's detail page of the bulb.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Clears earlier starts above so only this tap's activity is read here.
        tapTopBarEnd(activity, 38);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("0x03040006003110B002", detail.getStringExtra("bundle_key_device_pid"));
        // "42" is the hex of device id 0x42 with no prefix, as open also formats it.
        assertEquals("42", detail.getStringExtra("bundle_key_device_address"));
    }
}
