/*
 * Binds a layout to an AddDeviceViewModel. It shows the scanned device count in a TextView,
 * toggles that text's visibility, and switches the status bar background between white and
 * transparent as the app bar collapses. setVariable and the three observed LiveData each set a
 * dirty bit and request a rebind. executeBindings takes and clears the bits under the lock,
 * re-reads only the LiveData whose masks match and applies the matching view updates. The view
 * model is the only variable accepted, and no click listeners are set.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.syretro.nebula.R;
import com.syretro.nebula.devicemanager.ui.viewmodel.AddDeviceViewModel;
import com.syretro.nebula.family.databinding.FamilyFragmentAddFamilyBinding;
import com.syretro.nebula.librarybase.widget.StatusBarView;
import com.transsion.widgetsliquid.view.OSLiquidToolBar;

public final class FragmentSupportDevicesBindingImpl extends FamilyFragmentAddFamilyBinding  {

    /**
     * Slots 3 to 10 are views found by id; slots 0 to 2 (the root, the status bar and the count
     * text) are tagged views whose tags the constructor clears.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_root, 3);
        sViewsWithIds.put(R.id.recycler_type, 4);
        sViewsWithIds.put(R.id.recycler_device_list, 5);
        sViewsWithIds.put(R.id.view_activity_add_divider, 6);
        sViewsWithIds.put(R.id.abl, 7);
        sViewsWithIds.put(R.id.action_bar_title, 8);
        sViewsWithIds.put(R.id.fr_search_device_list, 9);
        sViewsWithIds.put(R.id.liquid_bar, 10);
    }
    /**
     * Bits: 0x1 scanned count, 0x2 app bar collapsed, 0x4 show count, 0x8 view model, 0x10 full
     * rebind. The constructor replaces the initial -1 with 0x10.
     */
    public long mDirtyFlags = -1L;

    public FragmentSupportDevicesBindingImpl(View root) {
        // 11 slots, indexes 0 to 10.
        this(root, mapBindings(null, root, 11, null, sViewsWithIds));
    }
    private FragmentSupportDevicesBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (AppBarLayout) bindings[7]
            , (CollapsingToolbarLayout) bindings[8]
            , (CoordinatorLayout) bindings[3]
            , (FrameLayout) bindings[9]
            , (OSLiquidToolBar) bindings[10]
            , (RecyclerView) bindings[5]
            , (RecyclerView) bindings[4]
            , (StatusBarView) bindings[1]
            , (TextView) bindings[2]
            , (View) bindings[6]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        ((StatusBarView) this.statusBar).setTag(null);
        ((TextView) this.mClickProxy).setTag(null);
        setRootTag(root);
        // The first pass binds everything, including the initial status bar colour.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every mask tested in executeBindings (0x1f, 0x19, 0x1a, 0x1c), so it
                // forces a complete bind.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls: 0 is the count, 1 the collapsed
        // flag and 2 the show flag; other slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeAdapterScanedDeviceCount((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeAdapterAppbarIsCollapsed((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeAdapterShowScanedDeviceCount((MutableLiveData) object, fieldId);
        }
        return false;
    }
    // fieldId 0 means the whole observed value changed
    private boolean onChangeAdapterScanedDeviceCount(MutableLiveData AdapterScanedDeviceCount, int fieldId) {
        // Any fieldId other than 0 is ignored and schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAdapterAppbarIsCollapsed(MutableLiveData AdapterAppbarIsCollapsed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAdapterShowScanedDeviceCount(MutableLiveData AdapterShowScanedDeviceCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // 93 is the only id accepted; bit 0x8 is in all three masks, so a new view model
            // re-reads and re-registers every LiveData.
            if (93 == variableId) {
                this.mAdapter = (AddDeviceViewModel) variable;
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                notifyPropertyChanged(93);
                requestRebind();
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Clearing the bits inside the lock means a LiveData change during binding schedules
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AddDeviceViewModel adapter = (AddDeviceViewModel) mAdapter;
        String adapterScanedDeviceCountJavaLangString = null;
        int statusBarColor = 0;
        // Only applied when 0x1c matches, and the branch below always assigns it in that case.
        int adapterShowScanedDeviceCountViewVISIBLEViewGONE = View.VISIBLE;

        // 0x1f is the union of the three masks below.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                MutableLiveData adapterScanedDeviceCount = adapter != null ? adapter.mScanedDeviceCount : null;
                // Registers slot 0 on the current count LiveData in place of any earlier one; a
                // null view model ends the observation.
                updateLiveDataRegistration(0, adapterScanedDeviceCount);
                Integer adapterScanedDeviceCountGetValue = adapterScanedDeviceCount != null
                        ? (Integer) adapterScanedDeviceCount.getValue() : null;
                // A null LiveData or value becomes 0, so the text reads "0" rather than "null";
                // for example, a count of 7 is shown as "7".
                adapterScanedDeviceCountJavaLangString = String.valueOf(
                        adapterScanedDeviceCountGetValue != null ? adapterScanedDeviceCountGetValue.intValue() : 0);
            }
            // Mask 0x1a: a change of the collapsed flag, a new view model or a full rebind.
            if ((dirtyFlags & 0x1aL) != 0) {
                MutableLiveData adapterAppbarIsCollapsed = adapter != null ? adapter.mAppbarIsCollapsed : null;
                updateLiveDataRegistration(1, adapterAppbarIsCollapsed);
                // A null flag reads as expanded, which gives a transparent status bar.
                boolean adapterAppbarIsCollapsedGetValue = ViewDataBinding.safeUnbox(
                        adapterAppbarIsCollapsed != null ? (Boolean) adapterAppbarIsCollapsed.getValue() : null);
                dirtyFlags |= adapterAppbarIsCollapsedGetValue ? 0x40L : 0x20L;
                // white status bar once the app bar is collapsed, transparent otherwise
                statusBarColor = ViewDataBinding.getColorFromResource((StatusBarView) this.statusBar,
                        adapterAppbarIsCollapsedGetValue ? android.R.color.white : android.R.color.transparent);
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                MutableLiveData adapterShowScanedDeviceCount = adapter != null ? adapter.mShowScanedDeviceCount : null;
                updateLiveDataRegistration(2, adapterShowScanedDeviceCount);
                // A null flag reads as false, which hides the count.
                boolean adapterShowScanedDeviceCountGetValue = ViewDataBinding.safeUnbox(
                        adapterShowScanedDeviceCount != null ? (Boolean) adapterShowScanedDeviceCount.getValue() : null);
                dirtyFlags |= adapterShowScanedDeviceCountGetValue ? 0x100L : 0x80L;
                adapterShowScanedDeviceCountViewVISIBLEViewGONE = adapterShowScanedDeviceCountGetValue ? View.VISIBLE : View.GONE;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1aL) != 0) {
            ((StatusBarView) this.statusBar).setBackground(new ColorDrawable(statusBarColor));
        }
        // The count text and its visibility use separate masks, so a count change leaves the
        // visibility alone and the other way round.
        if ((dirtyFlags & 0x19L) != 0) {
            // Sets the count on the TextView that the mClickProxy field holds.
            TextViewBindingAdapter.setText((TextView) this.mClickProxy, adapterScanedDeviceCountJavaLangString);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            ((TextView) this.mClickProxy).setVisibility(adapterShowScanedDeviceCountViewVISIBLEViewGONE);
        }
    }
}
