package com.syretro.mine.helper;

import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.await;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.online;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.store;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.family.manager.FamilyManager;
import com.syretro.nebula.librarybase.utils.DataStoreUtil;
import com.transsion.palmsdk.account.ManagerHolder;
import com.transsion.xuanniao.account.AccountPages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * When the app starts for a user its account sync has already made the app's user, the account
 * module's user helper preloads the user's families from the cloud as soon as it is first used (here by the Me tab).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syretro.mine.helper") // its own sandbox: the user helper's start-up runs once
public class UserInfoHelperTest {

    @After
    public void tearDown() throws Exception {
        GlobalContext.INSTANCE.stopKoin();
        store().remove("family", "921");
    }

    @Test
    public void aSyncedUsersFamiliesArePreloadedAtStart() throws Exception {
        store().put("family", "921", JsonParser.parseString("{familyId:921,familyName:'Home',createUserId:7,roomCount:0,"
                + "deviceCount:0,defaultFamily:true,modifyTime:1}").getAsJsonObject());
        AccountPages.signedInUser(); // the account signed in and synced: the app's user (7)

        meTab();

        await(() -> FamilyManager.INSTANCE.getMFamilyList().getValue() != null
                && FamilyManager.INSTANCE.getMFamilyList().getValue().size() == 1);
        assertEquals("Home", FamilyManager.INSTANCE.getMFamilyList().getValue().get(0).getFamilyName());
    }

    /** The state a finished sign-in and account sync leave: the app's user (7) is signed in. */
    public static void signedIn() {
        DataStoreUtil.INSTANCE.input(RuntimeEnvironment.getApplication(), "userLoginState", true);
        DataStoreUtil.INSTANCE.input(RuntimeEnvironment.getApplication(), "user_id", "7");
    }

    /** The home screen opened on its Me tab, online, once the account module has started its account SDK. */
    public static MainActivity meTab() {
        online();
        Bundle saved = new Bundle();
        saved.putInt("CURRENT_INDEX", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup(saved);
        MainActivity main = controller.get();
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("CURRENT_INDEX", 1));
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> PalmIdHelper.INSTANCE.getMPalmID() != null && ManagerHolder.instance.accountProvider != null);
        return main;
    }
}
