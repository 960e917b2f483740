/*
 * Drives the member page end to end. It seeds a family whose creator is the signed-in user 7 and a
 * second member into the gateway store, starts the main activity and loads the families. It then
 * walks from the Home tab's family row through the family list popup, the management page and the
 * family's settings to the member's page. There it picks the administrator role and waits for the
 * stored record to change, then removes the member and waits for the settings page to return.
 * Waiting, the store, the family load and row lookup come from the other page tests.
 */
package com.syretro.nebula.family.ui.fragment;

import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.await;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.clearFamilies;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.loadFamilies;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.store;
import static com.syretro.nebula.family.ui.fragment.RoomManagerFragmentTest.row;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cloudgw.GatewayStore;

import com.google.gson.JsonParser;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.family.databinding.FragmentFamilyMemberInfoBindingImpl;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.xuanniao.account.AccountPages;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The family's creator opens a member from the family's settings, picks the administrator
 * role in the role dialog, and the member's role changes in the cloud; then the member page removes the member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syretro.nebula.family.ui.fragment.FamilyMemberInfoFragment") // its own sandbox
public class FamilyMemberInfoFragmentTest {

    @After
    public void tearDown() throws Exception {
        // clearFamilies stops Koin and deletes every family and room; the user and member records
        // seeded here are removed by key so later tests start without them.
        clearFamilies();
        store().remove("user", "7");
        store().remove("member", "908_22");
    }

    @Test
    public void creatorMakesAMemberAnAdministratorThenRemovesIt() throws Exception {
        GatewayStore gateway = store();
        // createUserId 7 matches the user seeded below, so the signed-in user is this family's
        // creator.
        gateway.put("family", "908", JsonParser.parseString("{familyId:908,familyName:'Home',createUserId:7,roomCount:0,"
                + "deviceCount:0,defaultFamily:true,modifyTime:1}").getAsJsonObject());
        gateway.put("user", "7", JsonParser.parseString("{userId:7,nick:'Me',headurl:'',token:'token'}").getAsJsonObject());
        // The member key joins the family id and the user id; userRole starts at 3, so the later
        // change to 2 can be seen in the store.
        gateway.put("member", "908_22", JsonParser.parseString("{familyId:908,userId:22,nick:'Bo',headurl:'',userRole:3,"
                + "owner:false,toBeGreed:false,joinTime:1}").getAsJsonObject());
        AccountPages.signedInUser(); // online, the app's user signed in
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Blocks until the cloud's families are loaded, so the Home tab has a family to manage.
        loadFamilies();

        main.findViewById(R.id.con_family).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((View) popup.getContentView().findViewById(R.id.divider_view).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Family 908 is the only family seeded, so it is row 0 of the management list.
        row(page(main).requireView().findViewById(R.id.rv_family_list), 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView members = page(main).requireView().findViewById(R.id.rv_member_list);
        // Four rows: the header, the creator, the member and the footer.
        await(() -> members.getAdapter().getItemCount() == 4); // the header, the creator, the member, the footer
        // The creator's and the member's rows may come in either order, so whichever of rows 1 and
        // 2 shows "Bo" is tapped.
        View member = hasText(row(members, 1), "Bo") ? row(members, 1) : row(members, 2);
        member.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment info = page(main);
        assertTrue(info instanceof FamilyMemberInfoFragment);

        FragmentFamilyMemberInfoBindingImpl binding = (FragmentFamilyMemberInfoBindingImpl) ((FamilyMemberInfoFragment) info).getBinding();
        await(binding.mboundView6::isClickable);
        // Moves the looper's clock 2 s ahead so the page's 1.5 s tap window has passed before the
        // role row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        binding.mboundView6.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PromptDialog roles = (PromptDialog) ShadowDialog.getLatestDialog();
        // The page takes one tap per 1.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Lets both the looper's clock and real time pass the 1.5 s window before the next tap in
        // the dialog.
        Thread.sleep(1600);
        roles.findViewById(R.id.layout_admin).performClick();
        roles.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The administrator role is stored as userRole 2.
        await(() -> gateway.get("member", "908_22").get("userRole").getAsInt() == 2);

        // Removal: the member page's bottom button, confirmed, removes the member and returns to the family's settings.
        Thread.sleep(1600); // one tap per 1.5 s
        info.requireView().findViewById(R.id.btn_bottom).performClick();
        // shownPrompt returns the newest prompt dialog still showing, skipping any loading dialog
        // shown after it.
        FamilySettingFragmentTest.shownPrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> gateway.get("member", "908_22") == null && page(main) instanceof FamilySettingFragment);
    }

    /**
     * Searches the view and its children depth first; a TextView matches only when its whole text
     * equals the given text, and any other view that is not a group never matches.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Fragment page(MainActivity main) {
        // Whichever page navigation last placed in the activity's fragment container.
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }
}
