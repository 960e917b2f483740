/*
 * Binds the home screen layout to an ActionBar, an integer position and a HomeViewModel, and
 * writes their values into the views when the binding framework calls executeBindings. Each setter
 * stores its value, sets one bit in mDirtyFlags under the object lock and requests a rebind.
 * LiveData changes arrive through onFieldChange, which maps each registration slot to its own bit.
 * executeBindings takes a snapshot of the flags and clears them, reads and re-registers only the
 * view model LiveData whose bits are set, then updates only the views whose masks match. The
 * included action bar binding is invalidated, given the lifecycle owner and executed together with
 * this binding.
 */
package com.transsion.tslrouter.databinding;


import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.R;
import com.transsion.tslrouter.bean.ActionBar;
import com.transsion.tslrouter.bean.Speed;
import com.transsion.tslrouter.home.viewmodel.HomeViewModel;
import com.transsion.tslrouter.view.CommonSettingItemView;

import router.BindingAdapters;

public final class FragmentHomeBindingImpl extends FragmentHomeBinding {

    /**
     * Declares one included layout under the root (index 0), whose binding lands in slot 12 of the
     * 18-slot bindings array.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no binding expression are found by id and placed in slots 13 to
     * 17.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        // The 18 slots are laid out as 0 to 11 for tagged views, 12 for the included action bar
        // and 13 to 17 for the id-only views, so every index cast in the constructor must stay
        // within this layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(0,
            new String[] {"router_common_action_bar_layout"},
            new int[] {12},
            new int[] {R.layout.router_common_action_bar_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tslr_download_speed_icon, 13);
        sViewsWithIds.put(R.id.tslr_download_speed_title, 14);
        sViewsWithIds.put(R.id.tslr_upload_speed_icon, 15);
        sViewsWithIds.put(R.id.tslr_upload_speed_title, 16);
        sViewsWithIds.put(R.id.tslr_offline_reminder, 17);
    }
    // views
    public final ImageView mboundView1;
    /**
     * mboundView10 and mboundView11, like mboundView1, have bindings but no place in the base
     * class, so this subclass holds them; the two are enabled or disabled by the offline reminder
     * state.
     */
    public final ImageView mboundView10;
    public final ImageView mboundView11;

