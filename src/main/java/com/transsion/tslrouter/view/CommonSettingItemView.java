/*
 * Builds a settings row from styled XML attributes: a title, optional info text and description, a
 * divider, and either a switch or an arrow icon. The constructor reads the attributes, inflates
 * the row layout into itself, finds the child views and then applies each value through the same
 * public setters used later. Switch changes go to an OnSettingCheckedChangeListener and then to a
 * data-binding InverseBindingListener, and a click can be reverted based on the listener's onClick
 * result.
 */
package com.transsion.tslrouter.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.syretro.nebula.R;

import org.jetbrains.annotations.NotNull;

public class CommonSettingItemView extends RelativeLayout {
    public final TextView titleView;
    public final TextView infoView;
    public final Switch switchView;
    public final TextView descView;
    public final View dividerView;
    public final ImageView arrowView;

    public OnSettingCheckedChangeListener settingCheckedListener;
    public InverseBindingListener inverseBindingListener;

    public CommonSettingItemView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        // Attributes are read by index into this styleable, so each number must match the declared
        // attribute order.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.transsion.tslrouter.R.styleable.CommonSettingItemView);
        String title = ta.getString(5);
        String info = ta.getString(3);
        boolean showDivider = ta.getBoolean(7, true);
        boolean showSwitch = ta.getBoolean(8, false);
        // A switch always hides the arrow whatever the arrow attribute says; without a switch the
        // arrow defaults to shown.
        boolean showArrow = !showSwitch && ta.getBoolean(6, true);
        int arrowImageId = ta.getResourceId(0, R.drawable.router_item_arrow_right);
        ColorStateList infoColor = ta.getColorStateList(4);
        String desc = ta.getString(2);
        boolean checked = ta.getBoolean(1, false);
        // Recycled before inflation because every needed value is already copied into locals.
        ta.recycle();
        // Inflating with this as root attaches the layout's children directly to this row.
        View view = LayoutInflater.from(context).inflate(R.layout.view_setting_item_layout, this);
        LinearLayout mainLayout = view.findViewById(R.id.tslr_tv_setting_main_container);
        titleView = view.findViewById(R.id.tslr_tv_setting_title);
        infoView = view.findViewById(R.id.tslr_tv_setting_info);
        dividerView = view.findViewById(R.id.tslr_view_setting_divider);
        switchView = view.findViewById(R.id.tslr_switch_setting);
        arrowView = view.findViewById(R.id.tslr_iv_setting_go);
        descView = view.findViewById(R.id.tslr_tv_setting_desc);
        setItemTitle(title);
        setItemInfo(info);
        setInfoColor(infoColor);
        setDividerVisibilty(showDivider);
        // With a switch the main container gets an end margin; its layout params must be
        // RelativeLayout ones for the cast.
        if (showSwitch) {
            ((LayoutParams) mainLayout.getLayoutParams()).setMarginEnd(getResources().getDimensionPixelSize(R.dimen.router_common_margin_lf));
        }
        switchView.setVisibility(showSwitch ? VISIBLE : GONE);
        // A hidden arrow is INVISIBLE and keeps its space, while a hidden switch is GONE and takes
        // none.
        arrowView.setVisibility(showArrow ? VISIBLE : INVISIBLE);
        setArrowImage(arrowImageId);
        setItemDesc(desc);
        // Runs before the change listener below is attached, so the initial state notifies neither
        // listener.
        setChecked(checked);
        // Any checked change, from a tap or from setChecked, notifies the setting listener first
        // and data binding second.
        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (settingCheckedListener != null) {
                settingCheckedListener.onCheckedChanged(isChecked);
            }
            if (inverseBindingListener != null) {
                inverseBindingListener.onChange();
            }
        });
        // The switch has already toggled when this runs; if onClick returns the new checked state,
        // the switch is flipped back, e.g. a tap turning it on plus a return of true reverts it to
        // off and fires both change listeners again.
        switchView.setOnClickListener(v -> {
            if (settingCheckedListener != null && switchView.isChecked() ==
                    settingCheckedListener.onClick(switchView)) {
                switchView.setChecked(!switchView.isChecked());
            }
        });
    }

    public void setItemTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * Unlike the String overload, this always shows the description, even for empty text.
     */
    public void setItemDesc(int resId) {
        descView.setVisibility(View.VISIBLE);
        descView.setText(resId);
    }

    public void setItemTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setItemInfo(CharSequence info) {
        infoView.setText(info);
    }

    public void setItemInfo(int resId) {
        infoView.setText(resId);
    }

    public void setDividerVisibilty(boolean visible) {
        dividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A null color leaves the current text color, so an unset attribute keeps the layout's color.
     */
    public void setInfoColor(ColorStateList color) {
        if (color != null) {
            infoView.setTextColor(color);
        }
    }

    public void setInfoColor(int color) {
        infoView.setTextColor(color);
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public boolean getChecked() {
        return switchView.isChecked();
    }

    /**
     * The info view's layout params must be RelativeLayout ones for this cast.
     */
    public void setInfoRightMargin(int marginRight) {
        LayoutParams layoutParams = (LayoutParams) infoView.getLayoutParams();
        layoutParams.setMarginEnd(marginRight);
    }

    public void setOnSettingCheckedChangeListener(OnSettingCheckedChangeListener settingCheckedListener) {
        this.settingCheckedListener = settingCheckedListener;
    }

    /**
     * Only this row's enabled flag changes; ViewGroup.setEnabled does not pass it to the switch or
     * other children.
     */
    public void setViewEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setInverseBindingListener(InverseBindingListener inverseBindingListener) {
        this.inverseBindingListener = inverseBindingListener;
    }

    public void setArrowImage(int resId) {
        arrowView.setImageResource(resId);
    }

    /**
     * Null or empty text hides the description with GONE, so it takes no space.
     */
    public void setItemDesc(String desc) {
        if (TextUtils.isEmpty(desc)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(desc);
        }
    }

    /**
     * Applies only to the description text, not the title or info.
     */
    public final void setTransformationMethod(TransformationMethod singleLine) {
        descView.setTransformationMethod(singleLine);
    }
}
