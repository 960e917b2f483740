/*
 * Robolectric tests of the profile page against the AccountPages server, covering the nickname
 * dialog, the birthday date picker and a one-time username change. signedIn seeds account u-2 with
 * the nickname Bo. Some tests add a birthday or username to the server's account before building
 * the page, so the first load already carries them. Each test waits for the server's value to
 * show, drives the dialog, and then checks both what the page shows and what the server stored.
 */
package com.transsion.xuanniao.account.center.view;

import static com.syretro.nebula.start.Waits.await;
import static com.transsion.xuanniao.account.AccountPages.server;
import static com.transsion.xuanniao.account.AccountPages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import java.time.Duration;
import java.util.List;

import com.syretro.nebula.R;
import com.syretro.nebula.start.Finger;
import com.syretro.nebula.start.Words;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.widget.timepicker.OSDateTimePicker;
import com.transsion.widgetslib.widget.timepicker.wheel.WheelView;
import com.transsion.xuanniao.account.AccountPages;
import com.transsion.xuanniao.account.comm.widget.AccountIdInput;
import com.transsion.xuanniao.account.comm.widget.NickNameInput;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile page shows the server's profile, and a new nickname is saved there and shown (the nickname
 * dialog's clear button reads Clear and empties the field); the birthday is picked; the username is changed once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.transsion.xuanniao.account")
public class PersonInfoActivityTest {

    /**
     * The shared server resource, run once around the class. Tests read and change it through the
     * static server field.
     */
    @ClassRule
    public static final ExternalResource SERVER = AccountPages.server();

    @Before
    public void signedIn() {
        // signedInAs returns the account's JSON object, and the nickname set on it is what the
        // page must show before the dialog is opened.
        AccountPages.signedInAs("u-2", "700222333", "bo@example.com").addProperty("nickname", "Bo");
    }

    @After
    public void stopKoin() {
        // Koin's global context is stopped after each test so the next application can start its
        // own.
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the clear button's word is read from its pixels
    public void showsTheProfileAndSavesANewNickname() throws Exception {
        PersonInfoActivity page = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        TextView nickname = page.findViewById(R.id.nickName);
        // The nickname arrives after the page is built, so the test polls until the row reads Bo.
        assertTrue(await(() -> "Bo".contentEquals(nickname.getText())));

        tap(page.findViewById(R.id.nicknameL));
        // Several dialogs may have been shown in the run. The nickname one is picked as the first
        // that is still showing and holds the nickname field.
        Dialog dialog = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.nickNameInput) != null).findFirst().get();
        NickNameInput input = dialog.findViewById(R.id.nickNameInput);
        // With the field in focus its clear button shows: a finger on it empties the field.
        input.setText("Bo");
        // The field gets focus from a real finger tap, because the clear button only shows while
        // the field is focused.
        Finger.tap(input.getEdit());
        ImageView clear = input.findViewById(R.id.xn_delete_all);
        // With native graphics, Words.carriesWord inspects the clear button as drawn and must find
        // a word on it.
        assertTrue(Words.carriesWord(clear));
        Finger.tap(clear);
        // Tapping the clear button leaves the field empty, not just shorter.
        assertEquals("", input.getText());
        // The new nickname is typed after the clear, and the dialog's positive button submits it.
        input.setText("Bobby");
        ((PromptDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The page shows Bobby only after the save, and the server's account holds the same value.
        assertTrue(await(() -> "Bobby".contentEquals(nickname.getText())));
        assertEquals("Bobby", server.accounts.get("u-2").get("nickname").getAsString());
    }

    /** The birthday picker reads on its card (label, date, buttons; no window title over the page); OK stores the picked date. */
    @Test
    public void birthdayPickerReadsOnItsCardAndOkStoresThePickedDate() throws Exception {
        // The birthday is stored as year-month-day text before the page is built.
        server.accounts.get("u-2").addProperty("birthday", "1990-07-15");
        PersonInfoActivity page = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // The page shows the stored profile at once and then the server's: the user taps once the birthday shows.
        assertTrue(await(() -> page.presenter.accountRes != null && "1990-07-15".equals(page.presenter.accountRes.birthday)));

        // Tapping the birthday row opens a PromptDialog, which is taken as the latest dialog
        // shown.
        Finger.tap(page.findViewById(R.id.birthdayL));
        PromptDialog dialog = (PromptDialog) ShadowDialog.getLatestDialog();
        // The dialog controller's content view is the card. Its GradientDrawable fill colour is
        // the background every text is measured against.
        LinearLayout card = dialog.mController.mContentView;
        int cardColour = ((GradientDrawable) card.getBackground()).getColor().getDefaultColor();
        // Four texts are checked: the card's first child (the label), the date title, and the
        // negative and positive buttons.
        for (TextView text : List.of((TextView) card.getChildAt(0), card.findViewById(R.id.text_title),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE), dialog.getButton(DialogInterface.BUTTON_POSITIVE))) {
            // calculateContrast returns a WCAG ratio from 1 to 21. 4.5 is the WCAG AA minimum for
            // normal-size text.
            assertTrue(text.getText() + " reads on the card", ColorUtils.calculateContrast(text.getCurrentTextColor(), cardColour) >= 4.5);
        }
        // The window's own title view must be absent or hidden, so no title sits above the card.
        View windowTitle = dialog.getWindow().getDecorView().findViewById(android.R.id.title);
        assertTrue(windowTitle == null || !windowTitle.isShown());

        // A finger drags the year wheel down by one item: the year before.
        WheelView years = ((OSDateTimePicker) dialog.findViewById(R.id.datePicker)).getYearWheelView();
        // One wheel item is taken as 48 dp converted to pixels. At density 1.0 that is 48 px, and
        // at 2.0 it is 96 px.
        float item = 48 * years.getResources().getDisplayMetrics().density;
        // All three events share the same down time, and the move and up each come a second later.
        // The finger ends one item lower at the same x.
        long t = SystemClock.uptimeMillis();
        years.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 100 + item, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 100 + item, 0));
        // Idling the main looper for two seconds runs the wheel's posted scroll work.
        // computeScroll is then called once more to apply the scroller's final position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        years.computeScroll();
        // OK confirms the date now showing on the wheels.
        Finger.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        // Dragging the year wheel down by one item moves back one year, so 1990-07-15 becomes
        // 1989-07-15 with month and day kept.
        assertTrue(await(() -> "1989-07-15".equals(server.accounts.get("u-2").get("birthday").getAsString())));
    }

    @Test
    public void changesTheUsernameOnce() throws Exception {
        // The current username and a remaining-change count of 1 are seeded so the page allows
        // exactly one change.
        server.accounts.get("u-2").addProperty("username", "bo");
        server.accounts.get("u-2").addProperty("usernameModifyRemainTimes", 1);
        PersonInfoActivity page = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        TextView username = page.findViewById(R.id.username);
        // The page's username row must show the server's value before its dialog is opened.
        assertTrue(await(() -> "bo".contentEquals(username.getText())));

        tap(page.findViewById(R.id.usernameL));
        // The username dialog is found as the showing dialog that holds the account-id field.
        Dialog dialog = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.accountIdInput) != null).findFirst().get();
        ((AccountIdInput) dialog.findViewById(R.id.accountIdInput)).setText("bo_2026");
        // The positive button is tapped with the new username typed.
        tap(((PromptDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));

        // The page sends the new username a moment after its dialog closes.
        assertTrue(await(Duration.ofMillis(100), () -> "bo_2026".contentEquals(username.getText())));
        // The server's account now holds the new username, as the page does.
        assertEquals("bo_2026", server.accounts.get("u-2").get("username").getAsString());
    }
}
