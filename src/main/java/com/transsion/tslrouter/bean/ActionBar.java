/*
 * Plain holder for a page's title bar settings: the title text, the left and right icon resource
 * ids, the visibility of the right icon and the two click listeners. BaseFragment fills one in
 * onCreateView, and nothing here draws it, so the views that render it read these getters. Unset
 * icons stay 0, visibility stays false, and the title and listeners stay null.
 */
package com.transsion.tslrouter.bean;

import android.view.View;

public class ActionBar  {
    private String title;
    private int leftIcon;
    private int rightIcon;
    /**
     * False by default; BaseFragment sets it true only on the home page.
     */
    private boolean rightIconVisible;
    private View.OnClickListener leftIconClickListenter;
    private View.OnClickListener rightIconClickListenter;

    public ActionBar() {
    }

    public String getTitle() {
        return this.title;
    }

    public int getLeftIcon() {
        return this.leftIcon;
    }

    public int getRightIcon() {
        return this.rightIcon;
    }

    public boolean isRightIconVisible() {
        return this.rightIconVisible;
    }

    public View.OnClickListener getLeftIconClickListenter() {
        return this.leftIconClickListenter;
    }

    public View.OnClickListener getRightIconClickListenter() {
        return this.rightIconClickListenter;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLeftIcon(int leftIcon) {
        this.leftIcon = leftIcon;
    }

    public void setRightIcon(int rightIcon) {
        this.rightIcon = rightIcon;
    }

    public void setRightIconVisible(boolean rightIconVisible) {
        this.rightIconVisible = rightIconVisible;
    }

    public void setLeftIconClickListenter(View.OnClickListener leftIconClickListenter) {
        this.leftIconClickListenter = leftIconClickListenter;
    }

    public void setRightIconClickListenter(View.OnClickListener rightIconClickListenter) {
        this.rightIconClickListenter = rightIconClickListenter;
    }
}
