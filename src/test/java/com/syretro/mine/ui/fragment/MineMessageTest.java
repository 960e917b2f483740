package com.syretro.mine.ui.fragment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syretro.mine.helper.UserInfoHelperTest;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.family.ui.fragment.MessageListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 1.3: a signed-in user's "Messages" row on the Me tab opens the family message centre. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syretro.mine.ui.fragment.MineMessage") // its own sandbox: the user helper's start-up runs once a sandbox
public class MineMessageTest {

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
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
    }
}
