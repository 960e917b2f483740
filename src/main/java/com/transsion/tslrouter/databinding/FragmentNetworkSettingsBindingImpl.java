/*
 * Shows the router's Wi-Fi settings page on its views. Static tables tell mapBindings which slot
 * each view goes in, and the constructor hands those views to the base binding. Setters and
 * observed changes set dirty bits: 0x1 for the action bar, 0x2 for everything, 0x4 for the view
 * model or its settings. executeBindings reads and clears the bits under the lock. It then passes
 * the action bar to the included binding or redraws every row, registering the settings objects
 * again on each redraw.
 */
package com.transsion.tslrouter.databinding;

import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.syretro.nebula.R;
import com.transsion.tslrouter.bean.ActionBar;
import com.transsion.tslrouter.bean.WifiConfigs;
import com.transsion.tslrouter.home.network.NetworkSettingsViewModel;
import com.transsion.tslrouter.view.CommonSettingItemView;
import com.transsion.tslrouter.view.OnSettingCheckedChangeListener;

/**
 * Binds the Wi-Fi settings layout: the included action bar takes the action bar; the setting items
 * are found by id (their titles come from the layout, the page listens to them itself) and show the
 * view model's settings, observed in slots 0 to 3 (the settings and their combined, 2.4G and 5G
 * networks).
 */