    public FragmentHomeBindingImpl(View root) {
        // mapBindings walks the view tree from root and fills an Object[18] by tag, id and include
        // index, which the private constructor then unpacks.
        this(root, ViewDataBinding.mapBindings(null, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(View root, Object[] bindings) {
        // The order of these casts must match the parameter order of the FragmentHomeBinding
        // constructor; slot 17 is the offline reminder text, found through sViewsWithIds.
        super(null, root
            , (RouterCommonActionBarLayoutBinding) bindings[12]
            , (CommonSettingItemView) bindings[4]
            , (TextView) bindings[2]
            , (CommonSettingItemView) bindings[6]
            , (LinearLayout) bindings[7]
            , (CommonSettingItemView) bindings[5]
            , (TextView) bindings[17]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[9]
            , (TextView) bindings[3]
            );
        ImageView downloadSpeedIcon = (ImageView) bindings[13];
        TextView downloadSpeedTitle = (TextView) bindings[14];
        ImageView uploadSpeedIcon = (ImageView) bindings[15];
        TextView uploadSpeedTitle = (TextView) bindings[16];
        ((FrameLayout) bindings[0]).setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (ImageView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (ImageView) bindings[11];
        this.mboundView11.setTag(null);
        // Registering the action bar as a contained binding routes its rebind requests through
        // this binding.
        ViewDataBinding actionBarBinding = this.commonActionBar;
        if (actionBarBinding != null) {
            setContainedBinding(actionBarBinding);
        }
        this.settingItemFirst.setTag(null);
        this.headerText.setTag(null);
        this.settingItemSecond.setTag(null);
        this.sectionFirst.setTag(null);
        this.settingItemThird.setTag(null);
        this.sectionSecond.setTag(null);
        this.sectionThird.setTag(null);
        this.footerText.setTag(null);
        // Stores this binding on the root view so that it can later be looked up from the view.
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is set in every mask executeBindings tests (0xcb, 0xc1, 0xc2, 0xc8, 0xa0,
                // 0x90), so this single bit forces every branch; plain assignment is enough
                // because it already covers all of them.
                mDirtyFlags = 0x80L;
        }
        // The included binding keeps its own dirty flags, so it must be invalidated separately.
        commonActionBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left in the flags means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the included action bar also counts as pending for this binding.
        if (commonActionBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Ids 1, 15 and 49 select actionBar, position and viewModel; any other id returns false so
        // the caller can tell that it was not handled. A value of the wrong type throws
        // ClassCastException, and a null passed for id 15 throws NullPointerException when it is
        // unboxed to int.
        boolean variableSet = true;
        if (1 == variableId) {
            setActionBar((ActionBar) variable);
        }
        else if (15 == variableId) {
            setPosition((int) variable);
        }
        else if (49 == variableId) {
            setViewModel((HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter follows the same order: store the field, set its bit under the lock, notify
     * observers, then request a rebind, so the next pass sees both the new value and the bit.
     */
    @Override
    public void setActionBar(ActionBar ActionBar) {
        this.mActionBar = ActionBar;
        synchronized(this) {
            // Bit 0x10 is matched by mask 0x90, which passes actionBar on to the included binding.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x20 is matched by mask 0xa0, which hands position to mboundView1 as an image
            // resource id.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setViewModel(HomeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x40 is part of all three view model masks (0xc1, 0xc2, 0xc8), so replacing the
            // view model re-reads and re-registers all three LiveData.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so LiveData in the action bar is observed with
        // the same lifecycle.
        commonActionBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0, 1 and 3 match the updateLiveDataRegistration calls in executeBindings, and slot
        // 2 is the action bar binding. Each handler turns a notification into a dirty bit and
        // returns true, so a rebind is scheduled; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelConnectedDeviceCount((MutableLiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelSpeedLiveData((MutableLiveData<Speed>) object, fieldId);
            case 2 :
                return onChangeCommonActionBar((RouterCommonActionBarLayoutBinding) object, fieldId);
            case 3 :
                return onChangeViewModelIsOfflineReminderShow((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelConnectedDeviceCount(MutableLiveData<Integer> ViewModelConnectedDeviceCount, int fieldId) {
        // Only fieldId 0, a change to the whole object, marks the count dirty; any other id is
        // ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSpeedLiveData(MutableLiveData<Speed> ViewModelSpeedLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCommonActionBar(RouterCommonActionBarLayoutBinding CommonActionBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // No view update in executeBindings tests 0x4. The bit only keeps
                    // hasPendingBindings true until the next pass clears it, and that pass still
                    // runs executeBindingsOn for the action bar.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsOfflineReminderShow(MutableLiveData<Boolean> ViewModelIsOfflineReminderShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the snapshot and clearing the flags inside one lock means a change that
            // arrives during the pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelSpeedLiveDataUpSpeed = null;
        String viewModelSpeedLiveDataDownSpeed = null;
        boolean viewModelIsOfflineReminderShowGetValueInverse = false;
        ActionBar actionBar = mActionBar;
        int position = mPosition;
        HomeViewModel viewModel = mViewModel;
        Integer viewModelConnectedDeviceCountGetValue = null;
        boolean viewModelConnectedDeviceCountGetValueBoxedIntGreaterThanOne = false;

        // 0xcb covers bits 0, 1, 3, 6 and 7, so a change only to actionBar or position skips every
        // view model read.
        if ((dirtyFlags & 0xcbL) != 0) {

            if ((dirtyFlags & 0xc1L) != 0) {
                MutableLiveData<Integer> viewModelConnectedDeviceCount = null;
                if (viewModel != null) {
                    // read viewModel.connectedDeviceCount
                    viewModelConnectedDeviceCount = viewModel.getConnectedDeviceCount();
                }
                // Re-registering slot 0 moves the observer to the current view model's LiveData,
                // or removes it when that LiveData is null.
                updateLiveDataRegistration(0, viewModelConnectedDeviceCount);
                if (viewModelConnectedDeviceCount != null) {
                    // read viewModel.connectedDeviceCount.getValue()
                    viewModelConnectedDeviceCountGetValue = viewModelConnectedDeviceCount.getValue();
                }
                // read safeUnbox(viewModel.connectedDeviceCount.getValue()) > 1
                viewModelConnectedDeviceCountGetValueBoxedIntGreaterThanOne = ViewDataBinding.safeUnbox(viewModelConnectedDeviceCountGetValue) > 1;
                // safeUnbox turns a null count into 0. A count of 3 sets 0x200 and picks the
                // plural string; a count of 1, 0 or null sets 0x100 and picks the singular one.
                // These two bits are added only to the local snapshot, so exactly one of the two
                // strings is formatted below.
                if (viewModelConnectedDeviceCountGetValueBoxedIntGreaterThanOne) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            // 0xc2 means the speed LiveData, the view model or invalidate-all changed.
            if ((dirtyFlags & 0xc2L) != 0) {
                    MutableLiveData<Speed> viewModelSpeedLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.speedLiveData
                        viewModelSpeedLiveData = viewModel.getSpeedLiveData();
                    }
                    updateLiveDataRegistration(1, viewModelSpeedLiveData);
                    Speed viewModelSpeedLiveDataGetValue = null;
                    if (viewModelSpeedLiveData != null) {
                        viewModelSpeedLiveDataGetValue = viewModelSpeedLiveData.getValue();
                    }
                    // A null Speed, or a missing LiveData, leaves both speed strings null, and
                    // they are still passed to setSpeedText.
                    if (viewModelSpeedLiveDataGetValue != null) {
                        // read viewModel.speedLiveData.getValue().upSpeed
                        viewModelSpeedLiveDataUpSpeed = viewModelSpeedLiveDataGetValue.upSpeed;
                        // read viewModel.speedLiveData.getValue().downSpeed
                        viewModelSpeedLiveDataDownSpeed = viewModelSpeedLiveDataGetValue.downSpeed;
                    }
            }
            // 0xc8 means the offline reminder LiveData, the view model or invalidate-all changed.
            if ((dirtyFlags & 0xc8L) != 0) {
                    MutableLiveData<Boolean> viewModelIsOfflineReminderShow = null;
                    if (viewModel != null) {
                        // read viewModel.isOfflineReminderShow
                        viewModelIsOfflineReminderShow = viewModel.getIsOfflineReminderShow();
                    }
                    // A null LiveData or a null value unboxes to false, so the inverse is true and
                    // the views stay enabled. When the reminder value is true, all eight views
                    // below are disabled.
                    updateLiveDataRegistration(3, viewModelIsOfflineReminderShow);
                    // read !safeUnbox(viewModel.isOfflineReminderShow.getValue())
                    viewModelIsOfflineReminderShowGetValueInverse = !ViewDataBinding.safeUnbox(viewModelIsOfflineReminderShow != null
                            ? viewModelIsOfflineReminderShow.getValue() : null);
            }
        }
        // read @string/router_home_connected_devices
        String connectedDevicesText = ((dirtyFlags & 0x200L) != 0)
                ? settingItemFirst.getResources().getString(R.string.router_home_connected_devices, viewModelConnectedDeviceCountGetValue) : null;
        // read @string/router_home_connected_device
        String connectedDeviceText = ((dirtyFlags & 0x100L) != 0)
                ? settingItemFirst.getResources().getString(R.string.router_home_connected_device, viewModelConnectedDeviceCountGetValue) : null;
        String settingItemFirstItemDesc = null;

        if ((dirtyFlags & 0xc1L) != 0) {
                // Picks whichever string the 0x100 or 0x200 bit caused to be formatted; the other
                // one stays null.
                settingItemFirstItemDesc = ((viewModelConnectedDeviceCountGetValueBoxedIntGreaterThanOne) ? (connectedDevicesText) : (connectedDeviceText));
        }
        // position is applied directly as a drawable resource id.
        if ((dirtyFlags & 0xa0L) != 0) {
            this.mboundView1.setImageResource(position);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            this.mboundView10.setEnabled(viewModelIsOfflineReminderShowGetValueInverse);
            this.mboundView11.setEnabled(viewModelIsOfflineReminderShowGetValueInverse);
            this.settingItemFirst.setEnabled(viewModelIsOfflineReminderShowGetValueInverse);
            this.settingItemSecond.setEnabled(viewModelIsOfflineReminderShowGetValueInverse);
            this.sectionFirst.setEnabled(viewModelIsOfflineReminderShowGetValueInverse);
            this.settingItemThird.setEnabled(viewModelIsOfflineReminderShowGetValueInverse);
            this.sectionSecond.setEnabled(viewModelIsOfflineReminderShowGetValueInverse);
            this.sectionThird.setEnabled(viewModelIsOfflineReminderShowGetValueInverse);
        }
        // Only actionBar or invalidate-all pushes a new ActionBar into the included layout.
        if ((dirtyFlags & 0x90L) != 0) {
            this.commonActionBar.setActionBar(actionBar);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            this.settingItemFirst.setItemDesc(settingItemFirstItemDesc);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // downSpeed goes to headerText and upSpeed goes to footerText.
            BindingAdapters.setSpeedText(this.headerText, viewModelSpeedLiveDataDownSpeed);
            BindingAdapters.setSpeedText(this.footerText, viewModelSpeedLiveDataUpSpeed);
        }
        // Runs after actionBar has been pushed, so the included binding applies the new value in
        // this same pass.
        executeBindingsOn(commonActionBar);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.connectedDeviceCount
        flag 1 (0x2L): viewModel.speedLiveData
        flag 2 (0x4L): commonActionBar
        flag 3 (0x8L): viewModel.isOfflineReminderShow
        flag 4 (0x10L): actionBar
        flag 5 (0x20L): position
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): invalidate all
        flag 8 (0x100L): connected device count not greater than one
        flag 9 (0x200L): connected device count greater than one
    flag mapping end*/
}
