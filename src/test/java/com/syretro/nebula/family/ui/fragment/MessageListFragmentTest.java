package com.syretro.nebula.family.ui.fragment;

import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.await;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.loadFamilies;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.store;
import static com.syretro.nebula.family.ui.fragment.RoomManagerFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cloudgw.CloudGatewayServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.family.manager.FamilyManager;
import com.syretro.nebula.family.manager.MessageManager;
import com.syretro.nebula.family.ui.adapter.SwipeMenuCreator;
import com.transsion.widgetsliquid.view.OSLiquidToolBar;
import com.transsion.xuanniao.account.AccountPages;

import java.time.Duration;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The signed-in user's row on the Home tab opens the message list, which shows the messages the cloud
 * holds (stored through the family database), with the unread badge counting the unread ones; an invitation is answered.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListFragmentTest {

    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    @After
    public void tearDown() throws Exception {
        GlobalContext.INSTANCE.stopKoin();
        store().remove("message", "11");
        store().remove("message", "12");
        store().remove("message", "13");
        store().remove("member", "931_7");
        store().remove("family", "931");
    }

    @Test
    public void userRowOpensTheMessagesWithTheUnreadCount() throws Exception {
        putTwoMessages(false);
        MainActivity main = openMessages(2);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof MessageListFragment);
        assertEquals(Integer.valueOf(1), MessageManager.INSTANCE.getUnreadMessageCount().getValue());
    }

    /** A tapped invitation opens its detail; accepting joins the family and returns to Home, showing it. */
    @Test
    @Config(instrumentedPackages = "com.syretro.nebula.family.ui.fragment.MessageDetailFragment") // its own sandbox: accepting sets the current family
    public void anAcceptedInvitationJoinsTheFamily() throws Exception {
        putInvitation(true);
        MainActivity main = openMessages(1);
        RecyclerView list = main.findViewById(R.id.rv_message_list);

        row(list, 0).findViewById(R.id.ctl_item_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment detail = main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(detail instanceof MessageDetailFragment);
        detail.requireView().findViewById(R.id.btn_agree).performClick();

        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof FamilyMainFragment);
        assertFalse(store().get("member", "931_7").get("toBeGreed").getAsBoolean());
        assertEquals(3, store().get("message", "13").get("operateType").getAsInt());
        assertEquals(931L, FamilyManager.INSTANCE.getMCurFamilyId());
        // The Home tab shows the joined family, and its family list holds it.
        await(() -> "Cabin".contentEquals(((TextView) main.findViewById(R.id.tv_family_name)).getText()));
        assertTrue(FamilyManager.INSTANCE.getMFamilyList().getValue().stream().anyMatch(family -> family.getFamilyId() == 931L));
    }

    /** A refused invitation leaves the family's invited members and its message says it was refused. */
    @Test
    public void aRefusedInvitationLeavesTheInvitedMembers() throws Exception {
        putInvitation(true);
        MainActivity main = openMessages(1);
        RecyclerView list = main.findViewById(R.id.rv_message_list);

        row(list, 0).findViewById(R.id.ctl_item_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment detail = main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(detail instanceof MessageDetailFragment);
        detail.requireView().findViewById(R.id.btn_refuse).performClick();

        String refused = main.getString(R.string.module_family_invite_has_refused);
        await(() -> FamilyMemberInfoFragmentTest.hasText(detail.requireView(), refused));
        assertNull(store().get("member", "931_7"));
        assertEquals(4, store().get("message", "13").get("operateType").getAsInt());
    }

    /** A row's swipe menu deletes its message in the cloud and from the list. */
    @Test
    public void theSwipeMenuDeletesAMessage() throws Exception {
        putTwoMessages(true);
        MainActivity main = openMessages(2);
        RecyclerView list = main.findViewById(R.id.rv_message_list);

        ViewGroup row = (ViewGroup) row(list, 0);
        View menu = row.getChildAt(row.getChildCount() - 1);
        assertTrue(menu instanceof SwipeMenuCreator);
        menu.performClick();

        await(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(store().get("message", "11") == null ^ store().get("message", "12") == null);
    }

    /** An unread row shows its badge; the clean icon, confirmed, marks all read in the cloud. */
    @Test
    @Config(instrumentedPackages = "com.syretro.nebula.family.ui.fragment.MessageListFragment") // its own sandbox: the tap window is static
    public void theCleanIconMarksTheUnreadRead() throws Exception {
        putTwoMessages(false);
        MainActivity main = openMessages(2);
        RecyclerView list = main.findViewById(R.id.rv_message_list);
        await(() -> badges(list) == 1);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the page takes one tap per 1.5 s (app clock)
        ((OSLiquidToolBar) main.findViewById(R.id.liquid_tool)).getRightIconChildAt(0).performClick();
        FamilySettingFragmentTest.shownPrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> badges(list) == 0 && MessageManager.INSTANCE.getUnreadMessageCount().getValue() == 0);
        assertTrue(store().get("message", "11").get("read").getAsBoolean());
    }

    /** Accepting an invitation its family has withdrawn tells so (the cloud's -9) and joins nothing. */
    @Test
    public void aWithdrawnInvitationIsNotJoined() throws Exception {
        putInvitation(false);
        MainActivity main = openMessages(1);
        RecyclerView list = main.findViewById(R.id.rv_message_list);

        row(list, 0).findViewById(R.id.ctl_item_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment detail = main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        detail.requireView().findViewById(R.id.btn_agree).performClick();

        String cancelled = main.getString(R.string.module_family_invite_cancel);
        await(() -> ShadowToast.showedToast(cancelled));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof MessageDetailFragment);
        assertNull(store().get("member", "931_7"));
    }

    /** Two notices in the cloud, the second read, the first as firstRead says. */
    private static void putTwoMessages(boolean firstRead) throws Exception {
        store().put("message", "11", json("{messageId:11,read:" + firstRead + ",createTime:1700000000000,"
                + "messageType:6,operateType:0,messageParams:'Home',messageSeparator:','}"));
        store().put("message", "12", json("{messageId:12,read:true,createTime:1700000001000,"
                + "messageType:6,operateType:0,messageParams:'Office',messageSeparator:','}"));
    }

    /** Ann's unread invitation of the signed-in user (7) into her family Cabin (931), with 7 listed as invited if invited. */
    private static void putInvitation(boolean invited) throws Exception {
        store().put("family", "931", json("{familyId:931,familyName:'Cabin',createUserId:21,roomCount:0,deviceCount:0,"
                + "defaultFamily:false,modifyTime:1}"));
        if (invited) {
            store().put("member", "931_7", json("{familyId:931,userId:7,nick:'Me',headurl:'',userRole:3,toBeGreed:true}"));
        }
        store().put("message", "13", json("{messageId:13,userId:7,read:false,createTime:1700000002000,messageType:1,"
                + "operateType:1,messageParams:'Ann,Cabin',messageSeparator:',',"
                + "otherData:{familyId:931,invitationUserId:21,createFamilyUserNick:'Ann'}}"));
    }

    /** Starts the app, opens the message list from the Home tab's user row and waits for its rows. */
    private static MainActivity openMessages(int rows) throws Exception {
        AccountPages.signedInUser(); // online, the app's user signed in
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        loadFamilies();
        main.findViewById(R.id.con_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.rv_message_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return main;
    }

    /** The rows whose unread badge shows. */
    private static int badges(RecyclerView list) {
        int shown = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            shown += row(list, i).findViewById(R.id.seal_num5).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
