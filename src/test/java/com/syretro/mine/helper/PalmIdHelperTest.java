package com.syretro.mine.helper;

import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.await;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.devices.tws.TwsPages;
import com.syretro.nebula.family.manager.FamilyManager;
import com.syretro.nebula.family.repository.FamilyDeviceRepository;
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt;
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi;
import com.syretro.nebula.librarybase.utils.DataStoreUtil;
import com.syretro.nebula.librarybase.utils.DidUtil;
import com.syretro.nebula.start.Waits;
import com.transsion.xuanniao.account.AccountPages;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.Instant;
import java.util.Locale;
import java.util.concurrent.Executors;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import cloudgw.GatewayStore;

/**
 * The Me tab's header signs in through the account SDK; the account is synced to the cloud's
 * user, whose id and signed-in state the app keeps, and the user's families are loaded.
 * The privacy consent given before the sign-in is uploaded to the gateway with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syretro.mine.helper.PalmIdHelper") // its own sandbox: the user helper's start-up runs once a sandbox
public class PalmIdHelperTest {

    @ClassRule
    public static final ExternalResource SERVER = AccountPages.server();

    @After
    public void tearDown() throws Exception {
        GlobalContext.INSTANCE.stopKoin();
        store().remove("family", "922");
        store().remove("user", "9");
        store().remove("appliance", "5092");
        store().remove("room", "r922");
        store().remove("appliance_category", "tws92");
    }

    /** The cloud's user 9, whose account (u-9) signed in on another phone before, and the family Home that it made. */
    private static void ann() throws Exception {
        store().put("user", "9", JsonParser.parseString("{userId:9,nick:'Ann',headurl:'',token:'token-u-9'}").getAsJsonObject());
        store().put("family", "922", JsonParser.parseString("{familyId:922,familyName:'Home',createUserId:9,roomCount:0,"
                + "deviceCount:0,defaultFamily:true,modifyTime:1}").getAsJsonObject());
    }

    @Test
    public void headerSignInSyncsTheAccountAndLoadsItsFamilies() throws Exception {
        ann();
        AccountPages.signedInAs("u-9", "700190009", "ann@example.com"); // the SDK's own sign-in is done; the app has not synced it
        MainActivity main = UserInfoHelperTest.meTab();
        DataStoreUtil.INSTANCE.input(main, "agreement_need_upload", true); // agreed at the first start, before any sign-in

        main.findViewById(R.id.iv_user_info_bg).performClick();

        UserInfoHelper helper = UserInfoHelper.Companion.getInstance();
        await(() -> !helper.getUserId().isEmpty() && helper.getUserLoginState()); // the sync stores the id, then the state
        assertEquals("9", helper.getUserId()); // the cloud's user of the account
        assertTrue(helper.getUserLoginState());
        await(() -> FamilyManager.INSTANCE.getMFamilyList().getValue() != null
                && FamilyManager.INSTANCE.getMFamilyList().getValue().size() == 1);
        GatewayStore gateway = store();
        await(() -> gateway.all("privacy_consent").size() == 1);
        assertEquals(Locale.getDefault().getLanguage(), gateway.all("privacy_consent").get(0).get("language").getAsString());
        assertFalse(DataStoreUtil.INSTANCE.output(main, "agreement_need_upload", true));
    }

    /**
     * From the Home tab: its user row signs in; the page then stays on the Home tab, signed in, with the user's
     * family and its earbuds' card, and settles. Earbuds unbound elsewhere leave the Home tab.
     */
    @Test
    @Config(instrumentedPackages = "com.syretro.nebula.family.ui.fragment.FamilyMainFragmentSignIn") // its own sandbox: the user helper's start-up runs once a sandbox
    public void homeTabUserRowSignsIn() throws Exception {
        ann();
        GatewayStore gateway = store();
        gateway.put("appliance_category", "tws92", JsonParser.parseString("{navigationId:2,name:'Audio',sort:1,"
                + "applianceTypeList:[{pid:'" + TwsPages.PID + "',name:'Buds',url:''}]}").getAsJsonObject());
        gateway.put("room", "r922", JsonParser.parseString("{roomId:'r922',familyId:922,roomName:'Living',sort:0}").getAsJsonObject());
        String buds = DidUtil.INSTANCE.creatDid(TwsPages.PID, TwsPages.MAC);
        gateway.put("appliance", "5092", JsonParser.parseString("{applianceId:5092,applianceName:'Buds',pid:'" + TwsPages.PID
                + "',did:'" + buds + "',deviceJoinTime:1,onlineStatus:true,"
                + "curDevConnectNum:0,mac:'" + TwsPages.MAC + "',bleFirmwareVersion:'',extensionObject:'{}',familyId:922,roomName:'Living'}")
                .getAsJsonObject());
        MainActivity main = AccountPages.signInFromHomeRow("u-9", "700190009", "ann@example.com");

        UserInfoHelper helper = UserInfoHelper.Companion.getInstance();
        TextView family = main.findViewById(R.id.tv_family_name);
        await(() -> !helper.getUserId().isEmpty() && "Home".contentEquals(family.getText()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast(main.getString(R.string.mine_login_fail)));
        assertTrue(helper.getUserLoginState() && PalmIdHelper.INSTANCE.isLogin());
        assertTrue(family.isShown()); // still the Home tab
        RecyclerView cards = main.findViewById(R.id.rv_devices);
        await(() -> cards.getChildCount() == 1);
        // The page settles: the earbuds' UI resources are asked for as the family's devices load (each load
        // reconnects them), then no more for 2 s.
        Object[] asked = {-1L, Instant.now()};
        assertTrue(Waits.await(Duration.ofMillis(100), () -> {
            long now = gateway.calls().stream().filter(call -> call.get("path").getAsString()
                    .contains("manage/sys/function/view/" + TwsPages.PID)).count();
            if (now != (long) asked[0]) {
                asked[0] = now;
                asked[1] = Instant.now();
            }
            return Instant.now().isAfter(((Instant) asked[1]).plusSeconds(2));
        }));
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());

        // Unbound on the detail page: the family's row goes, then the device manager unbinds the earbuds.
        IDeviceManagerSpi devices = ServiceLoaderExt.INSTANCE.loadFirstClass(IDeviceManagerSpi.class);
        Executors.newSingleThreadExecutor().submit(() -> {
            FamilyDeviceRepository.INSTANCE.getFamilyDeviceDao().delete(FamilyDeviceRepository.INSTANCE.queryDeviceByDid(buds));
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> devices.unBindDevic(TwsPages.PID, TwsPages.MAC, continuation));
        });
        await(() -> cards.getChildCount() == 0);
    }
}
