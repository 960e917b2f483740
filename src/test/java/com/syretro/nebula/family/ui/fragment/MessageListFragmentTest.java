package com.syretro.nebula.family.ui.fragment;

import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.await;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.loadFamilies;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.online;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import cloudgw.CloudGatewayServer;
import cloudgw.GatewayStore;

import com.google.gson.JsonParser;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.family.manager.MessageManager;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 3.4: the signed-in user's row on the Home tab opens the message list, which shows the messages the cloud
 * holds (stored through the family database), with the unread badge counting the unread ones.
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

    private static GatewayStore store() throws Exception {
        return CloudGatewayServer.shared().store();
    }

    @After
    public void tearDown() throws Exception {
        GlobalContext.INSTANCE.stopKoin();
        store().remove("message", "11");
        store().remove("message", "12");
    }

    @Test
    public void userRowOpensTheMessagesWithTheUnreadCount() throws Exception {
        store().put("message", "11", JsonParser.parseString("{messageId:11,read:false,createTime:1700000000000,"
                + "messageType:6,operateType:0,messageParams:'Home',messageSeparator:','}").getAsJsonObject());
        store().put("message", "12", JsonParser.parseString("{messageId:12,read:true,createTime:1700000001000,"
                + "messageType:6,operateType:0,messageParams:'Office',messageSeparator:','}").getAsJsonObject());
        online();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        loadFamilies();

        main.findViewById(R.id.con_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof MessageListFragment);
        RecyclerView list = main.findViewById(R.id.rv_message_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(Integer.valueOf(1), MessageManager.INSTANCE.getUnreadMessageCount().getValue());
    }
}
