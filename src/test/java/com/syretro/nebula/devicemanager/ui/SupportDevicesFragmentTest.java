/*
 * Three Robolectric tests of the device catalogue page. The first writes a "wear" category with
 * one product to the gateway's store, then has the device manager fetch the supported-device list
 * off the main looper's thread. It opens the page by route in a host activity and polls until the
 * page picks a category. The second and third start from a loaded family's main activity: one
 * finds the watch in the product grid and taps it, and the other leaves an all-devices page and
 * then the catalogue by their Back controls. tearDown removes the store records the tests add and
 * resets the choreographer and Koin.
 */
package com.syretro.nebula.devicemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonParser;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.device.base.UiDeviceType;
import com.syretro.nebula.devicemanager.ui.bean.DeviceListUiModel;
import com.syretro.nebula.devicemanager.ui.bean.UiDeviceTypeBean;
import com.syretro.nebula.devicemanager.ui.utils.DeviceConnectCheckUtils;
import com.syretro.nebula.devicemanager.ui.view.fragment.SupportDevicesFragment;
import com.syretro.nebula.devicemanager.ui.view.fragment.search.SearchAllDevicesFragment;
import com.syretro.nebula.devicemanager.ui.view.fragment.search.SearchFragment;
import com.syretro.nebula.devicemanager.ui.view.fragment.search.SearchManualDevicesFragment;
import com.syretro.nebula.devices.tws.databinding.TwsFragmentLightingBinding;
import com.syretro.nebula.family.ui.fragment.FamilyMainFragment;
import com.syretro.nebula.librarybase.utils.FragmentUtil;
import com.syretro.nebula.librarybase.constant.PidConsts;
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt;
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi;
import com.syretro.nebula.start.Finger;
import com.transsion.widgetsliquid.view.OSLiquidToolBar;

import cloudgw.CloudGatewayServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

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
import org.robolectric.shadows.ShadowChoreographer;

/**
 * From its route: the catalogue page lists the categories of the supported-device list that
 * the device manager fetched from the cloud (appliance/index/list).
 */
@RunWith(RobolectricTestRunner.class)
public class SupportDevicesFragmentTest {
    private static final String WATCH_PID = "0x000000000001000001";

    /**
     * Only makes sure the shared gateway server exists before any test runs.
     */
    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    @After
    public void tearDown() throws Exception {
        // Removes the "wear" category and the families 933 and 934 that the tests write, since the
        // store is shared across the class.
        CloudGatewayServer.shared().store().remove("appliance_category", "wear");
        CloudGatewayServer.shared().store().remove("family", "933");
        CloudGatewayServer.shared().store().remove("family", "934");
        // Unpauses the choreographer shadow and stops Koin, both process-wide, so neither carries
        // over into the next test.
        ShadowChoreographer.setPaused(false);
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void catalogueListsTheCloudCategories() throws Exception {
        // navigationId 2 becomes the category's type, which is why "Wearables#2" and a chosen type
        // of 2 are expected below.
        CloudGatewayServer.shared().store().put("appliance_category", "wear", JsonParser.parseString(
                "{\"navigationId\":2,\"name\":\"Wearables\",\"sort\":1,\"applianceTypeList\":"
                        + "[{\"pid\":\"" + WATCH_PID + "\",\"name\":\"Tempo W\",\"url\":\"\"}]}").getAsJsonObject());
        // As at app start, the device manager has loaded the supported-device list (on its IO scope).
        IDeviceManagerSpi spi = ServiceLoaderExt.INSTANCE.loadFirstClass(IDeviceManagerSpi.class);
        // runBlocking runs on a separate thread, so the fetch does not block the main looper's
        // thread. get waits at most 60 seconds; it rethrows a failure or throws on timeout, and
        // either way the test fails.
        Executors.newSingleThreadExecutor().submit(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> spi.getSupportDevice(WATCH_PID, c))).get(60, TimeUnit.SECONDS);

        // For a fragment route, ARouter's navigation returns the fragment instance rather than
        // starting anything.
        SupportDevicesFragment page = (SupportDevicesFragment) ARouter.getInstance()
                .build("/devicemanager_ui/SupportDevicesFragment").navigation();
        ConnectFailFragmentTest.Host host = Robolectric.buildActivity(ConnectFailFragmentTest.Host.class).setup().get();
        // commitNow attaches the page before the polling below reads its view model.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) page).commitNow();
        // The page reads the types on the IO dispatcher.
        long deadline = System.currentTimeMillis() + 10_000;
        // Loops while the chosen type is still -1. Each pass idles the main looper so that posted
        // results land, then sleeps 10 ms for the IO work. After 10 seconds it gives up and leaves
        // the assertions below to fail.
        while (page.getMAddDeviceViewModel().getMChooseType().getValue() == -1 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        List<String> types = new ArrayList<>();
        for (UiDeviceTypeBean type : page.getMAddDeviceViewModel().getMDeviceTypeList().getValue()) {
            types.add(type.getName() + "#" + type.getType());
        }
        assertEquals(Collections.singletonList("Wearables#2"), types);
        assertEquals(Integer.valueOf(2), page.getMAddDeviceViewModel().getMChooseType().getValue());
        // Reads the list again straight from the device manager, this time on the test thread, to
        // check the category and display names.
        List<UiDeviceType> devices = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> spi.getSupportDeviceList(c));
        assertEquals("Wearables", devices.get(0).getTypeName());
        assertEquals("Tempo W", devices.get(0).getDeviceType().getDisplayName());
    }

