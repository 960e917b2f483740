/*
 * Opens the Bluetooth prompt from PermissionDialog over a started MainActivity, checks that its
 * shown texts include the message and both button labels, then answers one prompt with the
 * positive button and a second with the negative one. Each answer reaches the callback once and in
 * order, and each prompt is gone after its click. The class rule starts the shared cloud gateway
 * and the After method stops Koin.
 */
package com.transsion.widgetslib.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cloudgw.CloudGatewayServer;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.librarybase.utils.permission.PermissionDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The OS widgets: the prompt the app's pages open shows its message and buttons and gives the page the answer. */
@RunWith(RobolectricTestRunner.class)
public class PromptDialogTest {

    /**
     * Starts the shared cloud gateway once for the class, before its tests run.
     */
    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    /**
     * Walks the view tree depth first and collects the text of each TextView that is shown; Button
     * extends TextView, so button labels are collected too.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void theBluetoothPromptShowsItsMessageAndButtonsAndReportsTheAnswer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();
        // The callback is a Kotlin function type, so it must return Unit.INSTANCE.
        PromptDialog open = PermissionDialog.INSTANCE.getBleDialog(main, answer -> {
            answers.add(answer);
            return Unit.INSTANCE;
        });
        assertTrue(open.isShowing());
        List<String> texts = new ArrayList<>();
        collectTexts(open.getWindow().getDecorView(), texts);
        // containsAll ignores order and extra texts; the collected list is the failure message, so
        // a failure shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(List.of(main.getString(R.string.module_device_manger_connect_open_ble_tips),
                main.getString(R.string.module_device_manger_cancel), main.getString(R.string.module_device_manger_open))));

        open.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dismissal that the click posted before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(open.isShowing());
        PromptDialog refuse = PermissionDialog.INSTANCE.getBleDialog(main, answer -> {
            answers.add(answer);
            return Unit.INSTANCE;
        });
        refuse.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(refuse.isShowing());
        // The list proves each prompt reported exactly one answer: true from the positive button,
        // then false from the negative one.
        assertEquals(List.of(true, false), answers);
    }
}