public final class FragmentNetworkSettingsBindingImpl extends FragmentNetworkSettingsBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    /**
     * Item n is stored at slot n + 2, so router_net_setting_item1 lands in slot 3 and
     * router_net_setting_item20 in slot 22, matching the casts in the private constructor.
     */
    private static final int[] ITEM_IDS = {R.id.router_net_setting_item1, R.id.router_net_setting_item2,
            R.id.router_net_setting_item3, R.id.router_net_setting_item4, R.id.router_net_setting_item5,
            R.id.router_net_setting_item6, R.id.router_net_setting_item7, R.id.router_net_setting_item8,
            R.id.router_net_setting_item9, R.id.router_net_setting_item10, R.id.router_net_setting_item11,
            R.id.router_net_setting_item12, R.id.router_net_setting_item13, R.id.router_net_setting_item14,
            R.id.router_net_setting_item15, R.id.router_net_setting_item16, R.id.router_net_setting_item17,
            R.id.router_net_setting_item18, R.id.router_net_setting_item19, R.id.router_net_setting_item20};

    static {
        // Slot 0 the root, 1 the included action bar, 2 the scroll view, 3 to 22 the setting items.
        sIncludes = new ViewDataBinding.IncludedLayouts(23);
        // The root layout (slot 0) includes the action bar layout, and that layout's binding is
        // stored in slot 1.
        sIncludes.setIncludes(0, new String[]{"router_common_action_bar_layout"}, new int[]{1},
                new int[]{R.layout.router_common_action_bar_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.router_net_settings_scroll, 2);
        for (int i = 0; i < ITEM_IDS.length; i++) {
            // With i running from 0 to 19, the slots run from 3 to 22, which fills the 23 slots
            // declared above.
            sViewsWithIds.put(ITEM_IDS[i], 3 + i);
        }
    }

    public long mDirtyFlags;
    public ActionBar mActionBar;
    public NetworkSettingsViewModel mViewModel;

    public FragmentNetworkSettingsBindingImpl(View root) {
        // The 23 here must equal the slot count of sIncludes, or the views and bindings land at
        // the wrong indexes.
        this(root, mapBindings(null, root, 23, sIncludes, sViewsWithIds));
    }

    private FragmentNetworkSettingsBindingImpl(View root, Object[] b) {
        // The parent constructor takes items 1 to 4 before the scroll view, so the array is read
        // as b[3] to b[6], then b[2], then b[7] onward.
        super(null, root, (RouterCommonActionBarLayoutBinding) b[1], (CommonSettingItemView) b[3],
                (CommonSettingItemView) b[4], (CommonSettingItemView) b[5], (CommonSettingItemView) b[6],
                (ScrollView) b[2], (CommonSettingItemView) b[7], (CommonSettingItemView) b[8],
                (CommonSettingItemView) b[9], (CommonSettingItemView) b[10], (CommonSettingItemView) b[11],
                (CommonSettingItemView) b[12], (CommonSettingItemView) b[13], (CommonSettingItemView) b[14],
                (CommonSettingItemView) b[15], (CommonSettingItemView) b[16], (CommonSettingItemView) b[17],
                (CommonSettingItemView) b[18], (CommonSettingItemView) b[19], (CommonSettingItemView) b[20],
                (CommonSettingItemView) b[21], (CommonSettingItemView) b[22]);
        ((LinearLayout) b[0]).setTag(null);
        // Makes this binding the container of the action bar binding, so the action bar's rebind
        // requests go through this binding.
        setContainedBinding(mActionBarLayout);
        setRootTag(root);
        // Sets bit 0x2, so the first executeBindings runs both the action bar branch and the
        // settings branch.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing loses no work, because bit 0x2 is inside both masks that
            // executeBindings checks.
            mDirtyFlags = 0x2L;
        }
        mActionBarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A rebind is also pending when only the included action bar binding has unbound changes.
        return mActionBarLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids as in the other router bindings: 1 the action bar, 49 the view model.
        if (1 == variableId) {
            setActionBar((ActionBar) variable);
        } else if (49 == variableId) {
            setViewModel((NetworkSettingsViewModel) variable);
        } else {
            // Returning false tells the caller that this layout has no variable with that id.
            return false;
        }
        return true;
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        this.mActionBar = actionBar;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(NetworkSettingsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // The view model is bound on the next frame through the 0x6 mask, not during this
            // call.
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same lifecycle owner, so its observers follow the page's
        // lifecycle.
        mActionBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of the observed settings shows them again.
        synchronized (this) {
            // The bit is set whichever of the four observed objects changed, so any change redraws
            // every row.
            mDirtyFlags |= 0x4L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared in one locked step, so a change made while binding
            // sets new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x3 covers setActionBar (0x1) and invalidateAll (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            mActionBarLayout.setActionBar(mActionBar);
        }
        // Bit 0x6 covers invalidateAll, setViewModel and observed field changes. While the view
        // model is null, the rows keep whatever they showed last.
        if ((dirtyFlags & 0x6L) != 0 && mViewModel != null) {
            bindSettings(mViewModel.getWifiSettings());
        }
        // Runs the included binding's pending work after its action bar was set above.
        executeBindingsOn(mActionBarLayout);
    }

    /**
     * The rows' values (names, passwords, channels, bandwidths, signal) and switch states; with dual
     * band on the combined network's rows show, else those of the 2.4G and 5G networks.
     */
    private void bindSettings(WifiConfigs settings) {
        // Re-registering on every bind moves the observers to the objects the view model holds
        // now. wifi, wifi2P4 and wifi5 are used below without null checks.
        updateRegistration(0, settings);
        updateRegistration(1, settings.wifi);
        updateRegistration(2, settings.wifi2P4);
        updateRegistration(3, settings.wifi5);
        boolean dualBand = settings.isDualBandEnabled();
        // Dual band on shows items 2, 5, 8 and 9 and hides items 3, 4, 6, 7, 10, 11, 15 and 18.
        // Dual band off does the reverse.
        for (CommonSettingItemView item : new CommonSettingItemView[]{mSettingItem2, mSettingItem5, mSettingItem8, mSettingItem9}) {
            item.setVisibility(dualBand ? View.VISIBLE : View.GONE);
        }
        for (CommonSettingItemView item : new CommonSettingItemView[]{mSettingItem3, mSettingItem4, mSettingItem6,
                mSettingItem7, mSettingItem10, mSettingItem11, mSettingItem15, mSettingItem18}) {
            item.setVisibility(dualBand ? View.GONE : View.VISIBLE);
        }
        mSettingItem5.setItemDesc(settings.wifi.getSsid());
        mSettingItem6.setItemDesc(settings.wifi2P4.getSsid());
        mSettingItem7.setItemDesc(settings.wifi5.getSsid());
        for (CommonSettingItemView item : new CommonSettingItemView[]{mSettingItem2, mSettingItem3, mSettingItem4}) {
            // The password rows are masked on every bind, before their passwords are set.
            item.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        mSettingItem2.setItemDesc(settings.wifi.getPassword());
        mSettingItem3.setItemDesc(settings.wifi2P4.getPassword());
        mSettingItem4.setItemDesc(settings.wifi5.getPassword());
        mSettingItem13.setItemDesc(bandwidth(settings.wifi2P4.getBandWidth()));
        mSettingItem16.setItemDesc(bandwidth(settings.wifi5.getBandWidth()));
        // With auto channel on, the row shows the view model's auto text instead of the stored
        // channel number.
        mSettingItem14.setItemDesc(settings.wifi2P4.isAutoChannel() ? mViewModel.getAutoText() : settings.wifi2P4.getChannel());
        mSettingItem17.setItemDesc(settings.wifi5.isAutoChannel() ? mViewModel.getAutoText() : settings.wifi5.getChannel());
        String signal = settings.wifi.getSingalIntensity();
        // As the signal dialog reads it: "100" strong, "66" medium, any other value weak.
        mSettingItem20.setItemDesc(TextUtils.isEmpty(signal) ? null : getRoot().getResources()
                .getStringArray(R.array.router_singnal)["100".equals(signal) ? 0 : "66".equals(signal) ? 1 : 2]);
        // Every switch is set through check, so showing a stored state never reaches the page's
        // switch listener.
        check(mSettingItem1, settings.isNatHardware());
        check(mSettingItem8, settings.wifi.isHiddenNetwork());
        check(mSettingItem9, settings.wifi.isWifiEnabled());
        check(mSettingItem10, settings.wifi2P4.isHiddenNetwork());
        check(mSettingItem11, settings.wifi5.isHiddenNetwork());
        check(mSettingItem12, dualBand);
        check(mSettingItem15, settings.wifi2P4.isWifiEnabled());
        check(mSettingItem18, settings.wifi5.isWifiEnabled());
        check(mSettingItem19, settings.isWifi5Switch());
    }

    private String bandwidth(String value) {
        // An empty or null value clears the row's description. Any other value, such as "40", is
        // put into the router_net_broadband_value format string.
        return TextUtils.isEmpty(value) ? null : getRoot().getResources().getString(R.string.router_net_broadband_value, value);
    }

    /** Shows a stored state on a switch without reporting it to the page as the user's change. */
    private static void check(CommonSettingItemView item, boolean checked) {
        OnSettingCheckedChangeListener listener = item.settingCheckedListener;
        item.settingCheckedListener = null;
        item.setChecked(checked);
        item.settingCheckedListener = listener;
    }
}
