package com.syretro.nebula.family.ui.fragment;

import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.await;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.clearFamilies;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.loadFamilies;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.online;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.store;
import static com.syretro.nebula.family.ui.fragment.FamilySettingFragmentTest.rowWithText;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.family.databinding.FamilyFragmentRoomInfoBindingImpl;
import com.syretro.nebula.family.databinding.FamilyFragmentRoomManagerBindingImpl;
import com.transsion.iot.widget.head.IOTHeadView;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.widget.editext.OSMaterialEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 3.5: from the Home tab's family list, manage families, open a family's settings, its room count opens the room
 * manager, whose "add room" row opens the new-room page; saving a typed name adds the room to the family in the cloud;
 * a room's page renames it, and the manager's edit mode deletes one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syretro.nebula.family.ui.fragment")
public class RoomManagerFragmentTest {

    @After
    public void tearDown() throws Exception {
        clearFamilies();
    }

    @Test
    public void roomManagerAddsRenamesAndDeletesRooms() throws Exception {
        store().put("family", "905", JsonParser.parseString("{familyId:905,familyName:'Home',createUserId:7,roomCount:1,"
                + "deviceCount:0,defaultFamily:true,modifyTime:1}").getAsJsonObject());
        store().put("room", "9051", JsonParser.parseString("{roomId:'9051',familyId:905,roomName:'Kitchen',sort:0}")
                .getAsJsonObject());
        online();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        loadFamilies();

        main.findViewById(R.id.con_family).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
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
        row(rooms.requireView().findViewById(R.id.rv_room_list), 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment add = page(main);
        assertTrue(add instanceof AddRoomFragment);

        ((EditText) add.requireView().findViewById(R.id.et_room_name)).setText("Study");
        shadowOf(Looper.getMainLooper()).idle();
        ((IOTHeadView) add.requireView().findViewById(R.id.head_view)).getBinding().ivRightImg.performClick();

        await(() -> hasRoom("Study"));
        await(() -> page(main) instanceof RoomManagerFragment);

        // Rename: a room's row opens its page, whose name row opens the rename dialog.
        RecyclerView list = page(main).requireView().findViewById(R.id.rv_room_list);
        await(() -> rowWithText(list, "Kitchen") != null);
        rowWithText(list, "Kitchen").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment info = page(main);
        assertTrue(info instanceof RoomInfoFragment);
        ((FamilyFragmentRoomInfoBindingImpl) ((RoomInfoFragment) info).getBinding()).mboundView2.performClick();
        PromptDialog rename = FamilySettingFragmentTest.shownPrompt();
        ((OSMaterialEditText) rename.findViewById(R.id.input_edit_text)).getEditText().setText("Pantry");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> hasRoom("Pantry") && !hasRoom("Kitchen"));

        // Delete: back in the room manager, its edit mode shows each room's delete icon; confirmed, the room goes.
        ((RoomInfoFragment) info).onBackPressed(); // the back press, as the activity hands it to the page
        shadowOf(Looper.getMainLooper()).idle();
        Fragment manager = page(main);
        ((FamilyFragmentRoomManagerBindingImpl) ((RoomManagerFragment) manager).getBinding()).mboundView1.getBinding()
                .ivRightImg.performClick();
        RecyclerView edited = manager.requireView().findViewById(R.id.rv_room_list);
        await(() -> rowWithText(edited, "Study") != null
                && rowWithText(edited, "Study").findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE);
        rowWithText(edited, "Study").findViewById(R.id.iv_delete).performClick();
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
