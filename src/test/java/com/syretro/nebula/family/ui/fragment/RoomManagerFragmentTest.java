package com.syretro.nebula.family.ui.fragment;

import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.await;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.clearFamilies;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.loadFamilies;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.store;
import static com.syretro.nebula.family.ui.fragment.FamilySettingFragmentTest.rowWithText;
import static com.syretro.nebula.start.Finger.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.family.databinding.FamilyFragmentRoomInfoBindingImpl;
import com.syretro.nebula.family.databinding.FamilyFragmentRoomManagerBindingImpl;
import com.transsion.iot.widget.head.IOTHeadView;
import com.transsion.widgetslib.dialog.OSLoadingDialog;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.widget.editext.OSMaterialEditText;
import com.transsion.xuanniao.account.AccountPages;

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
 * From the Home tab's family list, manage families, open a family's settings, its room count opens the room
 * manager, whose "add room" row opens the new-room page; saving a typed name adds the room to the family in the cloud;
 * a room's page lists the room's devices and renames it; in the manager's edit mode a room's drag icon moves it, leaving
 * edit mode saves the new order in the cloud, and a room's delete icon deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syretro.nebula.family.ui.fragment")
public class RoomManagerFragmentTest {

    @After
    public void tearDown() throws Exception {
        clearFamilies();
        store().remove("appliance", "5051");
    }

