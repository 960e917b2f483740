/*
 * Checks, under Robolectric, what the Application built from the manifest has already set up by
 * the time a test body runs. The first test reads the global Koin context, the ARouter instance
 * and the CommonApplication companion, then uses the service loader to list the IApplicationSpi
 * modules. The second test resolves each route path through the ARouter route table into a
 * destination class. The only state the tests share is the global Koin context, which is stopped
 * after every test.
 */
package com.syretro.nebula.application;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syretro.nebula.librarybase.app.CommonApplication;
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt;
import com.syretro.nebula.librarybase.interfaces.common.IApplicationSpi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The manifest's Application starts Koin and the router, then CommonApplication and each module. */
@RunWith(RobolectricTestRunner.class)
public class SybenexApplicationTest {

    @After
    public void stopKoin() {
        // Robolectric creates a new Application for each test, so stopping Koin here means the
        // next test's Application starts without this test's global context still running.
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void startInitialisesTheModules() {
        // The Application's start has already run before the test body, so everything below only
        // reads the state that start left.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SybenexApplication);
        // getOrNull returns null while no Koin context is running, so a non-null value shows the
        // start opened one.
        assertNotNull(GlobalContext.INSTANCE.getOrNull());
        assertNotNull(ARouter.getInstance());
        // assertSame checks identity, not equality: the companion must hold the very Application
        // that Robolectric created.
        assertSame(app, CommonApplication.Companion.getApplication());
        assertTrue(CommonApplication.Companion.isInit());
        // Every IApplicationSpi implementation registered for the service loader is returned,
        // including CommonApplication itself, which appears in the expected names below.
        List<IApplicationSpi> modules = ServiceLoaderExt.INSTANCE.loadAll(IApplicationSpi.class);
        assertFalse(modules.isEmpty());
        List<String> names = modules.stream().map(m -> m.getClass().getName()).collect(Collectors.toList());
        // containsAll lets extra modules pass, so only a missing one fails; the message
        // names.toString() prints every class that was found.
        assertTrue(names.toString(), names.containsAll(List.of(
                "com.syretro.nebula.librarybase.app.CommonApplication",
                "com.syretro.mine.application.UserApplication",
                "com.syretro.nebula.devicemanager.data.app.DeviceManagerDataApp",
                "com.syretro.nebula.devicemanager.ui.app.DeviceManagerViewApp",
                "com.syretro.nebula.devices.matter.global.MatterApplication",
                "com.syretro.nebula.devices.modulewatch.WatchApplication",
                "com.syretro.nebula.devices.tws.application.TwsApplication",
                "com.syretro.nebula.family.app.FamilyApplication",
                "com.transsion.iotcard.app.IotCarAppInit")));
    }

    /** The router the app starts finds each page by its path. */
    @Test
    public void eachRouteOpensItsClass() {
        // The package prefixes below are joined to class-name suffixes, so "/user/AboutFragment"
        // expects com.syretro.mine.ui.fragment.AboutFragment.
        String mine = "com.syretro.mine.ui.fragment.";
        String family = "com.syretro.nebula.family.ui.";
        String dm = "com.syretro.nebula.devicemanager.ui.view.";
        String tws = "com.syretro.nebula.devices.tws.ui.";
        // Map.ofEntries throws IllegalArgumentException on a duplicate path, so two entries with
        // the same route fail before any lookup runs.
        Map<String, String> routes = Map.ofEntries(
                Map.entry("/app/MainActivity", "com.syretro.nebula.activity.MainActivity"),
                Map.entry("/ModuleMine/MineFragment", mine + "ContainerFragment"),
                Map.entry("/user/MineFragment", mine + "MineFragment"),
                Map.entry("/user/AboutFragment", mine + "AboutFragment"),
                Map.entry("/family/MainContainerFragment", family + "fragment.FamilyMainContainerFragment"),
                Map.entry("/family/MainFragment", family + "fragment.FamilyMainFragment"),
                Map.entry("/family/MessageListFragment", family + "fragment.MessageListFragment"),
                Map.entry("/family/MessageDetailFragment", family + "fragment.MessageDetailFragment"),
                Map.entry("/family/SelectCountryCodeFragment", family + "fragment.SelectCountryCodeFragment"),
                Map.entry("/family/add_device_room", family + "fragment.AddDeviceRoomFragment"),
                Map.entry("/family/add_device_room_activity", family + "activity.AddDeviceActivity"),
                Map.entry("/family/device_detail_activity", family + "activity.DeviceDetailActivity"),
                Map.entry("/family/device_detail_fragment", family + "fragment.DeviceDetailFragment"),
                Map.entry("/family/firmware_upgrade_fragment", family + "fragment.FirmwareUpgradeFragment"),
                Map.entry("/devicemanager_ui/SupportDevicesFragment", dm + "fragment.SupportDevicesFragment"),
                Map.entry("/devicemanager_ui/SearchManualDevicesActivity", dm + "activity.SearchManualDevicesActivity"),
                Map.entry("/devicemanager_ui/connectFailFragment", dm + "fragment.ConnectFailFragment"),
                Map.entry("/ModuleRouter/ConfigureRouterDialogFragment", dm + "fragment.ConfigureRouterDialogFragment"),
                Map.entry("/ModuleTws/ControlActivity", tws + "activity.TwsControlActivity"),
                Map.entry("/ModuleTws/FitIntroFragment", tws + "fragment.TwsFitIntroFragment"),
                Map.entry("/ModuleTws/FitDetectionFragment", tws + "fragment.TwsFitDetectionFragment"),
                Map.entry("/ModuleTws/TwsFindSingleEarphonesFragment", tws + "fragment.TwsFindSingleEarphonesFragment"),
                Map.entry("/ModuleTws/TwsFindDualEarphonesFragment", tws + "fragment.TwsFindDualEarphonesFragment"),
                Map.entry("/ModuleTws/TwsLightingFragment", tws + "fragment.TwsLightingFragment"),
                Map.entry("/ModuleWatch/ControlActivity", "com.syretro.nebula.devices.modulewatch.view.activity.WatchControlActivity"),
                Map.entry("/ModuleMatter/MatterActivity", "com.syretro.nebula.devices.matter.view.MatterActivity"),
                Map.entry("/ModuleLeboSdk/ConnectActivity", "com.syretro.nebula.devices.moduletv.ui.TvCastActivity"),
                Map.entry("/router/home", "com.transsion.tslrouter.home.HomeActivity"),
                Map.entry("/device/mifi", "com.transsion.dorrezo.home.HomeActivity"));
        // Map.ofEntries gives no iteration order, so each route is checked on its own and none may
        // depend on another.
        routes.forEach((path, page) -> {
            // ARouter takes the group from the path's first segment, so "/family/MainFragment" is
            // looked up in group "family".
            Postcard postcard = ARouter.getInstance().build(path);
            // completion fills the postcard's destination from the route table, and throws when no
            // route is registered for the path.
            LogisticsCenter.completion(postcard);
            // The path is the failure message, so a wrong class names the route that produced it.
            assertEquals(path, page, postcard.getDestination().getName());
        });
    }
}
