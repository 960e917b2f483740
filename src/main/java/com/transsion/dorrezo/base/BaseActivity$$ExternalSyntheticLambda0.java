/*
 * One click listener class serves many screens. The constructor stores a target object and a case
 * number, and onClick casts the target to the type that case expects and runs that screen's
 * action. The cases cover the base back arrow, adapter item callbacks, an account option popup, a
 * password visibility toggle, and several pages that just close or open another page. The target
 * must be of the type its case casts to, or onClick throws ClassCastException. Any number other
 * than 0 to 15 is treated as a WeekActivity.
 */
package com.transsion.dorrezo.base;

import app.account.ui.MultiTypeAdapter;

import listeners.ItemClickListeners$$ExternalSyntheticLambda0;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.tws.ui.fragment.TwsWebFragment;
import com.syretro.nebula.family.bean.RoomBean;
import com.syretro.nebula.family.ui.adapter.RoomSelectHeadAdapter;
import com.syretro.nebula.librarybase.widget.InputDialog;
import com.transsion.dorrezo.home.ConnectDevicesAdapter;
import com.transsion.widgetslib.anim.OSSpringPressSealAnimation;
import com.transsion.widgetslib.util.Utils;
import com.transsion.widgetslib.widget.editext.OSMaterialEditText;
import com.transsion.xuanniao.account.center.view.ClearDataActivity;
import com.transsion.xuanniao.account.center.view.UserCenterActivity;
import com.transsion.xuanniao.account.comm.widget.PasswordInput;
import com.transsion.xuanniao.account.help.view.PrivacyCenterActivity;
import com.transsion.xuanniao.account.login.view.CountrySelectActivity;
import com.transsion.xuanniao.account.pwd.view.SelectResetMethodActivity;
import com.sybenex.widgetlib.timeSelect.day.DayActivity;
import com.sybenex.widgetlib.timeSelect.month.MonthActivity;
import com.sybenex.widgetlib.timeSelect.week.WeekActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import mifi.logging.DisplayUtils;

public final class BaseActivity$$ExternalSyntheticLambda0 implements View.OnClickListener {
    /**
     * Selects the branch in onClick and must agree with the type of target.
     */
    public final int classId;
    /**
     * The object the chosen branch acts on, cast in onClick.
     */
    public final Object target;

