package com.transsion.iot.widget.head;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

import com.syretro.nebula.R;

/**
 * What the head view binding shows. Defaults come from the owning view's resources; values read
 * from the attributes overwrite them. this$0 is the owning view, whose click listeners the bound
 * callbacks call.
 */
public final class IOTHeadView$HeadData {
    public final IOTHeadView this$0;
    public String title;
    @ColorInt
    public int titleColor;
    public float titleSize;
    public Drawable leftImg;
    public boolean leftVisible = true;
    public Drawable rightImg;
    public boolean rightVisible;
    public boolean checkBoxVisible;
    public boolean checkBoxChecked;
    public String rightText;
    @ColorInt
    public int rightTextColor;
    public float rightTextSize;

    public IOTHeadView$HeadData(IOTHeadView view) {
        this.this$0 = view;
        this.titleColor = view.getResources().getColor(R.color.color_000000, null);
        this.titleSize = view.getResources().getDimension(R.dimen.sp_18);
        this.leftImg = view.getResources().getDrawable(R.drawable.iot_ic_back, null);
        this.rightTextColor = view.getResources().getColor(R.color.color_FF359FFF, null);
        this.rightTextSize = view.getResources().getDimension(R.dimen.sp_14);
    }
}
