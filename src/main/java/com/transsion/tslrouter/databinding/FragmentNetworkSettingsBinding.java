/*
 * Base type for the network settings screen binding. It exposes the included action bar binding,
 * twenty setting item views and a scroll view, and holds the ActionBar and
 * NetworkSettingsViewModel that a subclass writes into those views. The constructor assigns each
 * view once to its final field, so which view ends up in which field depends only on argument
 * order.
 */
package com.transsion.tslrouter.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import com.transsion.tslrouter.bean.ActionBar;
import com.transsion.tslrouter.home.network.NetworkSettingsViewModel;
import com.transsion.tslrouter.view.CommonSettingItemView;

public abstract class FragmentNetworkSettingsBinding extends ViewDataBinding {

    public ActionBar mActionBar;
    /**
     * The view model that a concrete subclass reads when it binds the setting items.
     */
    public NetworkSettingsViewModel mViewModel;

    /**
     * Included action bar layout, shared in form with the other screen bindings.
     */
    public final RouterCommonActionBarLayoutBinding mActionBarLayout;

    /**
     * Each setting item reference is final and set only in the constructor, so it cannot be
     * replaced after the binding is built.
     */
    public final CommonSettingItemView mSettingItem1;
    public final CommonSettingItemView mSettingItem2;
    public final CommonSettingItemView mSettingItem3;
    public final CommonSettingItemView mSettingItem4;
    /**
     * The scroll view sits between item 4 and item 5 in the constructor's parameter list, so a
     * subclass must pass it in that exact position or the casts will line up with the wrong views.
     */
    public final ScrollView mScrollView;
    public final CommonSettingItemView mSettingItem5;
    public final CommonSettingItemView mSettingItem6;
    public final CommonSettingItemView mSettingItem7;
    public final CommonSettingItemView mSettingItem8;
    public final CommonSettingItemView mSettingItem9;
    public final CommonSettingItemView mSettingItem10;
    public final CommonSettingItemView mSettingItem11;
    public final CommonSettingItemView mSettingItem12;
    public final CommonSettingItemView mSettingItem13;
    public final CommonSettingItemView mSettingItem14;
    public final CommonSettingItemView mSettingItem15;
    public final CommonSettingItemView mSettingItem16;
    public final CommonSettingItemView mSettingItem17;
    public final CommonSettingItemView mSettingItem18;
    public final CommonSettingItemView mSettingItem19;
    public final CommonSettingItemView mSettingItem20;

    public abstract void setActionBar(ActionBar actionBar);

    public abstract void setViewModel(NetworkSettingsViewModel viewModel);

    /**
     * Arguments are assigned to fields in the same order they are declared; a caller passing views
     * in a different order would silently swap which item each field refers to.
     */
    public FragmentNetworkSettingsBinding(Object obj, View view,
                                             RouterCommonActionBarLayoutBinding routerCommonActionBarLayout,
                                             CommonSettingItemView settingsItem1, CommonSettingItemView settingsItem2, CommonSettingItemView settingsItem3,
                                             CommonSettingItemView settingsItem4, ScrollView scrollView1,
                                             CommonSettingItemView settingsItem5, CommonSettingItemView settingsItem6, CommonSettingItemView settingsItem7,
                                             CommonSettingItemView settingsItem8, CommonSettingItemView settingsItem9, CommonSettingItemView settingsItem10, CommonSettingItemView settingsItem11,
                                             CommonSettingItemView settingsItem12, CommonSettingItemView settingsItem13, CommonSettingItemView settingsItem14, CommonSettingItemView settingsItem15, CommonSettingItemView settingsItem16,
                                             CommonSettingItemView settingsItem17, CommonSettingItemView settingsItem18, CommonSettingItemView settingsItem19, CommonSettingItemView settingsItem20) {
        // The 5 is the number of observable local field slots a subclass can register, for example
        // LiveData taken from the view model.
        super(obj, view, 5);
        mActionBarLayout = routerCommonActionBarLayout;
        mSettingItem1 = settingsItem1;
        mSettingItem2 = settingsItem2;
        mSettingItem3 = settingsItem3;
        mSettingItem4 = settingsItem4;
        mScrollView = scrollView1;
        mSettingItem5 = settingsItem5;
        mSettingItem6 = settingsItem6;
        mSettingItem7 = settingsItem7;
        mSettingItem8 = settingsItem8;
        mSettingItem9 = settingsItem9;
        mSettingItem10 = settingsItem10;
        mSettingItem11 = settingsItem11;
        mSettingItem12 = settingsItem12;
        mSettingItem13 = settingsItem13;
        mSettingItem14 = settingsItem14;
        mSettingItem15 = settingsItem15;
        mSettingItem16 = settingsItem16;
        mSettingItem17 = settingsItem17;
        mSettingItem18 = settingsItem18;
        mSettingItem19 = settingsItem19;
        mSettingItem20 = settingsItem20;
    }
}
