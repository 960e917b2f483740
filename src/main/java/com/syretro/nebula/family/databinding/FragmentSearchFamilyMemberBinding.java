/*
 * Abstract binding for the family-member search layout. It keeps the header, tab layout, phone and
 * mail input containers with their edit texts, the member-identifier block and three text views,
 * all given once by a subclass constructor. The click proxy and view model are not set here and
 * stay open to assignment when variables are bound. The 5 given to the superclass is the number of
 * watched local fields.
 */
package com.syretro.nebula.family.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.family.ui.viewmodel.SearchMemberViewModel;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.transsion.iot.widget.head.IOTHeadView;
import com.transsion.widgetslib.widget.tablayout.OSTabLayout;

public abstract class FragmentSearchFamilyMemberBinding extends ViewDataBinding {

    public final IOTHeadView headView;
    public final OSTabLayout iconTab;
    public final RelativeLayout layoutMailInput;
    public final ConstraintLayout layoutMemberIdentifier;
    public final RelativeLayout layoutPhoneInput;
    public final EditText mailEditText;

    /**
     * This field is not final and is not set by the constructor, so it stays null until a binding
     * assigns it; readers must allow for null.
     */
    public ClickProxy mClickProxy;


    /**
     * This field is also left null by the constructor and is filled in later, when the view model
     * variable is bound.
     */
    public SearchMemberViewModel mViewModel;
    public final EditText phoneEditText;

    public final TextView tvMemberId;

    public final TextView tvSelectCountryCode;

    public final TextView tvTips;

    public FragmentSearchFamilyMemberBinding(Object _bindingComponent, View _root, IOTHeadView headView, OSTabLayout iconTab, RelativeLayout layoutMailInput, ConstraintLayout layoutMemberIdentifier, RelativeLayout layoutPhoneInput, EditText mailEditText, EditText phoneEditText, TextView tvMemberId, TextView tvSelectCountryCode, TextView tvTips) {
        super(_bindingComponent, _root, 5);

        this.headView = headView;
        this.iconTab = iconTab;
        this.layoutMailInput = layoutMailInput;
        this.layoutMemberIdentifier = layoutMemberIdentifier;
        this.layoutPhoneInput = layoutPhoneInput;
        this.mailEditText = mailEditText;
        this.phoneEditText = phoneEditText;
        this.tvMemberId = tvMemberId;
        this.tvSelectCountryCode = tvSelectCountryCode;
        this.tvTips = tvTips;
    }

}
