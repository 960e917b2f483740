package com.syretro.mine.ui.fragment;

import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.await;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.loadFamilies;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.online;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonParser;
import com.syretro.mine.helper.PalmIdHelper;
import com.syretro.mine.helper.UserInfoHelperTest;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.family.manager.MessageManager;
import com.syretro.nebula.family.ui.fragment.MessageListFragment;
import com.transsion.palmsdk.account.ManagerHolder;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.view.BadgeView;
import com.transsion.widgetsliquid.view.OSLiquidFootOperationBar;
import com.transsion.widgetsliquid.view.OSLiquidToolBar;
import com.transsion.widgetslistitemlayout.OSListItemView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A signed-in user's "Messages" row on the Me tab opens the family message centre. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syretro.mine.ui.fragment.MineMessage") // its own sandbox: the user helper's start-up runs once a sandbox
public class MineMessageTest {

    @After
    public void stopKoin() throws Exception {
        GlobalContext.INSTANCE.stopKoin();
        store().remove("message", "21");
        store().remove("message", "22");
    }

    @Test
    public void messagesRowOpensTheMessageCentre() {
        UserInfoHelperTest.signedIn();
        // The account SDK's signed-in state, as a password sign-in leaves it.
        RuntimeEnvironment.getApplication().getSharedPreferences("AccountPrefs", 0).edit()
                .putBoolean("is_logged_in", true).commit();
        MainActivity main = UserInfoHelperTest.meTab();

        main.findViewById(R.id.item_view_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Straight to the list: no sign-in page is asked for.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof MessageListFragment);
        // No messages: the page shows its empty picture.
        ImageView empty = main.getSupportFragmentManager().findFragmentById(R.id.fl_container).requireView().findViewById(R.id.iv_empty);
        assertTrue(empty.isShown() && empty.getDrawable() != null);
    }

    /** The Me tab's messages row counts the unread messages; once they are read it shows none. */
    @Test
    @Config(instrumentedPackages = "com.syretro.mine.ui.fragment.MineFragment") // its own sandbox: the message manager's state is static
    public void messagesRowBadgeCountsTheUnreadUntilRead() throws Exception {
        for (String id : new String[]{"21", "22"}) {
            store().put("message", id, JsonParser.parseString("{messageId:" + id + ",read:false,createTime:17000000" + id
                    + "000,messageType:6,operateType:0,messageParams:'Home',messageSeparator:','}").getAsJsonObject());
        }
        UserInfoHelperTest.signedIn();
        RuntimeEnvironment.getApplication().getSharedPreferences("AccountPrefs", 0).edit()
                .putBoolean("is_logged_in", true).commit();
        online();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        loadFamilies();
        await(() -> MessageManager.INSTANCE.getUnreadMessageCount().getValue() == 2
                && PalmIdHelper.INSTANCE.getMPalmID() != null && ManagerHolder.instance.accountProvider != null);

        ((OSLiquidFootOperationBar) main.findViewById(R.id.foot_opt_bar)).getTabContainer().getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BadgeView badge = ((OSListItemView) main.findViewById(R.id.item_view_message)).getBadgeView();
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.mNumText);

        // Read them: the message centre's clean icon, confirmed, then back to the Me tab.
        main.findViewById(R.id.item_view_message).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the page takes one tap per 1.5 s (app clock)
        ((OSLiquidToolBar) main.findViewById(R.id.liquid_tool)).getRightIconChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((PromptDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> MessageManager.INSTANCE.getUnreadMessageCount().getValue() == 0);
        ((OSLiquidToolBar) main.findViewById(R.id.liquid_tool)).getLeftIconView().performClick();
        await(() -> main.findViewById(R.id.item_view_message) != null);
        shadowOf(Looper.getMainLooper()).idle(); // the Me tab's resume posts the count it reads
        assertEquals(View.GONE, ((OSListItemView) main.findViewById(R.id.item_view_message)).getBadgeView().getVisibility());
    }
}
