package com.transsion.tslrouter.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.syretro.nebula.R;
import com.syretro.nebula.device.ARouterDeviceInfo;
import com.syretro.nebula.start.Finger;
import com.syretro.nebula.start.Waits;
import com.transsion.iot.communication.tcp.TCPClient;
import com.transsion.tslrouter.databinding.FragmentHomeBinding;
import com.transsion.tslrouter.helper.RequestHelper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cloudgw.CloudGatewayServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import routerdevice.RouterDeviceServer;

/**
 * The router's route opens its home page, whose dashboard binds through
 * the router module's mapper and shows the online client count the router's cloud state reports.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    static final String MAC = "AA:BB:CC:00:10:01";

    private RouterDeviceServer router;
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        router = startRouter();
    }

    @After
    public void tearDown() throws Exception {
        tearDown(controller, router);
    }

    /** Closes the router's page and the local link (the next page learns its router again), stops the router stand-in and drops its cloud row. */
    static void tearDown(ActivityController<HomeActivity> controller, RouterDeviceServer router) throws Exception {
        if (controller != null) controller.pause().stop().destroy();
        TCPClient.disconnect();
        RequestHelper.connectedState.setValue(false);
        RequestHelper.targetDeviceId = "";
        if (router != null) router.stop();
        CloudGatewayServer.shared().store().remove("router", MAC);
        GlobalContext.INSTANCE.stopKoin();
    }

    /** Runs the main looper, its clock going on 100 ms a round, until done holds or 30 s pass (the requests run on the app's own threads). */
    static void await(BooleanSupplier done) throws Exception {
        Waits.await(Duration.ofMillis(100), done);
    }

    /** The router announces itself on the LAN until the page takes it for its router (a datagram may be missed). */
    private void announceUntilLinked() throws Exception {
        long end = System.nanoTime() + Duration.ofSeconds(30).toNanos();
        while (!MAC.equals(RequestHelper.targetDeviceId) && System.nanoTime() < end) {
            router.announce(com.transsion.iot.communication.udp.UDPClient.mPort);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(200);
        }
        assertEquals(MAC, RequestHelper.targetDeviceId);
    }

    /** Opens the dashboard of an online router (cloudRow, online) once the page has taken the stand-in for its router. */
    private FragmentHomeBinding openLinkedDashboard(JsonObject cloudRow) throws Exception {
        cloudRow.addProperty("online", true);
        controller = open(cloudRow);
        announceUntilLinked();
        return DataBindingUtil.getBinding(page(controller.get()).requireView());
    }

    /**
     * Opens /router/home for an online router on the local link (the stand-in) whose cloud row is
     * given.
     */
    static ActivityController<HomeActivity> open(JsonObject cloudRow) throws Exception {
        return open(cloudRow, "pid-router");
    }

    /** Opens /router/home for the router of the given product id. */
    static ActivityController<HomeActivity> open(JsonObject cloudRow, String pid) throws Exception {
        CloudGatewayServer.shared().store().put("router", MAC, cloudRow);
        TCPClient.connect();
        await(() -> TCPClient.mConnectState == 2);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        ARouter.getInstance().build("/router/home")
                .withParcelable("deviceInfo", new ARouterDeviceInfo("AX1800", MAC, null, pid, true, MAC, null))
                .navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The dashboard reads the router's speed as it resumes, and RequestHelper hands each answer to
        // the callback of the latest request: a page opened before that answer would take it as its own
        // (e.g. the clients page, as a failure). So the test goes on once the dashboard's read is answered.
        await(() -> answered(RequestHelper.getPropertyJob) && answered(RequestHelper.auxJob));
        return controller;
    }

    private static boolean answered(kotlinx.coroutines.Job job) {
        return job == null || job.isCompleted();
    }

    static Fragment page(HomeActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The router stand-in on the local link, announcing itself as MAC. */
    static RouterDeviceServer startRouter() throws Exception {
        RouterDeviceServer router = RouterDeviceServer.start();
        JsonObject info = new JsonObject();
        info.addProperty("psn", MAC);
        router.state.add("getDeviceBasicInfo", info);
        return router;
    }

    @Test
    public void dashboardShowsClientCountAndLiveSpeed() throws Exception {
        JsonObject speed = new JsonObject();
        speed.addProperty("upSpeed", "12 Mbps");
        speed.addProperty("downSpeed", "85 Mbps");
        router.state.add("getCurDeviceNetworkSpeedInfo", speed);
        JsonObject row = new JsonObject();
        row.addProperty("clients", 3);
        // The router's announcement tells the page it is on this router's LAN.
        FragmentHomeBinding binding = openLinkedDashboard(row);

        Fragment home = page(controller.get());
        assertEquals(HomeFragment.class, home.getClass());
        await(() -> "3 devices connected".contentEquals(binding.settingItemFirst.descView.getText()));
        assertEquals("3 devices connected", binding.settingItemFirst.descView.getText().toString());
        assertEquals(home.getString(R.string.router_connect_management_title), binding.settingItemFirst.titleView.getText().toString());
        // Speed is polled every 5 s over the local link: download in the header, upload below.
        await(() -> "85 Mbps".contentEquals(binding.headerText.getText()));
        assertEquals("85 Mbps", binding.headerText.getText().toString());
        assertEquals("12 Mbps", binding.footerText.getText().toString());
    }

    /** The restart and factory-reset rows, confirmed in their prompts, are sent to the router. */
    @Test
    public void restartAndFactoryResetReachTheRouter() throws Exception {
        FragmentHomeBinding home = openLinkedDashboard(new JsonObject());
        tapRow(home.sectionSecond, R.string.router_restart_device);
        confirmPrompt();
        await(() -> wrote("rebootDevice") != null);
        assertNotNull(wrote("rebootDevice"));
        tapRow(home.sectionThird, R.string.router_restore_settings);
        confirmPrompt();
        await(() -> wrote("resetFactory") != null);
        assertNotNull(wrote("resetFactory"));
    }

    /** When the router's cloud state turns offline, the dashboard shows the offline reminder. */
    @Test
    public void dashboardShowsTheOfflineReminder() throws Exception {
        FragmentHomeBinding home = openLinkedDashboard(new JsonObject());
        assertEquals(android.view.View.GONE, home.statusText.getVisibility());
        JsonObject offline = new JsonObject();
        offline.addProperty("online", false);
        CloudGatewayServer.shared().store().put("router", MAC, offline);
        await(() -> home.statusText.getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.VISIBLE, home.statusText.getVisibility());
        assertEquals(home.getRoot().getContext().getString(R.string.router_device_offline), home.statusText.getText().toString());
    }

    /**
     * A page opened for the router's unbind target (MAIN_PAGE with secondName "unbind") opens the
     * device detail once; back from the detail, the page resumes on its dashboard and opens the detail no more.
     */
    @Test
    public void unbindTargetOpensTheDeviceDetailOnce() throws Exception {
        String detail = "com.syretro.nebula.family.ui.activity.DeviceDetailActivity";
        JsonObject row = new JsonObject();
        row.addProperty("online", true);
        CloudGatewayServer.shared().store().put("router", MAC, row);
        TCPClient.connect();
        await(() -> TCPClient.mConnectState == 2);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        ARouter.getInstance().build("/router/home")
                .withParcelable("deviceInfo", new ARouterDeviceInfo("AX1800", MAC, null, "pid-router", true, MAC, null))
                .navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        started.setAction("com.transsion.tslrouter.MAIN_PAGE");
        started.putExtra("secondName", "unbind");
        controller = Robolectric.buildActivity(HomeActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        boolean opened = false;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened |= next.getComponent() != null && detail.equals(next.getComponent().getClassName());
        }
        assertTrue(opened);

        controller.pause().stop();
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            org.junit.Assert.assertFalse(next.getComponent() != null && detail.equals(next.getComponent().getClassName()));
        }
    }

    /** Taps the positive button of the prompt shown last. */
    private static void confirmPrompt() {
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(((com.transsion.widgetslib.dialog.PromptDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    /** A finger's tap on the dashboard's row showing this label, scrolled into the window as a user scrolls to it. */
    private static void tapRow(android.view.View row, int label) {
        assertEquals(row.getContext().getString(label),
                ((android.widget.TextView) ((android.view.ViewGroup) row).getChildAt(0)).getText().toString());
        Finger.tap(row);
    }

    /** The last command of this service the router received, or null. */
    private JsonObject wrote(String serviceId) {
        synchronized (router) {
            JsonObject found = null;
            for (JsonObject write : router.writes) {
                if (serviceId.equals(write.get("serviceId").getAsString())) found = write;
            }
            return found;
        }
    }

    /**
     * The clients page sorts the router's clients into its online, offline and blocked tabs; a blocked
     * client is unblocked (it moves to the offline tab) and an online one blocked, each on the router.
     */
    @Test
    public void clientsPageBlocksAndUnblocksClients() throws Exception {
        JsonObject clients = new JsonObject();
        String[][] devices = {{"Phone", "a1b2c3d4e5f6", "1"}, {"Old tablet", "a1b2c3d4e5f7", "0"}, {"Console", "a1b2c3d4e5f8", "2"}};
        for (int i = 0; i < devices.length; i++) {
            clients.addProperty("a_dev" + i + "_deviceName", devices[i][0]);
            clients.addProperty("a_dev" + i + "_deviceMac", devices[i][1]);
            clients.addProperty("a_dev" + i + "_deviceState", Integer.parseInt(devices[i][2]));
        }
        JsonObject row = new JsonObject();
        row.add("clientInf", clients);
        openLinkedDashboard(row).settingItemFirst.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.transsion.tslrouter.home.devicelist.ConnectingDevicesFragment page =
                (com.transsion.tslrouter.home.devicelist.ConnectingDevicesFragment) page(controller.get());
        com.transsion.tslrouter.databinding.FragmentDeviceListBinding list = DataBindingUtil.getBinding(page.requireView());
        await(() -> shows(page, list, "Phone"));
        assertEquals("Phone", name(list, 0));
        list.tabLayout.selectTab(list.tabLayout.getTabAt(1));
        await(() -> shows(page, list, "Old tablet"));
        assertEquals("Old tablet", name(list, 0));
        list.tabLayout.selectTab(list.tabLayout.getTabAt(2));
        await(() -> shows(page, list, "Console"));
        assertEquals("Console", name(list, 0));

        list.deviceList.getChildAt(0).performClick();
        confirmPrompt();
        await(() -> page.adapter.getItemCount() == 0);
        assertEquals("a1b2c3d4e5f8", wrote("enableDevice").getAsJsonObject("params").get("deviceMac").getAsString());
        // The empty tab says so below the head, whose tabs a finger still reaches.
        assertFailViewBelow(page, list.tabLayout, R.string.router_connect_empty_message);
        Finger.tap(list.tabLayout.getTabAt(1).view);
        await(() -> page.adapter.getItemCount() == 2);
        assertEquals(2, page.adapter.getItemCount());

        list.tabLayout.selectTab(list.tabLayout.getTabAt(0));
        await(() -> shows(page, list, "Phone"));
        list.deviceList.getChildAt(0).performClick();
        confirmPrompt();
        await(() -> page.adapter.getItemCount() == 0);
        assertEquals("a1b2c3d4e5f6", wrote("disableDevice").getAsJsonObject("params").get("deviceMac").getAsString());
        list.tabLayout.selectTab(list.tabLayout.getTabAt(2));
        await(() -> shows(page, list, "Phone"));
        assertEquals("Phone", name(list, 0));
    }

    /**
     * The clients read again (as the page's Retry reads them) while the blocked tab is up: the tab still
     * lists its blocked client, and each client stays listed once (the unblocked one joins the offline tab's one).
     */
    @Test
    public void clientsReadAgainKeepTheBlockedTabAndListEachClientOnce() throws Exception {
        JsonObject clients = new JsonObject();
        String[][] devices = {{"Phone", "a1b2c3d4e5f6", "1"}, {"Old tablet", "a1b2c3d4e5f7", "0"}, {"Console", "a1b2c3d4e5f8", "2"}};
        for (int i = 0; i < devices.length; i++) {
            clients.addProperty("a_dev" + i + "_deviceName", devices[i][0]);
            clients.addProperty("a_dev" + i + "_deviceMac", devices[i][1]);
            clients.addProperty("a_dev" + i + "_deviceState", Integer.parseInt(devices[i][2]));
        }
        JsonObject row = new JsonObject();
        row.add("clientInf", clients);
        openLinkedDashboard(row).settingItemFirst.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.transsion.tslrouter.home.devicelist.ConnectingDevicesFragment page =
                (com.transsion.tslrouter.home.devicelist.ConnectingDevicesFragment) page(controller.get());
        com.transsion.tslrouter.databinding.FragmentDeviceListBinding list = DataBindingUtil.getBinding(page.requireView());
        await(() -> shows(page, list, "Phone"));
        list.tabLayout.selectTab(list.tabLayout.getTabAt(2));
        await(() -> shows(page, list, "Console"));

        kotlinx.coroutines.Job before = RequestHelper.multiPropertyAuxJob;
        page.viewModel.requestConnectManagementData();
        await(() -> RequestHelper.multiPropertyAuxJob != before && answered(RequestHelper.multiPropertyAuxJob));
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<?> blocked = (java.util.List<?>) page.viewModel.getConnectedDevices().getValue();
        assertEquals(1, blocked.size());
        assertEquals("Console", ((com.transsion.tslrouter.bean.DeviceItem) blocked.get(0)).data.name);

        await(() -> shows(page, list, "Console"));
        list.deviceList.getChildAt(0).performClick();
        confirmPrompt();
        await(() -> page.adapter.getItemCount() == 0);
        Finger.tap(list.tabLayout.getTabAt(1).view);
        await(() -> page.adapter.getItemCount() == 2);
        assertEquals(2, page.adapter.getItemCount());
    }

    /** The page's fail view shows this message, all of it below the head's last view (over none of the head). */
    private static void assertFailViewBelow(com.transsion.tslrouter.base.BaseFragment<?, ?> page, android.view.View head, int message) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.loadingFailView.isShown());
        assertEquals(page.getString(message), page.loadingFailView.messageView.getText().toString());
        int[] fail = new int[2];
        int[] above = new int[2];
        page.loadingFailView.getLocationInWindow(fail);
        head.getLocationInWindow(above);
        assertTrue("fail view at " + fail[1] + " over the head ending at " + (above[1] + head.getHeight()),
                fail[1] >= above[1] + head.getHeight());
    }

    /** Whether the page lists just this one client (the row views follow the list once it is laid out). */
    private static boolean shows(com.transsion.tslrouter.home.devicelist.ConnectingDevicesFragment page,
            com.transsion.tslrouter.databinding.FragmentDeviceListBinding list, String client) {
        return page.adapter.getItemCount() == 1 && list.deviceList.getChildCount() == 1 && client.equals(name(list, 0));
    }

    /** The client name the list's row at index shows, or null while it shows fewer rows. */
    private static String name(com.transsion.tslrouter.databinding.FragmentDeviceListBinding list, int index) {
        if (list.deviceList.getChildCount() <= index) return null;
        com.transsion.tslrouter.databinding.RouterDevicesItemLayoutBinding item =
                DataBindingUtil.getBinding(list.deviceList.getChildAt(index));
        return item.subtitleView.getText().toString();
    }

    /** The client count opens the clients page, which lists the router's online clients. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the client's icon as drawn
    public void clientsPageListsOnlineClients() throws Exception {
        JsonObject clients = new JsonObject();
        clients.addProperty("a_dev1_deviceName", "Phone");
        clients.addProperty("a_dev1_deviceMac", "a1b2c3d4e5f6");
        clients.addProperty("a_dev1_deviceState", 1);
        clients.addProperty("a_dev1_IPv4", "10.0.0.7");
        clients.addProperty("a_dev2_deviceName", "Old tablet");
        clients.addProperty("a_dev2_deviceMac", "a1b2c3d4e5f7");
        clients.addProperty("a_dev2_deviceState", 0);
        JsonObject row = new JsonObject();
        row.addProperty("online", true);
        row.addProperty("clients", 1);
        row.add("clientInf", clients);
        controller = open(row);

        FragmentHomeBinding home = DataBindingUtil.getBinding(page(controller.get()).requireView());
        home.settingItemFirst.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.transsion.tslrouter.home.devicelist.ConnectingDevicesFragment page =
                (com.transsion.tslrouter.home.devicelist.ConnectingDevicesFragment) page(controller.get());
        com.transsion.tslrouter.databinding.FragmentDeviceListBinding list = DataBindingUtil.getBinding(page.requireView());
        // While it loads, "Loading…" floats over the page rather than filling the window.
        await(() -> page.loadingDialog != null);
        assertTrue(page.loadingDialog.getWindow().isFloating());
        // The page asks for the client list 3 s after it opens; the online tab shows the one online client.
        await(() -> list.deviceList.getChildCount() > 0);
        assertEquals(1, list.deviceList.getChildCount());
        com.transsion.tslrouter.databinding.RouterDevicesItemLayoutBinding item =
                DataBindingUtil.getBinding(list.deviceList.getChildAt(0));
        assertEquals("Phone", item.subtitleView.getText().toString());
        // A client of unknown kind has its own icon, which shows on the page (3:1).
        android.graphics.Bitmap drawn = com.syretro.nebula.start.Words.drawn(item.iconView.getRootView());
        int[] at = new int[2];
        item.iconView.getLocationInWindow(at);
        int y = at[1] + item.iconView.getHeight() / 2;
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(drawn.getPixel(at[0] + item.iconView.getWidth() / 2, y),
                drawn.getPixel(at[0] + item.iconView.getWidth() + 4, y)) >= 3);
    }

    /**
     * The dashboard opens the mesh page, which lists the router's nodes; adding a node goes
     * through the guide and the search (on the local link) to the candidate, which the router is told to join;
     * the page reports success once the node stands in the router's mesh list.
     */
    /** The router's mesh, the main router alone, as the router gives it. */
    private JsonObject meshOfTheMainRouter() {
        JsonObject main = new JsonObject();
        main.addProperty("mac", "AABBCC001001");
        main.addProperty("ssid", "Home");
        main.addProperty("role", 1);
        JsonObject mesh = new JsonObject();
        mesh.add("list", new com.google.gson.JsonArray());
        mesh.getAsJsonArray("list").add(main);
        mesh.addProperty("mode", 1);
        router.state.add("getWIFIMeshInfo", mesh);
        return mesh;
    }

    /** The router's search for mesh nodes finds Node-2. */
    private void nodeNearby() {
        JsonObject candidate = new JsonObject();
        candidate.addProperty("meshnode", "Node-2");
        candidate.addProperty("mac", "AABBCC002002");
        JsonObject searched = new JsonObject();
        searched.add("list", new com.google.gson.JsonArray());
        searched.getAsJsonArray("list").add(candidate);
        router.state.add("getSearchedMeshNodes", searched);
    }

    @Test
    public void meshPageListsNodesAndAddsTheCandidate() throws Exception {
        JsonObject mesh = meshOfTheMainRouter();
        nodeNearby();
        FragmentHomeBinding home = openLinkedDashboard(new JsonObject());
        home.settingItemSecond.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(com.transsion.tslrouter.home.mash.MeshFragment.class, page(controller.get()).getClass());
        com.transsion.tslrouter.databinding.FragmentMeshBinding meshPage = DataBindingUtil.getBinding(page(controller.get()).requireView());
        // The main router's header row and its own row.
        await(() -> meshPage.mMeshRecyclerView.getAdapter().getItemCount() == 2);
        assertEquals(2, meshPage.mMeshRecyclerView.getAdapter().getItemCount());

        meshPage.mRetryButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.transsion.tslrouter.databinding.FragmentAddMeshGuideBinding guide = DataBindingUtil.getBinding(page(controller.get()).requireView());
        guide.guideButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(com.transsion.tslrouter.home.mash.AddMeshFragment.class, page(controller.get()).getClass());
        com.transsion.tslrouter.databinding.FragmentAddMeshBinding search = DataBindingUtil.getBinding(page(controller.get()).requireView());
        await(() -> search.meshCandidateList.getChildCount() > 0);
        com.transsion.tslrouter.databinding.RouterMeshDeviceLayoutBinding item =
                DataBindingUtil.getBinding(search.meshCandidateList.getChildAt(0));
        assertEquals("Node-2", item.titleView.getText().toString());

        item.getRoot().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.transsion.tslrouter.home.mash.AddMeshConnectingFragment connecting =
                (com.transsion.tslrouter.home.mash.AddMeshConnectingFragment) page(controller.get());
        await(() -> Boolean.TRUE.equals(connecting.viewModel.getConnectSuccess().getValue()));
        assertEquals(Boolean.TRUE, connecting.viewModel.getConnectSuccess().getValue());
        // Joined: the page says so in place of "connecting".
        shadowOf(Looper.getMainLooper()).idle();
        com.transsion.tslrouter.databinding.FragmentAddMeshConnectingBinding joined = DataBindingUtil.getBinding(connecting.requireView());
        assertEquals(connecting.getString(R.string.router_mesh_connecting_success), joined.connectingLayout.statusView.getText().toString());
        synchronized (router) {
            JsonObject join = router.writes.get(router.writes.size() - 1);
            assertEquals("sendWIFIMesh", join.get("serviceId").getAsString());
            assertEquals("Node-2", join.getAsJsonObject("params").get("meshnode").getAsString());
            assertEquals(2, mesh.getAsJsonArray("list").size());
        }
    }

    /**
     * Adding a mesh node when it fails, by finger: a search that finds no node, then a node that never joins (sixteen checks 8 s
     * apart): each page says so below its head, whose Back leads back; the connecting page's fail view on its own
     * background over the "Added to the mesh" content below.
     */
    @Test
    public void meshAddThatFailsSaysSoBelowTheHead() throws Exception {
        meshOfTheMainRouter();
        router.joinMillis = Long.MAX_VALUE;
        FragmentHomeBinding home = openLinkedDashboard(new JsonObject());
        Finger.tap(home.settingItemSecond);
        com.transsion.tslrouter.databinding.FragmentMeshBinding meshPage = DataBindingUtil.getBinding(page(controller.get()).requireView());
        await(() -> meshPage.mMeshRecyclerView.getAdapter().getItemCount() == 2);
        Finger.tap(meshPage.mRetryButton);
        com.transsion.tslrouter.databinding.FragmentAddMeshGuideBinding guide = DataBindingUtil.getBinding(page(controller.get()).requireView());
        Finger.tap(guide.guideButton);
        com.transsion.tslrouter.home.mash.AddMeshFragment search = (com.transsion.tslrouter.home.mash.AddMeshFragment) page(controller.get());
        await(() -> search.loadingFailView.isShown());
        com.transsion.tslrouter.databinding.FragmentAddMeshBinding searchPage = DataBindingUtil.getBinding(search.requireView());
        assertFailViewBelow(search, searchPage.commonActionBar.getRoot(), R.string.router_mesh_search_node_failed_message);
        Finger.tap(searchPage.commonActionBar.leftIconView);
        assertEquals(com.transsion.tslrouter.home.mash.AddMeshGuideFragment.class, page(controller.get()).getClass());

        nodeNearby();
        Finger.tap(((com.transsion.tslrouter.databinding.FragmentAddMeshGuideBinding) DataBindingUtil.getBinding(
                page(controller.get()).requireView())).guideButton);
        com.transsion.tslrouter.databinding.FragmentAddMeshBinding found = DataBindingUtil.getBinding(page(controller.get()).requireView());
        await(() -> found.meshCandidateList.getChildCount() > 0);
        Finger.tap(found.meshCandidateList.getChildAt(0));
        com.transsion.tslrouter.home.mash.AddMeshConnectingFragment connecting =
                (com.transsion.tslrouter.home.mash.AddMeshConnectingFragment) page(controller.get());
        Waits.await(Duration.ofSeconds(1), () -> Boolean.FALSE.equals(connecting.viewModel.getConnectSuccess().getValue()));
        com.transsion.tslrouter.databinding.FragmentAddMeshConnectingBinding failed = DataBindingUtil.getBinding(connecting.requireView());
        assertFailViewBelow(connecting, failed.commonActionBar.getRoot(), R.string.router_mesh_connecting_fail);
        android.graphics.Rect over = new android.graphics.Rect();
        android.graphics.Rect added = new android.graphics.Rect();
        connecting.loadingFailView.getGlobalVisibleRect(over);
        failed.connectingLayout.getRoot().getGlobalVisibleRect(added);
        assertTrue("the fail view leaves " + added + " uncovered", over.contains(added));
        assertNotNull(connecting.loadingFailView.getBackground());
        assertEquals(android.graphics.PixelFormat.OPAQUE, connecting.loadingFailView.getBackground().getOpacity());
        Finger.tap(failed.commonActionBar.leftIconView);
        assertEquals(com.transsion.tslrouter.home.mash.AddMeshFragment.class, page(controller.get()).getClass());
    }

    /** A router that gives no mesh info: the mesh page says "No network" below its head; its button leads back. */
    @Test
    public void meshPageWithoutMeshInfoSaysNoNetworkBelowItsHead() throws Exception {
        FragmentHomeBinding home = openLinkedDashboard(new JsonObject());
        Finger.tap(home.settingItemSecond);
        com.transsion.tslrouter.home.mash.MeshFragment mesh = (com.transsion.tslrouter.home.mash.MeshFragment) page(controller.get());
        await(() -> mesh.loadingFailView.isShown());
        com.transsion.tslrouter.databinding.FragmentMeshBinding meshPage = DataBindingUtil.getBinding(mesh.requireView());
        assertFailViewBelow(mesh, meshPage.mActionBarLayout.getRoot(), R.string.router_mesh_no_network);
        Finger.tap(mesh.loadingFailView.retryView);
        assertEquals(HomeFragment.class, page(controller.get()).getClass());
    }

    /**
     * The dashboard opens the Wi-Fi settings page, which reads the router's settings over the local
     * link; the SSID dialog starts from the router's name (its Clear following the field) and saving a new one
     * writes it to the router.
     */
    @Test
    public void wifiSettingsPageRenamesTheNetwork() throws Exception {
        com.transsion.tslrouter.home.network.NetworkSettingsFragment page = openNetworkSettings();
        // The rows show their titles and the router's values (dual band on: the combined network's
        // rows); the Wi-Fi switch shows its state without writing it back.
        com.transsion.tslrouter.view.CommonSettingItemView name = page.binding.mSettingItem5;
        await(() -> "Home".contentEquals(name.descView.getText()));
        assertEquals(page.getString(R.string.router_net_ssid), name.titleView.getText().toString());
        assertEquals("Home", name.descView.getText().toString());
        assertEquals(android.view.View.GONE, page.binding.mSettingItem6.getVisibility());
        assertTrue(page.binding.mSettingItem9.getChecked());
        synchronized (router) {
            assertTrue(router.writes.isEmpty());
        }

        page.binding.mSettingItem5.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.transsion.widgetslib.dialog.PromptDialog dialog =
                (com.transsion.widgetslib.dialog.PromptDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        com.transsion.tslrouter.view.ClearEditText field = dialog.findViewById(R.id.router_edit_input);
        android.widget.EditText input = field.editText;
        assertEquals("Home", input.getText().toString());
        // Its Clear shows while there is text: tapped, it empties the field and goes; typing brings it back.
        Finger.tap(field.b);
        assertEquals("", input.getText().toString());
        assertEquals(android.view.View.GONE, field.b.getVisibility());
        input.setText("Cabin");
        assertTrue(field.b.isShown());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> wrote("setSSID") != null);
        assertEquals("Cabin", wrote("setSSID").getAsJsonObject("params").get("ssid").getAsString());
    }

    /** A router that fails the settings read: the Wi-Fi settings page says so below its head; its Retry reads them again. */
    @Test
    public void wifiSettingsReadFailureShowsRetryBelowTheHead() throws Exception {
        Finger.tap(openLinkedDashboard(new JsonObject()).settingItemThird);
        com.transsion.tslrouter.home.network.NetworkSettingsFragment page =
                (com.transsion.tslrouter.home.network.NetworkSettingsFragment) page(controller.get());
        await(() -> page.binding.mScrollView.getVisibility() == android.view.View.GONE);
        assertNotNull("the page has no fail view", page.loadingFailView);
        assertFailViewBelow(page, page.binding.mActionBarLayout.getRoot(), R.string.router_net_fail_message);
        synchronized (router) {
            router.state.add("getNetworkSettings", com.google.gson.JsonParser.parseString("{settings: {}}"));
        }
        Finger.tap(page.loadingFailView.retryView);
        await(() -> page.binding.mScrollView.isShown());
        assertEquals(android.view.View.VISIBLE, page.binding.mScrollView.getVisibility());
        assertEquals(android.view.View.GONE, page.loadingFailView.getVisibility());
    }

    /** Turning the dual-band switch off writes the split bands to the router (always through its cloud). */
    @Test
    public void dualBandSwitchWritesTheSetting() throws Exception {
        com.transsion.tslrouter.home.network.NetworkSettingsFragment page = openNetworkSettings();
        await(() -> page.binding.mSettingItem12.getChecked());
        page.binding.mSettingItem12.switchView.performClick();
        cloudgw.GatewayStore cloud = CloudGatewayServer.shared().store();
        java.util.function.Supplier<JsonObject> combine = () -> cloud.all("router_service").stream()
                .filter(call -> "setWIFICombineState".equals(call.get("serviceId").getAsString())).findFirst().orElse(null);
        await(() -> combine.get() != null);
        assertEquals(0, combine.get().getAsJsonObject("params").get("wifiCombineMode").getAsInt());
    }

    /** Opens the Wi-Fi settings page from the dashboard of a router whose one network (dual band on) is "Home". */
    private com.transsion.tslrouter.home.network.NetworkSettingsFragment openNetworkSettings() throws Exception {
        JsonObject settings = new JsonObject();
        settings.addProperty("wifiCombineMode", 1);
        settings.addProperty("wifiCombineRfOnOff", 1);
        settings.addProperty("wifiXGSsid", "Home");
        settings.addProperty("wifiXGPasswd", "secret123");
        settings.addProperty("wifiXGAuthMode", "WPA2");
        com.transsion.tslrouter.home.network.NetworkSettingsFragment page = openNetworkSettings(settings);
        assertEquals(android.view.View.VISIBLE, page.binding.mScrollView.getVisibility());
        return page;
    }

    /** Opens the Wi-Fi settings page from the dashboard of a router with these network settings, once they are read. */
    private com.transsion.tslrouter.home.network.NetworkSettingsFragment openNetworkSettings(JsonObject settings) throws Exception {
        JsonObject network = new JsonObject();
        network.add("settings", settings);
        router.state.add("getNetworkSettings", network);
        FragmentHomeBinding home = openLinkedDashboard(new JsonObject());
        home.settingItemThird.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.transsion.tslrouter.home.network.NetworkSettingsFragment page =
                (com.transsion.tslrouter.home.network.NetworkSettingsFragment) page(controller.get());
        await(() -> "success".equals(page.viewModel.getSuccessLiveData().getValue()));
        return page;
    }

    /** The signal-strength row lists the strengths; picking one writes it to the router. */
    @Test
    public void wifiSettingsSignalListSetsTheStrength() throws Exception {
        com.transsion.tslrouter.home.network.NetworkSettingsFragment page = openNetworkSettings(new JsonObject());

        page.binding.mSettingItem20.performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView list = dialog.findViewById(R.id.router_recyclerview);
        await(() -> list.getChildCount() == 3);
        assertEquals("Weak", ((android.widget.TextView) list.getChildAt(2)
                .findViewById(R.id.router_text_list_item_compat)).getText().toString());
        list.getChildAt(2).performClick();
        await(() -> {
            synchronized (router) {
                return !router.writes.isEmpty() && "setCurSignalPower".equals(
                        router.writes.get(router.writes.size() - 1).get("serviceId").getAsString());
            }
        });
        synchronized (router) {
            JsonObject write = router.writes.get(router.writes.size() - 1);
            assertEquals("setCurSignalPower", write.get("serviceId").getAsString());
            assertEquals(33, write.getAsJsonObject("params").get("signalPower").getAsInt());
        }
    }

    /** The dashboard opens the optimisation page; its button has the router optimise its network. */
    @Test
    public void optimisationRunsOnTheRouter() throws Exception {
        FragmentHomeBinding home = openLinkedDashboard(new JsonObject());
        tapRow(home.sectionFirst, R.string.router_network_opt);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = page(controller.get());
        assertEquals(com.transsion.tslrouter.home.optimization.NetworkOptimizationFragment.class, page.getClass());
        com.transsion.tslrouter.databinding.FragmentNetworkOptimizationBinding opt = DataBindingUtil.getBinding(page.requireView());
        opt.mActionButton.performClick();
        String done = page.getString(R.string.router_button_opt_done);
        await(() -> done.contentEquals(opt.mActionButton.getText()));
        assertEquals(done, opt.mActionButton.getText().toString());
        synchronized (router) {
            assertEquals("networkOptimization", router.writes.get(router.writes.size() - 1).get("serviceId").getAsString());
        }
    }
}
