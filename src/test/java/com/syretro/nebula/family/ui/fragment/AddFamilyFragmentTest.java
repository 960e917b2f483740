/*
 * Drives the app from MainActivity to the new-family page: tap the Home tab's family header, tap
 * the pop-up row that holds the divider, then tap the management toolbar's first right icon. Both
 * tests first seed families in the gateway store, sign the user in and load families. The first
 * test saves a name, waits for the family to appear in FamilyManager's list, then checks that the
 * gateway store holds a row with that name. The second test seeds ten families, then checks that
 * saving shows the add-max toast and that the store still holds ten. clearFamilies runs after each
 * test.
 */
package com.syretro.nebula.family.ui.fragment;

import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.await;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.clearFamilies;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.loadFamilies;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.shownWhole;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.family.bean.FamilyBean;
import com.syretro.nebula.family.databinding.FamilyFragmentAddFamilyBindingImpl;
import com.syretro.nebula.family.manager.FamilyManager;
import com.transsion.widgetsliquid.view.OSLiquidToolBar;
import com.transsion.xuanniao.account.AccountPages;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * From the Home tab's family list, "manage families" opens the management page, whose add icon opens the
 * new-family page; saving a name creates the family in the cloud and it joins the user's families.
 */
@RunWith(RobolectricTestRunner.class)
public class AddFamilyFragmentTest {

    @After
    public void tearDown() throws Exception {
        // Shared helper from FamilyMainFragmentTest, so each test starts from only the families it
        // seeds.
        clearFamilies();
    }

    @Test
    public void managePageCreatesANamedFamily() throws Exception {
        // One default family, so the signed-in app has a current family once families load.
        store().put("family", "903", JsonParser.parseString("{familyId:903,familyName:'Home',createUserId:7,roomCount:0,"
                + "deviceCount:0,defaultFamily:true,modifyTime:1}").getAsJsonObject());
        AccountPages.signedInUser(); // online, the app's user signed in
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper's queued tasks so the activity's setup finishes before families are
        // loaded.
        shadowOf(Looper.getMainLooper()).idle();
        loadFamilies();

        main.findViewById(R.id.con_family).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric keeps the most recently shown PopupWindow, which here is the one the family
        // header just opened. Its divider's parent is the row that is tapped.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((View) popup.getContentView().findViewById(R.id.divider_view).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The management page is now what fl_container shows, so findFragmentById returns it.
        Fragment manage = main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(manage instanceof FamilyManageFragment);

        ((OSLiquidToolBar) manage.requireView().findViewById(R.id.liquid_bar)).getRightIconChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment add = main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(add instanceof AddFamilyFragment);
        // The add-room button under the room count shows its word.
        TextView addRoom = ((FamilyFragmentAddFamilyBindingImpl) ((AddFamilyFragment) add).getBinding()).mboundView5;
        assertEquals(main.getString(R.string.module_family_add_room), addRoom.getText().toString());
        // A non-null result from shownWhole is taken to mean the button is shown in full.
        assertTrue(shownWhole(addRoom) != null);
        ((EditText) add.requireView().findViewById(R.id.et_family_name)).setText("Office");
        ((OSLiquidToolBar) add.requireView().findViewById(R.id.liquid_bar)).getRightIconChildAt(0).performClick();

        // Waits until the new family reaches FamilyManager's list before reading the gateway
        // store.
        await(() -> hasFamily("Office"));
        boolean stored = false;
        for (JsonObject family : store().all("family")) {
            // The |= keeps the flag true once any row has the name, whatever order the store
            // returns rows in.
            stored |= family.get("familyName").getAsString().equals("Office");
        }
        assertTrue(stored);
    }

    /**
     * With 10 families the new-family page refuses to save, and no family is created. (The Home
     * tab's own "at most 5" check, FamilyMainFragment.MainClickProxy.createFamily, has no caller in the app.)
     */
    @Test
    @Config(instrumentedPackages = "com.syretro.nebula.family.ui.fragment.AddFamilyFragment") // its own sandbox: the tap window is static
    public void aUserWithTenFamiliesCreatesNoMore() throws Exception {
        // Seeds ten families with ids 910 to 919 and names F0 to F9. Only i == 0 is marked
        // default, so F0 is the default family.
        for (int i = 0; i < 10; i++) {
            store().put("family", String.valueOf(910 + i), JsonParser.parseString("{familyId:" + (910 + i)
                    + ",familyName:'F" + i + "',createUserId:7,roomCount:0,deviceCount:0,defaultFamily:" + (i == 0)
                    + ",modifyTime:1}").getAsJsonObject());
        }
        AccountPages.signedInUser(); // online, the app's user signed in
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        loadFamilies();
        // Waits until all ten families are in the app's list, so the count is ten before the
        // new-family page opens.
        await(() -> FamilyManager.INSTANCE.getMFamilyList().getValue().size() == 10);

        main.findViewById(R.id.con_family).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((View) popup.getContentView().findViewById(R.id.divider_view).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment manage = main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        ((OSLiquidToolBar) manage.requireView().findViewById(R.id.liquid_bar)).getRightIconChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment add = main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        ((EditText) add.requireView().findViewById(R.id.et_family_name)).setText("Office");
        // Two seconds on the app clock puts the save tap past the one-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the page takes one tap per second (app clock)
        ((OSLiquidToolBar) add.requireView().findViewById(R.id.liquid_bar)).getRightIconChildAt(0).performClick();

        String max = main.getString(R.string.module_family_add_max);
        // showedToast checks the text of toasts shown so far against the same string resource.
        await(() -> ShadowToast.showedToast(max));
        // Still ten rows in the gateway store, so the refused save created no family.
        assertEquals(10, store().all("family").size());
    }

    /**
     * Reads the list's current value and returns true as soon as any family name matches.
     */
    private static boolean hasFamily(String name) {
        for (FamilyBean family : FamilyManager.INSTANCE.getMFamilyList().getValue()) {
            if (name.equals(family.getFamilyName())) {
                return true;
            }
        }
        return false;
    }
}
