/*
 * A popup for choosing an address type on the edit-address screen. Tapping an item passes its
 * position to the activity and closes the popup. Closing also hides the activity's blank overlay
 * and resets its arrow icon. getAddressTypeLabels supplies the four label strings in a fixed
 * order, indexes 0 to 3.
 */
package app.ui.listeners;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.center.view.EditAddressActivity;

import java.lang.ref.WeakReference;

/**
 * 地址类型弹框
 */
public final class AddressTypePopup extends PopupWindow implements AdapterView.OnItemClickListener {
    public WeakReference anchorRef;
    public View anchorView;

    public EditAddressActivity activity;

    public static String[] getAddressTypeLabels(Context context) {
        return new String[]{
                context.getString(R.string.xn_label_list_1), context.getString(R.string.xn_label_list_2),
                context.getString(R.string.xn_label_list_3), context.getString(R.string.xn_label_list_4)
        };
    }

    @Override
    public void dismiss() {
        // The popup closes first, and the activity's views are then restored only if an activity
        // is attached.
        super.dismiss();
        if (this.activity != null) {
            this.activity.findViewById(R.id.blankL).setVisibility(View.GONE);
            this.activity.downArrow.setImageResource(R.drawable.down_arrow_drawable);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Needs activity to be set, since it is used without a null check here.
        this.activity.selectLabelType(position);
        this.dismiss();
    }

    public AddressTypePopup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
