package com.syretro.nebula.family.ui.fragment;

import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.await;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.clearFamilies;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.loadFamilies;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.online;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.store;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.family.bean.FamilyBean;
import com.syretro.nebula.family.manager.FamilyManager;
import com.transsion.widgetsliquid.view.OSLiquidToolBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 3.2: from the Home tab's family list, "manage families" opens the management page, whose add icon opens the
 * new-family page; saving a name creates the family in the cloud and it joins the user's families.
 */
@RunWith(RobolectricTestRunner.class)
public class AddFamilyFragmentTest {

    @After
    public void tearDown() throws Exception {
        clearFamilies();
    }

    @Test
    public void managePageCreatesANamedFamily() throws Exception {
        store().put("family", "903", JsonParser.parseString("{familyId:903,familyName:'Home',createUserId:7,roomCount:0,"
                + "deviceCount:0,defaultFamily:true,modifyTime:1}").getAsJsonObject());
        online();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        loadFamilies();

        main.findViewById(R.id.con_family).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((View) popup.getContentView().findViewById(R.id.divider_view).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment manage = main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(manage instanceof FamilyManageFragment);

        ((OSLiquidToolBar) manage.requireView().findViewById(R.id.liquid_bar)).getRightIconChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment add = main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(add instanceof AddFamilyFragment);
        ((EditText) add.requireView().findViewById(R.id.et_family_name)).setText("Office");
        ((OSLiquidToolBar) add.requireView().findViewById(R.id.liquid_bar)).getRightIconChildAt(0).performClick();

        await(() -> hasFamily("Office"));
        boolean stored = false;
        for (JsonObject family : store().all("family")) {
            stored |= family.get("familyName").getAsString().equals("Office");
        }
        assertTrue(stored);
    }

    private static boolean hasFamily(String name) {
        for (FamilyBean family : FamilyManager.INSTANCE.getMFamilyList().getValue()) {
            if (name.equals(family.getFamilyName())) {
                return true;
            }
        }
        return false;
    }
}
