/*
 * Robolectric tests for the profile, address and help pages of account u-29, which has one default
 * address seeded before each test. The choice-dialog tests take the dialog shown last and walk its
 * views for CheckedTextView rows. They compare the row texts with string resources, click a row's
 * parent, and wait for the fake server's record or the list to change. The avatar test grants
 * permissions, mounts storage and registers a crop activity, then answers the gallery and crop
 * requests by hand after writing a red square where the page expects the cropped file. It checks
 * both the upload on the server and the colour of the avatar shown. The contrast tests use
 * assertReads, which waits until a text is laid out and then compares its colour with its theme's
 * colorBackground.
 */
package com.transsion.xuanniao.account.center.view;

import static com.syretro.nebula.start.Waits.await;
import static com.transsion.xuanniao.account.AccountPages.server;
import static com.transsion.xuanniao.account.AccountPages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.syretro.nebula.R;
import com.syretro.nebula.start.Finger;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.xuanniao.account.AccountPages;
import com.transsion.xuanniao.account.help.view.PrivacyCenterActivity;
import com.transsion.xuanniao.account.login.view.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import account.login.LoginState;

/**
 * The profile's choice dialogs list their items and a pick reaches the profile (the avatar's
 * gallery photo becomes the shown avatar),
 * the signature editor saves, the address list's long-press menu deletes, and the help page names its rows.
 * The dial code and the help page's rows read on the account pages' dark theme.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.transsion.xuanniao.account")
public class AccountPageContentTest {

    @ClassRule
    public static final ExternalResource SERVER = AccountPages.server();

    @Before
    public void signedIn() {
        JsonObject address = new JsonObject();
        address.addProperty("id", "a-1");
        address.addProperty("userName", "Ed");
        address.addProperty("address", "3 Hill Rd");
        address.addProperty("phone", "254-700555666");
        address.addProperty("country", "Kenya");
        address.addProperty("defaultFlag", true);
        // The address goes into the account's addresses array, which the address list loads and
        // the delete test expects to end up empty.
        AccountPages.signedInAs("u-29", "700290290", "ed@example.com").getAsJsonArray("addresses").add(address);
    }

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void genderDialogListsTheChoicesAndAPickUpdatesTheProfile() throws Exception {
        PersonInfoActivity page = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // The presenter loads the account after the page opens; tapping a row before accountRes is
        // set would act on a page with no account yet.
        assertTrue(await(() -> page.presenter.accountRes != null));

        tap(page.findViewById(R.id.genderL));
        List<CheckedTextView> rows = rows();
        assertEquals(List.of(page.getString(R.string.xn_man), page.getString(R.string.xn_female),
                page.getString(R.string.xn_secrecy)), texts(rows));
        ((View) rows.get(1).getParent()).performClick();

        // Clicking row index 1, the second row (xn_female), is expected to store gender 2 on the
        // server.
        assertTrue(await(() -> server.accounts.get("u-29").has("gender")));
        assertEquals(2, server.accounts.get("u-29").get("gender").getAsInt());
    }

    /** The gallery's photo, cropped by the phone's crop app, is uploaded, becomes the account's avatar and shows. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a real photo file
    @Config(instrumentedPackages = {"com.transsion.xuanniao.account", "avatarDialog"}) // its own sandbox: FileProvider keeps the first files dir it saw
    public void avatarDialogsGalleryPhotoBecomesTheShownAvatar() throws Exception {
        // Camera and image-reading permissions are granted before the page opens, so the avatar
        // dialog's choices can go on to start their intents.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A crop activity is registered for the CROP action on image types, so after the pick the
        // page can find an app to hand the photo to.
        ComponentName cropper = new ComponentName("com.android.gallery3d", "com.android.gallery3d.Crop");
        IntentFilter crops = new IntentFilter("com.android.camera.action.CROP");
        crops.addCategory(Intent.CATEGORY_DEFAULT);
        crops.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cropper);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cropper, crops);
        PersonInfoActivity page = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();

        tap(page.findViewById(R.id.portrait));
        List<CheckedTextView> rows = rows();
        assertEquals(List.of(page.getString(R.string.xn_change_avatar_list_1),
                page.getString(R.string.xn_change_avatar_list_2)), texts(rows));
        ((View) rows.get(1).getParent()).performClick();

        // The gallery request is answered with a content URI, which leads the page to start the
        // crop request next.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(6004, pick.requestCode);
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(6006, crop.requestCode);
        // The page's photoHelper.third is cast to a File and filled with a 300x300 red JPEG,
        // standing as the crop app's output.
        Bitmap square = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888); // the crop app's square, to its output
        square.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream((File) page.photoHelper.third)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop result carries no data intent, so the page has to read the file written above.
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, null);

        // The upload runs in the background, so the test waits until the server's record has an
        // avatarUrl.
        assertTrue(await(() -> server.accounts.get("u-29").has("avatarUrl")));
        String url = server.accounts.get("u-29").get("avatarUrl").getAsString();
        // The last path segment of the avatar URL is the key under which the server kept the
        // uploaded image.
        assertTrue(server.avatars.containsKey(url.substring(url.lastIndexOf('/') + 1)));
        ImageView portrait = page.findViewById(R.id.portrait);
        // The centre pixel has to be near red, with red above 200 and green below 60, which leaves
        // room for JPEG loss on the pure red square.
        assertTrue(await(() -> portrait.getDrawable() instanceof BitmapDrawable
                && Color.red(centre(((BitmapDrawable) portrait.getDrawable()).getBitmap())) > 200
                && Color.green(centre(((BitmapDrawable) portrait.getDrawable()).getBitmap())) < 60));
    }

    private static int centre(Bitmap bitmap) {
        // Integer halves give the middle pixel; for the 300x300 square that is (150, 150).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void signatureEditorSavesTheSignature() throws Exception {
        PersonInfoActivity page = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        assertTrue(await(() -> page.presenter.accountRes != null));

        tap(page.findViewById(R.id.signatureL));
        PromptDialog dialog = (PromptDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.signatureEdit)).setText("Out hiking");
        // The counter shows typed length against the limit: "Out hiking" has 10 characters, so it
        // reads "10 / 50".
        assertEquals("10 / 50", ((TextView) dialog.findViewById(R.id.num)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(await(() -> server.accounts.get("u-29").has("signature")));
        assertEquals("Out hiking", server.accounts.get("u-29").get("signature").getAsString());
    }

    @Test
    public void addressLongPressMenuDeletesTheAddress() throws Exception {
        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        RecyclerView addresses = list.findViewById(R.id.addressListView2);
        // The list fills from the server, so the test waits until the one seeded address is bound
        // as a row.
        assertTrue(await(Duration.ofMillis(20), () -> addresses.getChildCount() == 1));

        // The long press opens a menu whose second row deletes; a confirming PromptDialog follows,
        // and its positive button is clicked.
        addresses.getChildAt(0).performLongClick();
        List<CheckedTextView> rows = rows();
        assertEquals(List.of(list.getString(R.string.xn_edit_address_list_1),
                list.getString(R.string.xn_edit_address_list_2)), texts(rows));
        ((View) rows.get(1).getParent()).performClick();
        ((PromptDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The delete must reach both the server's array and the page's adapter.
        assertTrue(await(() -> server.accounts.get("u-29").getAsJsonArray("addresses").isEmpty()));
        assertTrue(await(() -> list.adapter.getItemCount() == 0));
    }

    @Test
    public void helpPageNamesItsRows() throws Exception {
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        tap(centre.findViewById(R.id.privacyCenterL));
        PrivacyCenterActivity help = Robolectric.buildActivity(PrivacyCenterActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();

        assertEquals(help.getString(R.string.xn_privacy_policy), ((TextView) help.findViewById(R.id.privacyPolicyL)).getText().toString());
        assertEquals(help.getString(R.string.xn_user_agreement), ((TextView) help.findViewById(R.id.userAgreementL)).getText().toString());
    }

    /** The help page's rows and the login page's dial code (idle and while the number is typed) read on their dark page. */
    @Test
    public void helpRowsAndTheDialCodeReadOnTheirPages() throws Exception {
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        Finger.tap(centre.findViewById(R.id.privacyCenterL));
        PrivacyCenterActivity help = Robolectric.buildActivity(PrivacyCenterActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        assertReads(help.findViewById(R.id.privacyPolicyL));
        assertReads(help.findViewById(R.id.userAgreementL));

        LoginState.clear(help); // signed out: the login page
        // The fake server lists dial code 1 for the United States, which the login page shows as
        // "+1".
        server.country("1", "US", "United States");
        LoginActivity login = AccountPages.loginPage().get();
        assertTrue(await(() -> login.accountInput.ccText.getText().toString().contains("+1")));
        login.accountInput.setText("2025550123"); // a phone number: its dial code shows
        assertReads(login.accountInput.ccText);
        // The dial code is checked again with the number input focused, the state it is in while
        // the number is typed.
        Finger.tap(login.accountInput.editText);
        assertTrue(login.accountInput.editText.hasFocus());
        assertReads(login.accountInput.ccText);
    }

    /** The text shows and reads on its page (contrast 4.5 or more against the theme's background). */
    static void assertReads(TextView text) throws InterruptedException {
        // The text has to be shown with a non-zero width first; a view that is not laid out says
        // nothing about whether it reads.
        assertTrue(text.getText() + " shows", await(Duration.ofMillis(20), () -> text.isShown() && text.getWidth() > 0));
        // The background comes from the text's own theme, with white used if that theme sets no
        // colorBackground.
        TypedArray theme = text.getContext().obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        int page = theme.getColor(0, Color.WHITE);
        theme.recycle();
        // calculateContrast gives a ratio from 1, for one colour against itself, up to 21, for
        // black against white.
        assertTrue(text.getText() + " reads on its page", ColorUtils.calculateContrast(text.getCurrentTextColor(), page) >= 4.5);
    }

    /** The rows of the item list of the dialog shown last, once it is laid out. */
    private static List<CheckedTextView> rows() throws InterruptedException {
        // Taken once, before the wait, so every poll searches the same dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<CheckedTextView> rows = new ArrayList<>();
        assertTrue(await(Duration.ofMillis(20), () -> {
            // Cleared on each poll so that rows found by an earlier try are not counted twice.
            rows.clear();
            collect(dialog.getWindow().getDecorView(), rows);
            return !rows.isEmpty();
        }));
        return rows;
    }

    private static void collect(View view, List<CheckedTextView> rows) {
        // A CheckedTextView is kept and not searched further; groups are walked depth-first in
        // child order, so rows keep their order in the view tree.
        if (view instanceof CheckedTextView) {
            rows.add((CheckedTextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    /**
     * The texts keep the rows' order, so they can be compared with a List.of in display order.
     */
    private static List<String> texts(List<CheckedTextView> rows) {
        List<String> texts = new ArrayList<>();
        for (CheckedTextView row : rows) {
            texts.add(row.getText().toString());
        }
        return texts;
    }
}
