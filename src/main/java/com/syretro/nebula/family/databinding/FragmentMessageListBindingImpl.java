/*
 * Binds the message-list layout: a MessageViewModel whose messageList LiveData feeds the
 * RecyclerView through a supplied adapter, and an empty-state container shown only while that list
 * is empty. setVariable and the LiveData observer set bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears those bits, registers the LiveData again, works out the
 * visibility and hands the adapter and list to CommonBindAdapter. Over-scroll is set up only on a
 * full rebind.
 */
package com.syretro.nebula.family.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.syretro.nebula.R;
import com.syretro.nebula.family.ui.viewmodel.MessageViewModel;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.base.adapter.ViewAdapter;
import com.syretro.nebula.librarybase.widget.StatusBarView;
import com.transsion.iot.commons.adapter.CommonBindAdapter;
import com.transsion.widgetsliquid.effect.OSMaskFrameLayout;
import com.transsion.widgetsliquid.view.OSLiquidToolBar;

import java.util.List;

public final class FragmentMessageListBindingImpl extends FragmentMessageListBinding {
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Four views are found by id into slots 3 to 6. Slot 0 (root), slot 1 (RecyclerView) and
        // slot 2 (list container) come from binding tags.
        sViewsWithIds.put(R.id.os_flt, 3);

        sViewsWithIds.put(R.id.liquid_tool, 4);

        sViewsWithIds.put(R.id.status_bar, 5);

        sViewsWithIds.put(R.id.iv_empty, 6);
    }

    /**
     * Bit 1 is messageList, 4 is the adapter, 8 is the view model and 16 is a full rebind.
     */
    public long mDirtyFlags = -1L;
    public final LinearLayout mboundView2;

    public FragmentMessageListBindingImpl(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 7, null, sViewsWithIds));
    }

    private FragmentMessageListBindingImpl(View root, Object[] mapBindings) {
        super(null, root, (OSLiquidToolBar) mapBindings[4], (RecyclerView) mapBindings[1]);
        LottieAnimationView lottieAnimationView = (LottieAnimationView) mapBindings[6];
        OSMaskFrameLayout oSMaskFrameLayout = (OSMaskFrameLayout) mapBindings[3];
        StatusBarView statusBarView = (StatusBarView) mapBindings[5];
        ((ConstraintLayout) mapBindings[0]).setTag(null);
        LinearLayout linearLayout = (LinearLayout) mapBindings[2];
        this.mboundView2 = linearLayout;
        this.mboundView2.setTag(null);
        this.rvMessageList.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Setting only bit 16 is enough because every mask in executeBindings includes it.
            this.mDirtyFlags = 16L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (14 == variableId) {
            // Accepted, but not used by this layout
            ClickProxy loginViewModel = (ClickProxy) variable;
        } else if (2 == variableId) {
            // Bit 4 is only in mask 29, so a new adapter is applied again with the current list
            // while the empty-state visibility is left alone.
            this.mAdapter = (RecyclerView.Adapter) variable;
            synchronized(this) {
                this.mDirtyFlags |= 4L;
            }

            this.notifyPropertyChanged(2);
            this.requestRebind();
        } else if (93 == variableId) {
            this.mViewModel = (MessageViewModel) variable;
            synchronized(this) {
                // Bit 8 is in both masks, so a new view model refreshes the list, the adapter
                // binding and the visibility.
                this.mDirtyFlags |= 8L;
            }

            this.notifyPropertyChanged(93);
            this.requestRebind();
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                // Local field 0 is the messageList LiveData registered in executeBindings;
                // returning true asks for a rebind.
                if (fieldId == 0) {
                    synchronized(this) {
                        this.mDirtyFlags |= 1L;
                    }

                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the bits under the lock lets a change made during binding start a
        // fresh pass.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        RecyclerView.Adapter adapterRaw = this.mAdapter;
        List viewModelMessageListGetValue = null;
        int mboundView2VISIBLE = View.VISIBLE;

        MessageViewModel viewModel = this.mViewModel;
        if ((dirtyFlags & 29L) != 0L) {
            MutableLiveData viewModelMessageList = viewModel != null ? viewModel.messageList : null;

            // Registering the current view model's LiveData on each pass moves the observer when
            // the view model is replaced. A null view model or LiveData leaves the list null.
            this.updateLiveDataRegistration(0, viewModelMessageList);
            if (viewModelMessageList != null) {
                viewModelMessageListGetValue = (List)viewModelMessageList.getValue();
            }
            if ((dirtyFlags & 25L) != 0L) {
                // Worked through: three items give size 3, so the container goes GONE; a null or
                // empty list gives size 0 and it stays VISIBLE.
                int viewModelMessageListSize = viewModelMessageListGetValue != null ? viewModelMessageListGetValue.size() : 0;
                boolean isEmpty = viewModelMessageListSize == 0;
                if ((dirtyFlags & 25L) != 0L) {
                    dirtyFlags |= isEmpty ? 64L : 32L;
                }

                // mboundView2 stays VISIBLE while the list is empty and becomes GONE once any
                // item exists.
                if (!isEmpty) {
                    mboundView2VISIBLE = View.GONE;
                }
            }
        }

        if ((dirtyFlags & 25L) != 0L) {
            this.mboundView2.setVisibility(mboundView2VISIBLE);
        }

        if ((dirtyFlags & 16L) != 0L) {
            // Over-scroll depends on no variable, so it is set up once, when bit 16 is set.
            ViewAdapter.setUpOverScroll(this.rvMessageList, true);
        }

        if ((dirtyFlags & 29L) != 0L) {
            // The list may be null when there is no view model or value, and the adapter is passed
            // as it was set, including null.
            CommonBindAdapter.setAdapter(this.rvMessageList, adapterRaw, viewModelMessageListGetValue);
        }

    }
}