    public BaseActivity$$ExternalSyntheticLambda0(Object obj, int i) {
        this.classId = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.classId) {
            case 0:
                // Routes to BaseActivity's back handling, which calls navigateToMain.
                BaseActivity.onBackClick((BaseActivity) this.target, view);
                return;
            case 1:
                // Delegates to the fragment's static handler.
                TwsWebFragment.$r8$lambda$AVTRvmGav8TyI33gfsVIzGJO8Mo((TwsWebFragment) this.target);
                return;
            case 2: {
                ConnectDevicesAdapter adapter = (ConnectDevicesAdapter) this.target;
                // Cases 2 and 3 share the adapter type but read its callback as a no-argument or a
                // one-argument function. A null callback makes the click do nothing.
                Function0 callback = (Function0) adapter.callback;
                if (callback != null) {
                    callback.invoke();
                }
                return;
            }
            case 3: {
                ConnectDevicesAdapter adapter = (ConnectDevicesAdapter) this.target;
                Function1 callback = (Function1) adapter.callback;
                if (callback != null) {
                    // The adapter's data is passed on as the room.
                    callback.invoke((RoomBean) adapter.data);
                }
                return;
            }
            case 4:
            // Both cases act the same: the item callback runs only while clicks are enabled and
            // the callback is set.
            case 5: {
                RoomSelectHeadAdapter adapter = (RoomSelectHeadAdapter) this.target;
                if (adapter.mEnableClick) {
                    Function0 mItemCallback = adapter.mItemCallback;
                    if (mItemCallback != null) {
                        mItemCallback.invoke();
                    }
                }
                return;
            }
            case 6:
                InputDialog.$r8$lambda$9Nk6ELraue2JwljzEgSNw__TLFc((InputDialog) this.target, view);
                return;
            case 7: {
                OSSpringPressSealAnimation.OnSpringClickListner mClickListener = ((OSSpringPressSealAnimation) this.target).mClickListener;
                if (mClickListener != null) {
                    // Forwards the click with false as the second argument.
                    mClickListener.onClick(view, false);
                }
                return;
            }
            case 8:
                // Delegates to the edit text's static handler.
                OSMaterialEditText.$r8$lambda$s__J7jqDlbnbcMbsGn_qnOI0xB0((OSMaterialEditText) this.target, view);
                return;
            case 9:
                ((ClearDataActivity) this.target).onClick(view);
                return;
            case 10: {
                UserCenterActivity activity = (UserCenterActivity) this.target;
                // 首次点击时创建选项弹窗
                if (activity.optionPopupWindow == null) {
                    // Later clicks reuse the stored popup, so the options are read from
                    // optionProvider only once.
                    View contentView = LayoutInflater.from(activity).inflate(R.layout.xn_option_list, null);
                    ListView optionListView = (ListView) contentView.findViewById(R.id.optionListView);
                    optionListView.setAdapter(new MultiTypeAdapter(activity, activity.optionProvider.getOptions(), 1));
                    optionListView.setOnItemClickListener(new ItemClickListeners$$ExternalSyntheticLambda0(activity, 1));
                    // measure(0, 0) passes unspecified size specs, so the list reports its natural
                    // width, which is used to size the popup.
                    contentView.measure(0, 0);
                    activity.optionPopupWindow = new PopupWindow(activity, null, 0, R.style.OsListPopupWindowStyle);
                    activity.optionPopupWindow.setContentView(contentView);
                    PopupWindow popupWindow = activity.optionPopupWindow;
                    int measuredWidth = contentView.getMeasuredWidth();
                    // The popup width is the content's measured width plus 36 dp.
                    popupWindow.setWidth(DisplayUtils.dip2px(36.0F) + measuredWidth);
                    // Outside touch and focus let a tap elsewhere dismiss the popup.
                    activity.optionPopupWindow.setOutsideTouchable(true);
                    activity.optionPopupWindow.setFocusable(true);
                }
                // Each click toggles: a showing popup is dismissed; otherwise it drops below the
                // action bar's custom view, aligned to the end edge.
                if (activity.optionPopupWindow.isShowing()) {
                    activity.optionPopupWindow.dismiss();
                } else if (Utils.isRtl()) {
                    // In right-to-left layouts the horizontal offset is -16 dp instead of 16 dp;
                    // the vertical offset is -1 dp in both.
                    activity.optionPopupWindow.showAsDropDown(activity.getActionBar().getCustomView(),
                            DisplayUtils.dip2px(-16.0F), DisplayUtils.dip2px(-1.0F), Gravity.END);
                } else {
                    activity.optionPopupWindow.showAsDropDown(activity.getActionBar().getCustomView(),
                            DisplayUtils.dip2px(16.0F), DisplayUtils.dip2px(-1.0F), Gravity.END);
                }
                return;
            }
            case 11: {
                PasswordInput input = (PasswordInput) this.target;
                CharSequence text = input.editText.getText();
                int inputType;
                // 切换密码明文/密文显示
                if (!input.passwordVisible) {
                    input.passwordVisible = true;
                    input.visibilityIcon.setImageResource(R.drawable.xn_password_visible);
                    inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                } else {
                    input.passwordVisible = false;
                    input.visibilityIcon.setImageResource(R.drawable.xn_password_invisible);
                    inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                }
                // The icon tint depends on whether the field has focus.
                input.visibilityIcon.getDrawable()
                        .setTint(input.getResources()
                        .getColor(input.editText.isFocused() ? R.color.xn_input_logo_color_s
                        : R.color.xn_input_logo_color, null));
                // Changing the input type can move the cursor and change the typeface, so the
                // cursor is put back at the end of any existing text and sans-serif is set again.
                input.editText.setInputType(inputType);
                if (text != null && text.length() > 0) {
                    input.editText.setSelection(text.length());
                }
                input.editText.setTypeface(Typeface.SANS_SERIF);
                // Focus returns to the field after the toggle.
                input.editText.requestFocus();
                return;
            }
            case 12: {
                Activity activity = (CountrySelectActivity) this.target;
                // Closes the country selection page.
                activity.finish();
                return;
            }
            case 13: {
                Context context = (SelectResetMethodActivity) this.target;
                // Opens the privacy center from the reset-method page.
                context.startActivity(new Intent(context, PrivacyCenterActivity.class));
                return;
            }
            case 14: {
                // Cases 14, 15 and the default each close the time-selection page behind the
                // click.
                Activity activity = (DayActivity) this.target;
                activity.finish();
                return;
            }
            case 15: {
                Activity activity = (MonthActivity) this.target;
                activity.finish();
                return;
            }
            default: {
                Activity activity = (WeekActivity) this.target;
                activity.finish();
                return;
            }
        }
    }
}
