package com.syretro.nebula.family.ui.fragment;

import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.await;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.clearFamilies;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.loadFamilies;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.store;
import static com.syretro.nebula.family.ui.fragment.RoomManagerFragmentTest.row;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import cloudgw.GatewayStore;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.family.databinding.FragmentSearchFamilyMemberBindingImpl;
import com.transsion.widgetslib.widget.tablayout.OSTabLayout;
import com.transsion.xuanniao.account.AccountPages;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A family's settings page invites a member: the search by phone number finds the account in the cloud,
 * the invite page shows it, and inviting adds it to the family's members as invited.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syretro.nebula.family.ui.fragment.InviteFamilyMemberFragment") // its own sandbox: the family pages keep static state
public class InviteFamilyMemberFragmentTest {

    @After
    public void tearDown() throws Exception {
        clearFamilies();
        store().remove("user", "7");
        store().remove("user", "21");
        store().remove("member", "907_21");
    }

    /** The search's email tab finds the account; its invitation, opened from the members, is withdrawn. */
    @Test
    @Config(instrumentedPackages = "com.syretro.nebula.family.ui.fragment.SearchFamilyMemberFragment") // its own sandbox: the tap window is static
    public void anAccountInvitedByEmailIsUninvited() throws Exception {
        MainActivity main = openSearch("email:'ann@example.com'");
        GatewayStore gateway = store();
        SearchFamilyMemberFragment search = (SearchFamilyMemberFragment) page(main);

        OSTabLayout tabs = search.requireView().findViewById(R.id.icon_tab);
        tabs.getTabLayout().getChildAt(1).performClick();
        ((EditText) search.requireView().findViewById(R.id.mail_edit_text)).setText("ann@example.com");
        shadowOf(Looper.getMainLooper()).idle();
        ((FragmentSearchFamilyMemberBindingImpl) search.getBinding()).mboundView11.performClick();
        await(() -> page(main) instanceof InviteFamilyMemberFragment);
        Fragment invite = page(main);
        await(() -> "Ann".contentEquals(((TextView) invite.requireView().findViewById(R.id.tv_user_name)).getText()));
        invite.requireView().findViewById(R.id.btn_bottom).performClick();
        await(() -> page(main) instanceof FamilySettingFragment && gateway.get("member", "907_21") != null);

        // The invited member's row opens its page, whose bottom button withdraws the invitation.
        RecyclerView invited = page(main).requireView().findViewById(R.id.rv_member_list);
        await(() -> invited.getAdapter().getItemCount() == 4); // the header, the creator, the invited, the footer
        View ann = FamilyMemberInfoFragmentTest.hasText(row(invited, 1), "Ann") ? row(invited, 1) : row(invited, 2);
        ann.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(main) instanceof FamilyMemberInfoFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the page takes one tap per 1.5 s (app clock)
        page(main).requireView().findViewById(R.id.btn_bottom).performClick();
        await(() -> gateway.get("member", "907_21") == null && page(main) instanceof FamilySettingFragment);
    }

    /** The search's code row opens the code list with the search's code (86) checked. */
    @Test
    public void countryCodeListOpensWithTheSearchsCodeChecked() throws Exception {
        MainActivity main = openSearch("mobile:'86_13800000000'");
        TextView code = page(main).requireView().findViewById(R.id.tv_select_country_code);
        await(() -> "+86".contentEquals(code.getText()));
        code.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(main) instanceof SelectCountryCodeFragment);
        RecyclerView codes = page(main).requireView().findViewById(R.id.rv_code_list);
        int china = shownRow(codes, "+86");
        assertTrue(((RadioButton) codes.findViewHolderForAdapterPosition(china).itemView.findViewById(R.id.rb_country_code)).isChecked());
    }

    /** A code picked from the list ("Nigeria+234") is the search's code; the account found by it is invited. */
    @Test
    @Config(instrumentedPackages = "com.syretro.nebula.family.ui.fragment.SelectCountryCodeFragmentPick") // its own sandbox: the tap window is static
    public void anAccountFoundWithAPickedCountryCodeIsInvited() throws Exception {
        MainActivity main = openSearch("mobile:'234_8031234567'");
        page(main).requireView().findViewById(R.id.tv_select_country_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView codes = page(main).requireView().findViewById(R.id.rv_code_list);
        int nigeria = shownRow(codes, "+234");
        codes.findViewHolderForAdapterPosition(nigeria).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SearchFamilyMemberFragment search = (SearchFamilyMemberFragment) page(main);
        ((EditText) search.requireView().findViewById(R.id.phone_edit_text)).setText("8031234567");
        shadowOf(Looper.getMainLooper()).idle();
        ((FragmentSearchFamilyMemberBindingImpl) search.getBinding()).mboundView11.performClick();
        await(() -> page(main) instanceof InviteFamilyMemberFragment);
        Fragment invite = page(main);
        await(() -> "Ann".contentEquals(((TextView) invite.requireView().findViewById(R.id.tv_user_name)).getText()));
        invite.requireView().findViewById(R.id.btn_bottom).performClick();
        GatewayStore gateway = store();
        await(() -> gateway.get("member", "907_21") != null);
        assertTrue(gateway.get("member", "907_21").get("toBeGreed").getAsBoolean());
        await(() -> page(main) instanceof FamilySettingFragment);
    }

    /**
     * The signed-in user's family Home (907) and Ann's account (contact: her phone or email) in the cloud; starts the
     * app and, from the Home tab (the family list's "manage families" row, the family's settings, its members' invite
     * row), opens the member search.
     */
    private static MainActivity openSearch(String contact) throws Exception {
        store().put("family", "907", json("{familyId:907,familyName:'Home',createUserId:7,roomCount:0,deviceCount:0,"
                + "defaultFamily:true,modifyTime:1}"));
        store().put("user", "7", json("{userId:7,nick:'Me',headurl:'',token:'token'}"));
        store().put("user", "21", json("{userId:21,nick:'Ann',headurl:''," + contact + "}"));
        // The country code last chosen (the page asks the account host only when none is kept).
        RuntimeEnvironment.getApplication().getSharedPreferences("family", Context.MODE_PRIVATE).edit()
                .putString("cur_country_code", "86").commit();
        AccountPages.signedInUser(); // online, the app's user signed in
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        loadFamilies();

        main.findViewById(R.id.con_family).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((View) popup.getContentView().findViewById(R.id.divider_view).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(page(main).requireView().findViewById(R.id.rv_family_list), 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(main) instanceof FamilySettingFragment);
        RecyclerView members = page(main).requireView().findViewById(R.id.rv_member_list);
        await(() -> members.getAdapter().getItemCount() == 3); // the header, the creator, the footer
        row(members, 2).findViewById(R.id.tv_invite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The position of the code list's row ending with code ("+86"), scrolled into view. */
    private static int shownRow(RecyclerView codes, String code) {
        List<?> rows = ((ListAdapter<?, ?>) codes.getAdapter()).getCurrentList();
        int row = -1;
        for (int i = 0; i < rows.size() && row < 0; i++) {
            if (((String) rows.get(i)).endsWith(code)) row = i;
        }
        codes.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    private static Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
