package com.transsion.irSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.google.gson.Gson;
import com.kookong.app.data.IrData;
import com.syretro.nebula.librarybase.db.DbUtils;
import com.syretro.nebula.librarybase.db.IREntity;
import com.syretro.nebula.start.Waits;
import com.transsion.irSdk.bean.PersonDeviceBean;
import com.transsion.irSdk.view.IRActivity;
import com.transsion.irSdk.view.RouteConfigKt;
import com.transsion.irSdk.viewmodel.MainViewModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** IRActivity opens "My remotes", which lists the remotes saved in the IR table. */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox: in a shared one, an earlier test's Application ended CommonApplication's scope (onTerminate), and this
// Application keeps that test's database (DbUtils) with the remotes it saved.
@Config(instrumentedPackages = "com.transsion.irSdk.IRActivityTest")
public class IRActivityTest {

    @After
    public void tearDown() {
        // Compose's main dispatcher runs what it posted before the looper is reset for the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GlobalContext.INSTANCE.stopKoin();
    }

    static String tvCodes() {
        IrData data = new IrData();
        data.rid = 7;
        data.type = 1;
        data.fre = 38000;
        IrData.IrKey power = new IrData.IrKey();
        power.fid = 1;
        power.pulse = "9000,4500,560,560";
        data.keys.add(power);
        return new Gson().toJson(data);
    }

    /** Runs the main looper until the main page's view model has loaded its list (loaded on IO). */
    static List<PersonDeviceBean> awaitList() throws InterruptedException {
        List<PersonDeviceBean> list = new ArrayList<>();
        Waits.await(Duration.ofMillis(50), () -> {
            NavHostController nav = RouteConfigKt.getMNavController();
            NavBackStackEntry entry = nav == null ? null : nav.getCurrentBackStackEntry();
            List<PersonDeviceBean> loaded = entry == null ? null
                    : new ViewModelProvider(entry).get(MainViewModel.class).getMState().getDeviceList();
            if (loaded != null) {
                list.addAll(loaded);
            }
            return !list.isEmpty();
        });
        return list.isEmpty() ? null : list;
    }

    @Test
    public void myRemotesListsTheSavedRemote() throws Exception {
        DbUtils.INSTANCE.getDb().irDao().insertIR(new IREntity(42L, 2, 15, "Living room TV", tvCodes(), ""));
        Robolectric.buildActivity(IRActivity.class).setup();
        List<PersonDeviceBean> list = awaitList();
        assertNotNull("the main page listed no remote", list);
        assertEquals("route_main", RouteConfigKt.getMNavController().getCurrentBackStackEntry().getDestination().getRoute());
        assertEquals(1, list.size());
        assertEquals("Living room TV", list.get(0).getName());
        // The TV's power key (fid 1) is the card's one-tap pulse.
        assertEquals("9000,4500,560,560", list.get(0).getPulse());
    }

    /** A new intent with no device id (a card's plain open) while "My remotes" shows keeps that page: it is the start one. */
    @Test
    public void newIntentWithoutDeviceKeepsMyRemotes() throws Exception {
        ActivityController<IRActivity> controller = Robolectric.buildActivity(IRActivity.class).setup();
        IRActivity activity = controller.get();
        assertTrue("the main page did not show", Waits.await(Duration.ofMillis(50), () -> {
            NavHostController nav = RouteConfigKt.getMNavController();
            NavBackStackEntry entry = nav == null || nav.getContext() != activity ? null : nav.getCurrentBackStackEntry();
            return entry != null && "route_main".equals(entry.getDestination().getRoute());
        }));
        controller.newIntent(new Intent(activity, IRActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        NavBackStackEntry entry = RouteConfigKt.getMNavController().getCurrentBackStackEntry();
        assertNotNull("the main page was popped, leaving no page", entry);
        assertEquals("route_main", entry.getDestination().getRoute());
    }
}
