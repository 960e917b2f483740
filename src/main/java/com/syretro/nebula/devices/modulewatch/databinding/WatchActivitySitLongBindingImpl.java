/*
 * Binds a sit-long settings screen to a SitLongViewModel: the start time and end time strings fill
 * two text views, and a boolean decides whether tvNextDay shows. Each LiveData, the view model
 * itself and a full refresh own one bit in mDirtyFlags. onFieldChange sets a LiveData's bit,
 * setMSitLongViewModel sets the model bit, and executeBindings reads and clears the bits and
 * updates only the affected views. Bit layout: 0x1 end time, 0x2 start time, 0x4 show-next-day,
 * 0x8 view model, 0x10 full refresh.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.modulewatch.viewmodel.SitLongViewModel;

public final class WatchActivitySitLongBindingImpl extends WatchActivitySitLongBinding  {

    /**
     * The toolbar and the two containers have no expressions; they get fixed slots 4 to 6 so the
     * constructor can hand them to the base class.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.fl_start, 5);
        sViewsWithIds.put(R.id.fl_end, 6);
    }
    // views
    public final TextView mboundView1;
    public final TextView mboundView3;

    // runtime flags
    public long mDirtyFlags = -1L;

    public WatchActivitySitLongBindingImpl(View view) {
        // Seven slots, indexes 0 to 6; the bound views sit at 1 to 3.
        this(view, ViewDataBinding.mapBindings(null, view, 7, null, sViewsWithIds));
    }
    private WatchActivitySitLongBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (RelativeLayout) bindings[6]
            , (FrameLayout) bindings[5]
            , (Toolbar) bindings[4]
            , (TextView) bindings[2]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvNextDay.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 flags with the full-refresh bit and schedules the first pass.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit remains, including a change that arrives after the last pass
            // cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0, 1 and 2 match the updateLiveDataRegistration calls for end time, start time and
        // show-next-day; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeEndTime((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeStartTime((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeShowNextDay((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEndTime(MutableLiveData ObservableEndTime, int fieldId) {
        // Only fieldId 0, a change to the whole LiveData value, marks the bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStartTime(MutableLiveData ObservableStartTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowNextDay(MutableLiveData ObservableShowNextDay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock means a change during this pass
            // triggers another pass rather than being dropped.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        SitLongViewModel sitLongViewModel = mMSitLongViewModel;
        // endTime.getValue()
        String endTimeGet = null;
        // startTime.getValue()
        String startTimeGet = null;
        // showNextDay.getValue() ? View.VISIBLE: View.GONE
        int showNextDayGetViewVISIBLEViewGONE = 0;

        // 0x1f covers every input bit.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is end time, view model or full refresh.
            if ((dirtyFlags & 0x19L) != 0) {
                        MutableLiveData endTime = null;
                        if (sitLongViewModel != null) {
                            endTime = sitLongViewModel.endTime;
                        }
                        // Moves the slot-0 observer onto the current LiveData, so a replaced view
                        // model stops driving this view.
                        updateLiveDataRegistration(0, endTime);
                        if (endTime != null) {
                            // read endTime.getValue()
                            endTimeGet = (String) endTime.getValue();
                        }
            }
            // 0x1a is start time, view model or full refresh; with no view model the start time
            // text is set to null.
            if ((dirtyFlags & 0x1aL) != 0) {
                        MutableLiveData startTime = null;
                        if (sitLongViewModel != null) {
                            startTime = sitLongViewModel.startTime;
                        }
                        updateLiveDataRegistration(1, startTime);
                        if (startTime != null) {
                            // read startTime.getValue()
                            startTimeGet = (String) startTime.getValue();
                        }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                        MutableLiveData showNextDay = null;
                        if (sitLongViewModel != null) {
                            showNextDay = sitLongViewModel.showNextDay;
                        }
                        // Slot 2 observes the show-next-day value from the current view model.
                        updateLiveDataRegistration(2, showNextDay);
                        // read showNextDay.getValue()
                        boolean showNextDayGet = ViewDataBinding.safeUnbox(showNextDay != null ? (Boolean) showNextDay.getValue() : null);
                if((dirtyFlags & 0x1cL) != 0) {
                    if(showNextDayGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                        // read showNextDay.getValue() ? View.VISIBLE: View.GONE
                        showNextDayGetViewVISIBLEViewGONE = ((showNextDayGet) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1aL) != 0) {

            // Start time goes to mboundView1 and end time to mboundView3, each only when its own
            // mask is dirty.
            TextViewBindingAdapter.setText(this.mboundView1, startTimeGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, endTimeGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.tvNextDay.setVisibility(showNextDayGetViewVISIBLEViewGONE);
        }
    }
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // 53 is the only variable id accepted; any other id returns false.
            if (53 == variableId) {
                setMSitLongViewModel((SitLongViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public final void setMSitLongViewModel(SitLongViewModel MSitLongViewModel) {
        this.mMSitLongViewModel = MSitLongViewModel;
        synchronized(this) {
            // Bit 0x8 appears in all three masks, so a new view model re-reads and re-registers
            // every LiveData in the next pass.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }
}
