/*
 * Keeps five text views of the step-share screen in step with a StepShareViewModel's LiveData
 * fields: the date, a today-or-average label chosen from mIsDay, step count, distance and
 * calories. The constructor maps the inflated view tree into an array and passes the toolbar,
 * share content frame and two-button view from slots 6 to 8 to the superclass. It then clears the
 * bound views' tags and calls invalidateAll. Setting the view model, or a change in an observed
 * LiveData, ORs a bit into mDirtyFlags and asks for a rebind. executeBindings then takes the flags
 * under the lock, re-registers each LiveData it reads and writes only the views whose bits are
 * set.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.modulewatch.viewmodel.StepShareViewModel;
import com.syretro.nebula.librarybase.widget.TwoButtonView;

public final class WatchActivityStepShareBindingImpl extends WatchActivityStepShareBinding  {

    /**
     * Maps view ids that have no binding expression to their slot in the bindings array, so
     * mapBindings puts the toolbar at 6, the share content frame at 7 and the two-button view at
     * 8. Slots 0 to 5 hold the root and the five text views.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.fl_share_content, 7);
        sViewsWithIds.put(R.id.tbv_step_share, 8);
    }
    // views
    public final TextView mboundView1;
    public final TextView mboundView2;
    public final TextView mboundView3;
    public final TextView mboundView4;
    public final TextView mboundView5;

    public WatchActivityStepShareBindingImpl(View root) {
        // mapBindings fills a 9-slot array, indices 0 to 8, so this count must stay one above the
        // highest slot used here and in sViewsWithIds.
        this(root, ViewDataBinding.mapBindings(null, root, 9, null, sViewsWithIds));
    }
    private WatchActivityStepShareBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (FrameLayout) bindings[7]
            , (TwoButtonView) bindings[8]
            , (Toolbar) bindings[6]
            );
        ((FrameLayout) bindings[0]).setTag(null);
        // Slots 1 to 5 become mboundView1 to mboundView5. executeBindings fills them with the
        // date, the today-or-average label, step count, distance and calories, in that order.
        // setTag(null) clears the tag each view was located by.
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        // setRootTag links the root view back to this binding so DataBindingUtil can find the
        // binding from the view.
        setRootTag(root);
        // Sets the initial dirty bit, so the first executeBindings pass registers all five
        // LiveData fields and writes every view even before a view model is set.
        invalidateAll();
    }

    /**
     * Replaces mDirtyFlags with 0x40 rather than ORing it in. No field owns that bit. Every mask
     * in executeBindings (0x61, 0x62, 0x64, 0x68, 0x70) contains 0x40, so this one bit forces all
     * five reads, registrations and setText calls.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is set, that is, from when a change is recorded until
     * executeBindings zeroes mDirtyFlags. The read uses the same lock as the writers.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles only variable id 60, which routes to setMStepShareViewModel. Any other id returns
     * false without touching state. A value that is not a StepShareViewModel fails the cast with
     * ClassCastException.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (60 == variableId) {
            setMStepShareViewModel((com.syretro.nebula.devices.modulewatch.viewmodel.StepShareViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model with no null check and sets bit 0x20, which is in every executeBindings
     * mask, so all five LiveData fields are reread from the new model. notifyPropertyChanged(60)
     * tells property listeners before the rebind is requested. With null, the next pass registers
     * nothing and writes null text to every view.
     */
    @Override
    public final void setMStepShareViewModel(StepShareViewModel MStepShareViewModel) {
        this.mMStepShareViewModel = MStepShareViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    /**
     * Receives changes from LiveData registered under local ids 0 to 4, matching the
     * updateLiveDataRegistration calls in executeBindings: distance, isDay, date, calories,
     * stepNum. Any other id returns false, meaning nothing was marked dirty.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMStepShareViewModelDistance((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeMStepShareViewModelIsDay((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeMStepShareViewModelDate((MutableLiveData) object, fieldId);
            case 3 :
                return onChangeMStepShareViewModelCalories((MutableLiveData) object, fieldId);
            case 4 :
                return onChangeMStepShareViewModelStepNum((MutableLiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0x1 only for fieldId 0; other field ids return false and leave the flags alone.
     * executeBindings checks the bit with mask 0x61 to reread mDistance and rewrite mboundView4.
     */
    private boolean onChangeMStepShareViewModelDistance(MutableLiveData MStepShareViewModelDistance, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2, checked with mask 0x62, recomputes only the label string in mboundView2.
     */
    private boolean onChangeMStepShareViewModelIsDay(MutableLiveData MStepShareViewModelIsDay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4, checked with mask 0x64, rereads mDate and rewrites mboundView1.
     */
    private boolean onChangeMStepShareViewModelDate(MutableLiveData MStepShareViewModelDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8, checked with mask 0x68, rereads mCalories and rewrites mboundView5.
     */
    private boolean onChangeMStepShareViewModelCalories(MutableLiveData MStepShareViewModelCalories, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10, checked with mask 0x70, rereads mStepNum and rewrites mboundView3.
     */
    private boolean onChangeMStepShareViewModelStepNum(MutableLiveData MStepShareViewModelStepNum, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each block runs when its own bit, the model bit 0x20 or the invalidate bit 0x40 is set. For
     * example, if only mDate changed, dirtyFlags is 0x4: 0x64 matches, so mDate is re-registered
     * and read and only mboundView1 is set, while 0x61, 0x62, 0x68 and 0x70 all miss.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a change that arrives during this pass sets a
        // fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the model field once into a local, so every block in this pass uses the same model
        // even if the setter runs meanwhile.
        com.syretro.nebula.devices.modulewatch.viewmodel.StepShareViewModel mStepShareViewModel = mMStepShareViewModel;
        java.lang.String stepShareViewModelDateGetValue = null;
        java.lang.Boolean stepShareViewModelIsDayGetValue = null;
        android.text.SpannableString stepShareViewModelStepNumGetValue = null;
        android.text.SpannableString stepShareViewModelCaloriesGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxStepShareViewModelIsDayGetValue = false;
        android.text.SpannableString stepShareViewModelDistanceGetValue = null;
        java.lang.String mboundView2AndroidStringModuleDeviceWatchShareStepTodayMboundView2AndroidStringModuleDeviceWatchShareStepAverage = null;
        MutableLiveData stepShareViewModelDate = null;
        MutableLiveData stepShareViewModelCalories = null;
        MutableLiveData stepShareViewModelIsDay = null;
        MutableLiveData stepShareViewModelDistance = null;
        MutableLiveData stepShareViewModelStepNum = null;

        // 0x7f covers bits 0 to 6. If none is set, nothing is read, and every later write mask,
        // being a subset of 0x7f, misses too.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {

                    if (mStepShareViewModel != null) {
                        // read stepShareViewModel.mDistance
                        stepShareViewModelDistance = mStepShareViewModel.mDistance;
                    }
                    // Registering null, which happens when the model is null, drops the observer
                    // in slot 0. Registering a different LiveData replaces the old one, so a
                    // swapped-out model stops driving this view.
                    updateLiveDataRegistration(0, stepShareViewModelDistance);


                    // With no LiveData or no value, the text stays null and is passed as null to
                    // setText. A value that is not a SpannableString fails the cast.
                    if (stepShareViewModelDistance != null) {
                        // read stepShareViewModel.mDistance.getValue()
                        stepShareViewModelDistanceGetValue = (SpannableString) stepShareViewModelDistance.getValue();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (mStepShareViewModel != null) {
                        // read stepShareViewModel.mIsDay
                        stepShareViewModelIsDay = mStepShareViewModel.mIsDay;
                    }
                    updateLiveDataRegistration(1, stepShareViewModelIsDay);


                    // A missing LiveData or null value leaves the Boolean null, and safeUnbox
                    // below turns that into false.
                    if (stepShareViewModelIsDay != null) {
                        // read stepShareViewModel.mIsDay.getValue()
                        stepShareViewModelIsDayGetValue = (Boolean) stepShareViewModelIsDay.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(stepShareViewModel.mIsDay.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxStepShareViewModelIsDayGetValue = androidx.databinding.ViewDataBinding.safeUnbox(stepShareViewModelIsDayGetValue);
                if((dirtyFlags & 0x62L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxStepShareViewModelIsDayGetValue) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                    // true picks module_device_watch_share_step_today; false or null picks
                    // module_device_watch_share_step_average. Both are resolved through
                    // mboundView2's own resources.
                    if (androidxDatabindingViewDataBindingSafeUnboxStepShareViewModelIsDayGetValue) {
                            mboundView2AndroidStringModuleDeviceWatchShareStepTodayMboundView2AndroidStringModuleDeviceWatchShareStepAverage = mboundView2.getResources().getString(R.string.module_device_watch_share_step_today);
                    }
                    else {
                            mboundView2AndroidStringModuleDeviceWatchShareStepTodayMboundView2AndroidStringModuleDeviceWatchShareStepAverage = mboundView2.getResources().getString(R.string.module_device_watch_share_step_average);
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (mStepShareViewModel != null) {
                        // read stepShareViewModel.mDate
                        stepShareViewModelDate = mStepShareViewModel.mDate;
                    }
                    // Slot 2 tracks mDate. Its value is cast to String rather than
                    // SpannableString, unlike the other three text fields.
                    updateLiveDataRegistration(2, stepShareViewModelDate);


                    if (stepShareViewModelDate != null) {
                        // read stepShareViewModel.mDate.getValue()
                        stepShareViewModelDateGetValue = (String) stepShareViewModelDate.getValue();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (mStepShareViewModel != null) {
                        // read stepShareViewModel.mCalories
                        stepShareViewModelCalories = mStepShareViewModel.mCalories;
                    }
                    // Slot 3 tracks mCalories, shown in mboundView5.
                    updateLiveDataRegistration(3, stepShareViewModelCalories);


                    if (stepShareViewModelCalories != null) {
                        // read stepShareViewModel.mCalories.getValue()
                        stepShareViewModelCaloriesGetValue = (SpannableString) stepShareViewModelCalories.getValue();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (mStepShareViewModel != null) {
                        // read stepShareViewModel.mStepNum
                        stepShareViewModelStepNum = mStepShareViewModel.mStepNum;
                    }
                    // Slot 4 tracks mStepNum, shown in mboundView3.
                    updateLiveDataRegistration(4, stepShareViewModelStepNum);


                    if (stepShareViewModelStepNum != null) {
                        // read stepShareViewModel.mStepNum.getValue()
                        stepShareViewModelStepNumGetValue = (SpannableString) stepShareViewModelStepNum.getValue();
                    }
            }
        }
        // Each write mask matches its read mask, so a view is written only when its value was
        // reread in this pass. Otherwise it keeps its current text, and the local stays null
        // unused.
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, stepShareViewModelDateGetValue);
        }
        // Writes the resolved today-or-average string, never the raw Boolean.
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, mboundView2AndroidStringModuleDeviceWatchShareStepTodayMboundView2AndroidStringModuleDeviceWatchShareStepAverage);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, stepShareViewModelStepNumGetValue);
        }
        // Distance goes to mboundView4 and steps to mboundView3; the view order does not follow
        // the LiveData slot order.
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, stepShareViewModelDistanceGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, stepShareViewModelCaloriesGetValue);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mMStepShareViewModel.mDistance
        flag 1 (0x2L): mMStepShareViewModel.mIsDay
        flag 2 (0x4L): mMStepShareViewModel.mDate
        flag 3 (0x8L): mMStepShareViewModel.mCalories
        flag 4 (0x10L): mMStepShareViewModel.mStepNum
        flag 5 (0x20L): mMStepShareViewModel
        flag 6 (0x40L): null
        flag 7 (0x80L): androidx.databinding.ViewDataBinding.safeUnbox(mMStepShareViewModel.mIsDay.getValue()) ? @string/module_device_watch_share_step_today : @string/module_device_watch_share_step_average
        flag 8 (0x100L): androidx.databinding.ViewDataBinding.safeUnbox(mMStepShareViewModel.mIsDay.getValue()) ? @string/module_device_watch_share_step_today : @string/module_device_watch_share_step_average
    flag mapping end*/
}