    /** The product grid lists the catalogue's product; tapping it opens the model's manual search. */
    @Test
    @Config(instrumentedPackages = {"com.syretro.nebula.devicemanager.ui.utils",
            "com.syretro.nebula.family.manager", "com.syretro.nebula.devicemanager.ui.SupportDevicesFragmentTest"}) // its own sandbox: the load state and the family manager are process-wide
    public void aProductTappedInTheGridOpensItsManualSearch() throws Exception {
        // The app's first start, knowing the device types it can connect (the watch's among them) from its scan.
        MainActivity main = DeviceManagerPages.INSTANCE.familyLoaded(933);
        DeviceManagerPages.INSTANCE.idleUntil(() -> DeviceConnectCheckUtils.getMLoadState() == 4); // the families' devices have loaded
        DeviceManagerPages.INSTANCE.catalogue("wear", 2, "Wearables", PidConsts.INSTANCE.getOSW_16(), "Watch");
        // ARouter returns the page instance here too, and it goes into the main activity's
        // container.
        Fragment page = (Fragment) ARouter.getInstance().build("/devicemanager_ui/SupportDevicesFragment").navigation();
        FragmentUtil.INSTANCE.addFragmentPlain1(main, page, R.id.fl_container, null, null, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = page.requireView().findViewById(R.id.recycler_device_list);
        int[] watch = {-1};
        DeviceManagerPages.INSTANCE.idleUntil(() -> {
            // snapshot gives the items the paging adapter has loaded so far. The loop keeps the
            // index of the last DeviceItem whose pid is the watch's and skips every other item.
            // The index sits in a one-slot array because a Java lambda can capture only
            // effectively final locals.
            List<DeviceListUiModel> shown = ((PagingDataAdapter<DeviceListUiModel, ?>) grid.getAdapter()).snapshot();
            for (int i = 0; i < shown.size(); i++) {
                if (shown.get(i) instanceof DeviceListUiModel.DeviceItem
                        && PidConsts.INSTANCE.getOSW_16().equals(((DeviceListUiModel.DeviceItem) shown.get(i)).uiDeviceType.getDeviceType().getPid())) watch[0] = i;
            }
            return watch[0] >= 0;
        });

        // Scrolling lays the row out, since findViewHolderForAdapterPosition returns null for a
        // position with no bound view.
        grid.scrollToPosition(watch[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // the grid takes one tap a second (app clock)
        grid.findViewHolderForAdapterPosition(watch[0]).itemView.performClick();
        // The manual search replaces the catalogue in the same container, and the polling checks
        // for that.
        DeviceManagerPages.INSTANCE.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_container)
                instanceof SearchManualDevicesFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof SearchManualDevicesFragment);
    }

    /**
     * The all-devices page over the catalogue opened by the Home tab's add button (as the search part's More opens it)
     * gives a Back on its head: a finger on it leads back to the catalogue, whose head's Back (its bar's arrow) leads
     * to the Home page.
     */
    @Test
    @Config(instrumentedPackages = {"com.syretro.nebula.devicemanager.ui.utils", "com.syretro.nebula.family.manager",
            "com.syretro.nebula.devicemanager.ui.view.fragment.search", "com.syretro.nebula.devicemanager.ui.SupportDevicesFragmentTest"})
    public void theAllDevicesPageAndTheCatalogueLeaveByTheirHeadsBack() {
        // openCatalogue yields the main activity and the catalogue's search part. The catalogue is
        // that part's parent fragment, and the catalogue's own manager holds the container checked
        // at the end.
        kotlin.Pair<MainActivity, SearchFragment> opened = DeviceManagerPages.INSTANCE.openCatalogue(934);
        Fragment catalogue = opened.getSecond().requireParentFragment();
        FragmentManager pages = catalogue.getParentFragmentManager();
        SearchAllDevicesFragment all = new SearchAllDevicesFragment();
        FragmentUtil.INSTANCE.addParentFragment(opened.getSecond(), all, R.id.fl_container, null, 0, R.anim.fade_out);
        DeviceManagerPages.INSTANCE.idleUntil(() -> all.getView() != null);
        // The all-devices page's root is bound with TwsFragmentLightingBinding, whose livLighting
        // is the Toolbar that carries the Back.
        Finger.tapBack((Toolbar) ((TwsFragmentLightingBinding) DataBindingUtil.getBinding(all.requireView())).livLighting);
        // Waits until the all-devices page is removed before asserting it.
        DeviceManagerPages.INSTANCE.idleUntil(() -> !all.isAdded());
        assertFalse(all.isAdded());
        // The catalogue's Back is the left icon of its liquid bar.
        Finger.tap(((OSLiquidToolBar) catalogue.requireView().findViewById(R.id.liquid_bar)).getLeftIconView());
        // FamilyMainFragment back in the container means the Home page shows again.
        DeviceManagerPages.INSTANCE.idleUntil(() -> pages.findFragmentById(R.id.fl_container) instanceof FamilyMainFragment);
        assertTrue(pages.findFragmentById(R.id.fl_container) instanceof FamilyMainFragment);
    }
}
