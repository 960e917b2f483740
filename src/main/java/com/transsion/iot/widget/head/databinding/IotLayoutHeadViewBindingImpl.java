/*
 * Fills the head bar layout from an IOTHeadView$HeadData and wires its five input callbacks.
 * setHeadData stores the data, sets dirty bit 1 and requests a rebind, while invalidateAll sets
 * bit 2. executeBindings reads both bits to copy the data's texts, colors, sizes, images and
 * visibility flags onto the child views, and it attaches the listeners only when bit 2 is set.
 * With null data the checkbox, both images and the right text are GONE, and texts, colors and
 * sizes are cleared.
 */
package com.transsion.iot.widget.head.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.syretro.nebula.R;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.transsion.iot.widget.head.IOTHeadView$HeadData;
import com.transsion.iot.widget.head.generated.callback.OnCheckedChangeListener;
import com.transsion.iot.widget.head.generated.callback.OnCheckedChangeListener$Listener;
import com.transsion.iot.widget.head.generated.callback.OnClickListener$Listener;

public final class IotLayoutHeadViewBindingImpl extends IotLayoutHeadViewBinding implements OnCheckedChangeListener$Listener, OnClickListener$Listener {

    /**
     * Views that have an ID but no binding tag; mapBindings places iv_right_img_invisible in slot
     * 7 through this table.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    @Nullable
    public final OnCheckedChangeListener mCallback4;
    @Nullable
    public final OnClickListener mCallback2;
    @Nullable
    public final OnClickListener mCallback5;
    @Nullable
    public final OnClickListener mCallback3;
    @Nullable
    public final OnClickListener mCallback1;
    @NonNull
    public final LinearLayout mboundView5;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.iv_right_img_invisible, 7);
    }
    
    public IotLayoutHeadViewBindingImpl(@Nullable View view) {
        // Eight slots: 0 is the root RelativeLayout and 5 a LinearLayout kept here. Slots 6 and 1
        // to 4 go to the base class, and 7 is the ID-only image.
        this(view, mapBindings(null, view, 8, null, sViewsWithIds));
    }

    private IotLayoutHeadViewBindingImpl(@Nullable View view, Object[] bindings) {
        super(null, view, (CheckBox) bindings[6], (ImageView) bindings[1], (ImageView) bindings[2], (TextView) bindings[3], (TextView) bindings[4]);
        // iv_right_img_invisible is mapped but not bound
        ImageView rightImgInvisible = (ImageView) bindings[7];
        // Temporary; invalidateAll at the end of the constructor replaces it with bit 2.
        this.mDirtyFlags = -1L;
        this.cbSelect.setTag((Object) null);
        this.ivLeftImg.setTag((Object) null);
        this.ivRightImg.setTag((Object) null);
        ((RelativeLayout) bindings[0]).setTag((Object) null);
        LinearLayout linearLayout = (LinearLayout) bindings[5];
        this.mboundView5 = linearLayout;
        linearLayout.setTag((Object) null);
        this.tvRightText.setTag((Object) null);
        this.tvTitle.setTag((Object) null);
        // Binds this object to the root view after the child tags are cleared.
        setRootTag(view);
        // Each callback carries its own ID (1 to 5) and this binding as receiver. executeBindings
        // attaches 1 to the left image, 2 to the right image, 3 to the LinearLayout, 5 to the
        // checkbox click and 4 to its checked change.
        this.mCallback4 = new OnCheckedChangeListener(4, 0, this);
        this.mCallback2 = new OnClickListener(2, 6, this);
        this.mCallback5 = new OnClickListener(5, 6, this);
        this.mCallback3 = new OnClickListener(3, 6, this);
        this.mCallback1 = new OnClickListener(1, 6, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Read once, after the flags snapshot, so a setHeadData that lands during this pass leaves
        // bit 1 set for the next pass.
        IOTHeadView$HeadData headData = this.mHeadData;
        // Bits 1 and 2 both mean the data must be reapplied; for example, invalidateAll alone
        // gives 2 & 3 = 2.
        long headDataDirty = dirtyFlags & 3;
        float rightTextSize = 0.0f;
        String rightText = null;
        Drawable leftImg = null;
        Drawable rightImg;
        float titleSize;
        boolean checkBoxChecked;
        int rightTextVisibility;
        int rightImgVisibility;
        String title;
        int titleColor;
        int rightTextColor;
        int leftImgVisibility;
        int checkBoxVisibility;
        if (headDataDirty != 0) {
            boolean leftVisible;
            boolean checkBoxVisible;
            boolean rightVisible;
            // Null data leaves every flag false and every value empty, so the checkbox, images and
            // right text end up GONE.
            if (headData != null) {
                title = headData.title;
                titleColor = headData.titleColor;
                leftVisible = headData.leftVisible;
                rightTextColor = headData.rightTextColor;
                leftImg = headData.leftImg;
                rightImg = headData.rightImg;
                checkBoxVisible = headData.checkBoxVisible;
                rightVisible = headData.rightVisible;
                rightTextSize = headData.rightTextSize;
                titleSize = headData.titleSize;
                checkBoxChecked = headData.checkBoxChecked;
                rightText = headData.rightText;
            } else {
                rightTextSize = 0.0f;
                titleSize = 0.0f;
                title = null;
                leftImg = null;
                rightImg = null;
                rightVisible = false;
                checkBoxChecked = false;
                titleColor = 0;
                checkBoxVisible = false;
                leftVisible = false;
                rightTextColor = 0;
            }
            if (headDataDirty != 0) {
                dirtyFlags |= leftVisible ? 128 : 64;
            }
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= checkBoxVisible ? 32 : 16;
            }
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= rightVisible ? 512 : 256;
            }
            // Shown maps to VISIBLE and hidden to GONE, so hidden views take no space.
            leftImgVisibility = leftVisible ? View.VISIBLE : View.GONE;
            checkBoxVisibility = checkBoxVisible ? View.VISIBLE : View.GONE;
            rightImgVisibility = rightVisible ? View.VISIBLE : View.GONE;
            // TextUtils.isEmpty treats null and "" alike, so the right text is hidden both when
            // unset and when blank: "" gives GONE, while "On" gives VISIBLE.
            boolean empty = TextUtils.isEmpty(rightText);
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= empty ? 8 : 4;
            }
            rightTextVisibility = empty ? View.GONE : View.VISIBLE;
        } else {
            titleSize = 0.0f;
            rightText = null;
            title = null;
            rightImg = null;
            titleColor = 0;
            rightImgVisibility = View.VISIBLE;
            checkBoxChecked = false;
            rightTextVisibility = View.VISIBLE;
            checkBoxVisibility = View.VISIBLE;
            leftImgVisibility = View.VISIBLE;
            rightTextColor = 0;
        }
        if ((dirtyFlags & 3) != 0) {
            // On the first pass this runs before mCallback4 is attached below, so the initial
            // state fires no callback; on later passes a changed checked state does reach
            // mCallback4.
            CompoundButtonBindingAdapter.setChecked(this.cbSelect, checkBoxChecked);
            this.cbSelect.setVisibility(checkBoxVisibility);
            this.ivLeftImg.setImageDrawable(leftImg);
            this.ivLeftImg.setVisibility(leftImgVisibility);
            this.ivRightImg.setImageDrawable(rightImg);
            this.ivRightImg.setVisibility(rightImgVisibility);
            // Hidden exactly when rightText is null or empty, in which case the text set next is
            // that same empty value.
            this.tvRightText.setVisibility(rightTextVisibility);
            TextViewBindingAdapter.setText(this.tvRightText, rightText);
            // Sizes must already be in px. Null data gives size 0.
            this.tvRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
            this.tvRightText.setTextColor(rightTextColor);
            TextViewBindingAdapter.setText(this.tvTitle, title);
            this.tvTitle.setTextColor(titleColor);
            this.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        // Listeners attach only on bit 2, that is, after invalidateAll; the callbacks are final,
        // so new head data needs no rewiring.
        if ((dirtyFlags & 2) != 0) {
            this.cbSelect.setOnClickListener(this.mCallback5);
            this.cbSelect.setOnCheckedChangeListener(this.mCallback4);
            this.ivLeftImg.setOnClickListener(this.mCallback1);
            this.ivRightImg.setOnClickListener(this.mCallback2);
            this.mboundView5.setOnClickListener(this.mCallback3);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment drops a pending bit 1, which loses nothing because bit 2 also passes mask
            // 3 and reapplies the current mHeadData.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base constructor registers no observable fields, so nothing here triggers a rebind.
        return false;
    }

    @Override
    public void setHeadData(@Nullable IOTHeadView$HeadData headData) {
        // Stored before the bit is set, so any pass that sees bit 1 reads this data or newer.
        this.mHeadData = headData;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // 32 is the same variable ID that setVariable accepts.
        notifyPropertyChanged(32);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable 32, the head data, is known; other IDs return false so the caller can try
        // elsewhere.
        if (32 != variableId) {
            return false;
        }
        setHeadData((IOTHeadView$HeadData) variable);
        return true;
    }

}
