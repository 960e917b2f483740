package com.syretro.mine.helper;

import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.await;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.family.manager.FamilyManager;
import com.syretro.nebula.librarybase.utils.DataStoreUtil;
import com.transsion.xuanniao.account.AccountPages;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

import cloudgw.GatewayStore;

/**
 * Job 1.2 (sign-in): the Me tab's header signs in through the account SDK; the account is synced to the cloud's
 * user, whose id and signed-in state the app keeps, and the user's families are loaded.
 * Job 1.5 (upload): the privacy consent given before the sign-in is uploaded to the gateway with it.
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
        if (cloudUser != null) {
            store().remove("user", cloudUser);
        }
    }

    private String cloudUser;

    @Test
    public void headerSignInSyncsTheAccountAndLoadsItsFamilies() throws Exception {
        store().put("family", "922", JsonParser.parseString("{familyId:922,familyName:'Home',createUserId:7,roomCount:0,"
                + "deviceCount:0,defaultFamily:true,modifyTime:1}").getAsJsonObject());
        AccountPages.signedAndOnline();
        AccountPages.signedIn("u-9"); // the account SDK's own sign-in is done; the app has not synced it yet
        MainActivity main = UserInfoHelperTest.meTab();
        DataStoreUtil.INSTANCE.input(main, "agreement_need_upload", true); // agreed at the first start, before any sign-in

        main.findViewById(R.id.iv_user_info_bg).performClick();

        UserInfoHelper helper = UserInfoHelper.Companion.getInstance();
        await(() -> !helper.getUserId().isEmpty() && helper.getUserLoginState()); // the sync stores the id, then the state
        cloudUser = helper.getUserId();
        // The cloud made the account's user on its first sync.
        assertNotNull(store().get("user", cloudUser));
        assertTrue(helper.getUserLoginState());
        await(() -> FamilyManager.INSTANCE.getMFamilyList().getValue() != null
                && FamilyManager.INSTANCE.getMFamilyList().getValue().size() == 1);
        GatewayStore gateway = store();
        await(() -> gateway.all("privacy_consent").size() == 1);
        assertEquals(Locale.getDefault().getLanguage(), gateway.all("privacy_consent").get(0).get("language").getAsString());
        assertFalse(DataStoreUtil.INSTANCE.output(main, "agreement_need_upload", true));
    }
}
