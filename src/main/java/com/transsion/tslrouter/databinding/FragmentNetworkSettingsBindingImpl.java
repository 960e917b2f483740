package com.transsion.tslrouter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.syretro.nebula.R;
import com.transsion.tslrouter.bean.ActionBar;
import com.transsion.tslrouter.home.network.NetworkSettingsViewModel;
import com.transsion.tslrouter.view.CommonSettingItemView;

/**
 * Binds the Wi-Fi settings layout: the included action bar takes the action bar; the setting items
 * are found by id (the page fills and listens to them itself).
 */
public final class FragmentNetworkSettingsBindingImpl extends FragmentNetworkSettingsBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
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
        sIncludes.setIncludes(0, new String[]{"router_common_action_bar_layout"}, new int[]{1},
                new int[]{R.layout.router_common_action_bar_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.router_net_settings_scroll, 2);
        for (int i = 0; i < ITEM_IDS.length; i++) {
            sViewsWithIds.put(ITEM_IDS[i], 3 + i);
        }
    }

    public long mDirtyFlags;
    public ActionBar mActionBar;
    public NetworkSettingsViewModel mViewModel;

    public FragmentNetworkSettingsBindingImpl(View root) {
        this(root, mapBindings(null, root, 23, sIncludes, sViewsWithIds));
    }

    private FragmentNetworkSettingsBindingImpl(View root, Object[] b) {
        super(null, root, (RouterCommonActionBarLayoutBinding) b[1], (CommonSettingItemView) b[3],
                (CommonSettingItemView) b[4], (CommonSettingItemView) b[5], (CommonSettingItemView) b[6],
                (ScrollView) b[2], (CommonSettingItemView) b[7], (CommonSettingItemView) b[8],
                (CommonSettingItemView) b[9], (CommonSettingItemView) b[10], (CommonSettingItemView) b[11],
                (CommonSettingItemView) b[12], (CommonSettingItemView) b[13], (CommonSettingItemView) b[14],
                (CommonSettingItemView) b[15], (CommonSettingItemView) b[16], (CommonSettingItemView) b[17],
                (CommonSettingItemView) b[18], (CommonSettingItemView) b[19], (CommonSettingItemView) b[20],
                (CommonSettingItemView) b[21], (CommonSettingItemView) b[22]);
        ((LinearLayout) b[0]).setTag(null);
        setContainedBinding(mActionBarLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mActionBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            mActionBarLayout.setActionBar(mActionBar);
        }
        executeBindingsOn(mActionBarLayout);
    }
}
