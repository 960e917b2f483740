package com.syretro.nebula.family.ui.fragment;

import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.await;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.clearFamilies;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.loadFamilies;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.store;
import static com.syretro.nebula.family.ui.fragment.RoomManagerFragmentTest.row;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cloudgw.GatewayStore;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.widget.editext.OSMaterialEditText;
import com.transsion.xuanniao.account.AccountPages;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the Home tab's family management the user renames and deletes a family
 * of their own from its settings and leaves a family another user created, which the Home tab's reload no longer lists;
 * then the family list switches the Home tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syretro.nebula.family.ui.fragment.FamilySettingFragment") // its own sandbox
public class FamilySettingFragmentTest {

    @After
    public void tearDown() throws Exception {
        clearFamilies();
        store().remove("user", "7");
        store().remove("user", "30");
        store().remove("member", "906_7");
    }

    @Test
    public void renamesDeletesLeavesAndSwitchesFamilies() throws Exception {
        GatewayStore gateway = store();
        gateway.put("user", "7", json("{userId:7,nick:'Me',headurl:'',token:'token'}"));
        gateway.put("user", "30", json("{userId:30,nick:'Ada',headurl:''}"));
        gateway.put("family", "901", json("{familyId:901,familyName:'Home',createUserId:7,defaultFamily:true,modifyTime:1}"));
        gateway.put("family", "904", json("{familyId:904,familyName:'Cabin',createUserId:7,defaultFamily:false,modifyTime:2}"));
        gateway.put("family", "907", json("{familyId:907,familyName:'Barn',createUserId:7,defaultFamily:false,modifyTime:4}"));
        gateway.put("family", "906", json("{familyId:906,familyName:'Club',createUserId:30,defaultFamily:false,modifyTime:3}"));
        gateway.put("member", "906_7", json("{familyId:906,userId:7,nick:'Me',headurl:'',userRole:3,owner:false,"
                + "toBeGreed:false,joinTime:1}"));
        AccountPages.signedInUser(); // online, the app's user signed in
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        loadFamilies();

        // Rename from Cabin's settings.
        Fragment settings = openSettings(main, "Cabin");
        row(settings.requireView().findViewById(R.id.rv_member_list), 0).findViewById(R.id.it_family_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PromptDialog rename = shownPrompt();
        assertTrue(contrast(rename.getButton(DialogInterface.BUTTON_POSITIVE)) >= 4.5); // Save reads
        ((OSMaterialEditText) rename.findViewById(R.id.input_edit_text)).getEditText().setText("Lodge");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Lodge".equals(gateway.get("family", "904").get("familyName").getAsString()));

        // Delete it: its creator's bottom button.
        settings.requireView().findViewById(R.id.tv_bottom_btn).performClick();
        confirm();
        await(() -> gateway.get("family", "904") == null && page(main) instanceof FamilyManageFragment);

        // Leave Club, a family another user created.
        Fragment club = openSettings(main, "Club");
        // Its members' rows, the creator's and the user's, read on their backgrounds.
        RecyclerView members = club.requireView().findViewById(R.id.rv_member_list);
        await(() -> memberRows(members).size() == 2);
        for (View member : memberRows(members)) {
            assertTrue(contrast(member.findViewById(R.id.tv_user_name)) >= 4.5
                    && contrast(member.findViewById(R.id.iv_right_rule)) >= 4.5);
        }
        club.requireView().findViewById(R.id.tv_bottom_btn).performClick();
        confirm();
        await(() -> gateway.get("member", "906_7") == null && page(main) instanceof FamilyManageFragment);

        // Switch: back on the Home tab, which reloads its families (Club stays gone), the family list's row makes Barn its family.
        ((FamilyManageFragment) page(main)).onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        loadFamilies();
        main.findViewById(R.id.con_family).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNull(rowWithText(popup.getContentView().findViewById(R.id.rv_family_list), "Club"));
        rowWithText(popup.getContentView().findViewById(R.id.rv_family_list), "Barn").performClick();
        TextView current = main.findViewById(R.id.tv_family_name);
        await(() -> "Barn".contentEquals(current.getText()));
    }

    /** From the Home tab (or the management page already open), the settings page of the named family. */
    private static Fragment openSettings(MainActivity main, String name) {
        if (!(page(main) instanceof FamilyManageFragment)) {
            // The family list's "manage families" row replaces the Home tab's page.
            main.findViewById(R.id.con_family).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ((View) popup.getContentView().findViewById(R.id.divider_view).getParent()).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView families = page(main).requireView().findViewById(R.id.rv_family_list);
        await(() -> rowWithText(families, name) != null);
        rowWithText(families, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment settings = page(main);
        assertTrue(settings instanceof FamilySettingFragment);
        // Once its members show, the page knows the user's role: its rename row and bottom button answer taps.
        View bottom = settings.requireView().findViewById(R.id.tv_bottom_btn);
        await(() -> bottom.getVisibility() == View.VISIBLE && bottom.hasOnClickListeners());
        // The settings page takes one tap per fast-click window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return settings;
    }

    private static void confirm() {
        shownPrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The page's dialog: the last prompt dialog still showing (a loading or another dialog may have shown after it). */
    static PromptDialog shownPrompt() {
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof PromptDialog && shown.get(i).isShowing()) {
                return (PromptDialog) shown.get(i);
            }
        }
        throw new AssertionError("no prompt dialog showing");
    }

    /** The list's member rows that show a name. */
    private static List<View> memberRows(RecyclerView members) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < members.getAdapter().getItemCount(); i++) {
            TextView name = row(members, i).findViewById(R.id.tv_user_name);
            if (name != null && name.isShown() && name.length() > 0) {
                rows.add(row(members, i));
            }
        }
        return rows;
    }

    /** The contrast of the text on what shows behind it: the first solid background of the view or its parents. */
    public static double contrast(TextView text) {
        for (View view = text; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            Drawable shown = view.getBackground() == null ? null : view.getBackground().getCurrent();
            while (shown instanceof DrawableWrapper) {
                shown = ((DrawableWrapper) shown).getDrawable();
            }
            Integer behind = shown instanceof ColorDrawable ? Integer.valueOf(((ColorDrawable) shown).getColor())
                    : shown instanceof GradientDrawable && ((GradientDrawable) shown).getColor() != null
                    ? Integer.valueOf(((GradientDrawable) shown).getColor().getDefaultColor())
                    : shown instanceof BitmapDrawable ? Integer.valueOf(centre(((BitmapDrawable) shown).getBitmap())) : null;
            if (behind != null && (behind >>> 24) == 0xFF) {
                return ColorUtils.calculateContrast(text.getCurrentTextColor(), behind);
            }
        }
        throw new AssertionError("nothing solid behind " + text);
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (FamilyMemberInfoFragmentTest.hasText(row(list, i), text)) {
                return row(list, i);
            }
        }
        return null;
    }

    private static Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