    @Test
    public void roomManagerAddsRenamesAndDeletesRooms() throws Exception {
        store().put("family", "905", JsonParser.parseString("{familyId:905,familyName:'Home',createUserId:7,roomCount:1,"
                + "deviceCount:0,defaultFamily:true,modifyTime:1}").getAsJsonObject());
        store().put("room", "9051", JsonParser.parseString("{roomId:'9051',familyId:905,roomName:'Kitchen',sort:0}")
                .getAsJsonObject());
        store().put("appliance", "5051", JsonParser.parseString("{applianceId:5051,applianceName:'Kettle',"
                + "pid:'0x0000000000110002',did:'d5051',deviceJoinTime:1,onlineStatus:true,curDevConnectNum:0,mac:'AA:51',"
                + "bleFirmwareVersion:'',extensionObject:'{}',familyId:905,roomName:'Kitchen'}").getAsJsonObject());
        AccountPages.signedInUser(); // online, the app's user signed in
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        loadFamilies();

        main.findViewById(R.id.con_family).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The window itself is transparent: the list draws its own background over the Home cards.
        assertNotNull(popup.getContentView().getBackground());
        ((View) popup.getContentView().findViewById(R.id.divider_view).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment manage = page(main);
        row(manage.requireView().findViewById(R.id.rv_family_list), 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment setting = page(main);
        assertTrue(setting instanceof FamilySettingFragment);
        RecyclerView members = setting.requireView().findViewById(R.id.rv_member_list);
        await(() -> members.getAdapter().getItemCount() == 3); // the header, the creator, the footer: the user's role is known

        row(setting.requireView().findViewById(R.id.rv_member_list), 0).findViewById(R.id.it_family_room_num).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment rooms = page(main);
        assertTrue(rooms instanceof RoomManagerFragment);
        assertTrue(FamilySettingFragmentTest.contrast(rooms.requireView().findViewById(R.id.tv_title)) >= 4.5); // its head's title reads
        row(rooms.requireView().findViewById(R.id.rv_room_list), 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment add = page(main);
        assertTrue(add instanceof AddRoomFragment);

        ((EditText) add.requireView().findViewById(R.id.et_room_name)).setText("Study");
        shadowOf(Looper.getMainLooper()).idle();
        tap(((IOTHeadView) add.requireView().findViewById(R.id.head_view)).getBinding().ivRightImg); // Save

        await(() -> hasRoom("Study"));
        await(() -> page(main) instanceof RoomManagerFragment);

        // Rename: a room's row opens its page, whose name row opens the rename dialog.
        RecyclerView list = page(main).requireView().findViewById(R.id.rv_room_list);
        await(() -> rowWithText(list, "Kitchen") != null);
        rowWithText(list, "Kitchen").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment info = page(main);
        assertTrue(info instanceof RoomInfoFragment);
        RecyclerView devices = info.requireView().findViewById(R.id.rv_list);
        await(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 1);
        assertEquals("Kettle", ((TextView) row(devices, 0).findViewById(R.id.tv_device_name)).getText().toString());
        // Its picture is the one the gateway links and serves, not the row's fallback art.
        Drawable fallback = AppCompatResources.getDrawable(main, R.drawable.family_icon_device_default);
        await(() -> ((ImageView) row(devices, 0).findViewById(R.id.iv_device_img)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) row(devices, 0).findViewById(R.id.iv_device_img)).getDrawable()).getBitmap()
                != ((BitmapDrawable) fallback).getBitmap());
        ((FamilyFragmentRoomInfoBindingImpl) ((RoomInfoFragment) info).getBinding()).mboundView2.performClick();
        PromptDialog rename = FamilySettingFragmentTest.shownPrompt();
        assertTrue(FamilySettingFragmentTest.contrast(rename.getButton(DialogInterface.BUTTON_POSITIVE)) >= 4.5); // Save reads
        ((OSMaterialEditText) rename.findViewById(R.id.input_edit_text)).getEditText().setText("Pantry");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> hasRoom("Pantry") && !hasRoom("Kitchen"));

        // Delete: back in the room manager, its edit mode shows each room's delete icon; confirmed, the room goes.
        ((RoomInfoFragment) info).onBackPressed(); // the back press, as the activity hands it to the page
        shadowOf(Looper.getMainLooper()).idle();
        Fragment manager = page(main);
        View edit = ((FamilyFragmentRoomManagerBindingImpl) ((RoomManagerFragment) manager).getBinding()).mboundView1
                .getBinding().ivRightImg;
        edit.performClick();
        RecyclerView edited = manager.requireView().findViewById(R.id.rv_room_list);
        await(() -> rowWithText(edited, "Study") != null
                && rowWithText(edited, "Study").findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE);

        // Reorder: the first room dragged by its icon below the second; leaving edit mode saves that order.
        String first = ((TextView) row(edited, 0).findViewById(R.id.tv_item_room_name)).getText().toString();
        String second = ((TextView) row(edited, 1).findViewById(R.id.tv_item_room_name)).getText().toString();
        drag(edited, row(edited, 0), row(edited, 1));
        int calls = store().calls().size();
        edit.performClick();
        await(() -> sortRequest(calls) != null);
        assertEquals("[\"" + second + "\",\"" + first + "\"]", sortRequest(calls).get("roomsName").toString());
        // The page leaves edit mode once the gateway has stored the order; its loading dialog holds the user till then.
        await(() -> ShadowDialog.getLatestDialog() instanceof OSLoadingDialog && !ShadowDialog.getLatestDialog().isShowing()
                && rowWithText(edited, "Study").findViewById(R.id.iv_delete).getVisibility() != View.VISIBLE);
        edit.performClick();
        await(() -> rowWithText(edited, "Study") != null
                && rowWithText(edited, "Study").findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE);
        tap(rowWithText(edited, "Study").findViewById(R.id.iv_delete));
        FamilySettingFragmentTest.shownPrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !hasRoom("Study"));
    }

    private static Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** The list's row at the position, once the list is laid out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags the row by its drag icon until it lies a quarter row past the target row, as a finger would. */
    private static void drag(RecyclerView list, View row, View target) {
        View icon = row.findViewById(R.id.iv_right);
        float x = row.getLeft() + icon.getLeft() + icon.getWidth() / 2f;
        float y = row.getTop() + icon.getTop() + icon.getHeight() / 2f;
        float dy = (target.getTop() - row.getTop()) * 1.25f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The first move makes the list take the gesture from the row (the drag's touch helper intercepts it), the next one moves the row.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The body of the first room order the gateway received after its first calls, or null. */
    private static JsonObject sortRequest(int after) {
        try {
            List<JsonObject> calls = store().calls();
            for (JsonObject call : calls.subList(after, calls.size())) {
                if (call.get("path").getAsString().endsWith("user/room/modify/sort")) {
                    return call.getAsJsonObject("body");
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static boolean hasRoom(String name) {
        try {
            for (JsonObject room : store().all("room")) {
                if (room.get("roomName").getAsString().equals(name) && room.get("familyId").getAsLong() == 905) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
