/*
 * Binds a room-list management screen, a head view and a room RecyclerView, to a RoomViewModel, a
 * FamilyMemberViewModel and a ClickProxy held in inherited fields. New variables and the three
 * observed LiveData values (room list, edit state, ordinary-user flag) set dirty bits.
 * executeBindings snapshots the bits under the lock. It uses the edit state to pick the head icons
 * and the list's over-scroll, and the ordinary-user flag plus the room count to decide the
 * right-image flag. The head view's left and right clicks return through _internalCallbackOnClick
 * to the ClickProxy.
 */
package com.syretro.nebula.family.databinding;

import androidx.appcompat.content.res.AppCompatResources;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.family.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.family.ui.viewmodel.FamilyMemberViewModel;
import com.syretro.nebula.family.ui.viewmodel.RoomViewModel;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.base.adapter.ViewAdapter;
import com.syretro.nebula.librarybase.widget.StatusBarView;
import com.transsion.iot.widget.head.IOTHeadView;
import com.transsion.iot.widget.head.IOTHeadView$HeadData;
import com.transsion.iot.widget.head.databinding.IotLayoutHeadViewBinding;

import java.util.List;

import oneid.Intrinsics;

public final class FamilyFragmentRoomManagerBindingImpl extends FamilyDeviceSelectRoomBinding implements OnClickListener$Listener {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final OnClickListener mCallback2;
    public final OnClickListener mCallback3;
    /**
     * Bit map: 1 room-list LiveData, 2 edit-state LiveData, 4 ordinary-user LiveData, 8
     * RoomViewModel, 16 FamilyMemberViewModel, 32 ClickProxy, 128 full rebind; bits from 256
     * upward are set only on the local copy in executeBindings to record branches.
     */
    public long mDirtyFlags;
    public final IOTHeadView mboundView1;

    static {
        // status_bar has no binding expression; it lands at index 3 and is passed to the
        // superclass.
        sViewsWithIds.put(R.id.status_bar, 3);
    }

    public FamilyFragmentRoomManagerBindingImpl(View root) {
        // Four slots: root layout 0, head view 1, room list 2, status bar 3.
        this(root, ViewDataBinding.mapBindings(null, root, 4, null, sViewsWithIds));
    }

    private FamilyFragmentRoomManagerBindingImpl(View root, Object[] bindings) {
        super(null, root, (RecyclerView) bindings[2], (StatusBarView) bindings[3]);
        // Starts with every bit set until invalidateAll at the end of the constructor replaces it
        // with 128.
        this.mDirtyFlags = -1;
        ((LinearLayout) bindings[0]).setTag(null);
        this.mboundView1 = (IOTHeadView) bindings[1];
        this.mboundView1.setTag(null);
        ((RecyclerView) this.rvRoomList).setTag(null);
        setRootTag(root);
        // Number 1 is the head view's left click, which goes to headViewLeftClick, and number 2 is
        // the right click, which goes to headViewRightClick.
        this.mCallback2 = new OnClickListener(1, 0, this);
        this.mCallback3 = new OnClickListener(2, 0, this);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            // 128 alone selects every part of executeBindings, including the listener setup.
            this.mDirtyFlags = 128;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, Object variable) {
        // Returns true for the four ids handled here and false for any other id.
        if (76 == variableId) {
            this.mViewModel = (RoomViewModel) variable;
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            notifyPropertyChanged(76);
            requestRebind();
        } else if (27 == variableId) {
            this.headView = (FamilyMemberViewModel) variable;
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            notifyPropertyChanged(27);
            requestRebind();
        } else if (14 == variableId) {
            this.mClickProxy = (ClickProxy) variable;
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            notifyPropertyChanged(14);
            requestRebind();
        } else if (2 != variableId) {
            return false;
        } else {
            // The adapter at id 2 is only stored, with no bit or rebind, and executeBindings does
            // not read it.
            this.mIntentType = (RecyclerView.Adapter) variable;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Slot 0 room list maps to bit 1, slot 1 edit state to bit 2, slot 2 ordinary flag to bit
        // 4; only fieldId 0 reports a change.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    return false;
                }
                MutableLiveData mutableLiveData = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 4;
                        changed = true;
                    }
                }
                return changed;
            }
            MutableLiveData mutableLiveData2 = (MutableLiveData) object;
            if (fieldId == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                    changed = true;
                }
            }
            return changed;
        }
        MutableLiveData mutableLiveData3 = (MutableLiveData) object;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
                changed = true;
            }
        }
        return changed;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        boolean z = true;
        boolean z2;
        Drawable drawable;
        boolean z3;
        Drawable drawable2;
        MutableLiveData<Boolean> mutableLiveData;
        int i;
        long j;
        // Takes and clears the bits under the lock so changes made during the pass remain for the
        // next one.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        RoomViewModel roomViewModel = (RoomViewModel) this.mViewModel;
        FamilyMemberViewModel familyMemberViewModel = (FamilyMemberViewModel) this.headView;
        // 159 = 128 + 16 + 8 + 4 + 2 + 1: any change that can affect the right image.
        if ((159 & j) != 0) {
            MutableLiveData<Boolean> mutableLiveData3 = roomViewModel != null ? roomViewModel.getMEditState() : null;
            // The edit state goes to slot 1 and the ordinary flag to slot 2, and both are
            // registered on each pass through this block even if only one changed.
            updateLiveDataRegistration(1, mutableLiveData3);
            if (familyMemberViewModel != null) {
                mutableLiveData = familyMemberViewModel.getMCurrentUserIsOrdinary();
            } else {
                mutableLiveData = null;
            }
            updateLiveDataRegistration(2, mutableLiveData);
            boolean safeUnbox = ViewDataBinding.safeUnbox(mutableLiveData3 != null ? mutableLiveData3.getValue() : null);
            boolean safeUnbox2 = ViewDataBinding.safeUnbox(mutableLiveData != null ? mutableLiveData.getValue() : null);
            // 138 = 128 + 8 + 2: the left icon and over-scroll depend only on the view model and
            // the edit state.
            if ((138 & j) != 0) {
                j |= safeUnbox ? 512 : 256;
            }
            if ((159 & j) != 0) {
                j |= safeUnbox ? 2048 : 1024;
            }
            if ((138 & j) != 0) {
                // In edit mode the left icon is the cancel icon and over-scroll is off (z2 false);
                // otherwise it is the back icon with over-scroll on.
                i = safeUnbox ? R.drawable.family_icon_room_edit_cancel : R.drawable.family_icon_back;
                z2 = !safeUnbox;
                drawable = AppCompatResources.getDrawable(this.mboundView1.getContext(), i);
            } else {
                z2 = false;
                drawable = null;
            }
            // The right icon is save while editing and edit otherwise.
            if (safeUnbox) {
                drawable2 = AppCompatResources.getDrawable(this.mboundView1.getContext(), R.drawable.family_icon_save);
            } else {
                drawable2 = AppCompatResources.getDrawable(this.mboundView1.getContext(), R.drawable.family_icon_room_edit);
            }
            // z3 is true for a non-ordinary user and is recorded as bit 8192, the only route to
            // the room-list lookup below.
            z3 = !safeUnbox2;
            if ((159 & j) != 0) {
                j |= z3 ? 8192 : 4096;
            }
        } else {
            z2 = false;
            drawable = null;
            z3 = false;
            drawable2 = null;
        }
        // The room list is observed in slot 0 only for non-ordinary users, and z stays true only
        // when the list has more than one room: three rooms give true, while one room, an empty
        // list or null give false.
        if ((8192 & j) != 0) {
            MutableLiveData mutableLiveData2 = roomViewModel != null ? roomViewModel.getMRoomList() : null;
            updateLiveDataRegistration(0, mutableLiveData2);
            List list = mutableLiveData2 != null ? (List) mutableLiveData2.getValue() : null;
            if (list == null || list.size() <= 1) {
                z = false;
            }
        } else {
            z = false;
        }
        // Clears z unless the 159 block ran and the user is non-ordinary, so an ordinary user
        // always gets false.
        if ((159 & j) == 0 || !z3) {
            z = false;
        }
        // The click listeners are attached only on the full-rebind bit.
        if ((j & 128) != 0) {
            this.mboundView1.setOnLeftClick(this.mCallback2);
            this.mboundView1.setOnRightClick(this.mCallback3);
        }
        if ((j & 159) != 0) {
            // Receives the save or edit drawable together with z, which is true only for a
            // non-ordinary user with more than one room.
            IOTHeadView.setRightImg(this.mboundView1, drawable2, z);
        }
        if ((j & 138) != 0) {
            IOTHeadView iOTHeadView = this.mboundView1;
            Intrinsics.checkNotNullParameter(iOTHeadView, "IOTHeadView");
            // Set the left image on both the view and its bound head data
            if (drawable != null) {
                // A null drawable leaves the current left image in place, and a missing binding or
                // missing head data is skipped, so the image and its stored copy are updated
                // independently.
                IotLayoutHeadViewBinding binding = iOTHeadView.getBinding();
                if (binding != null) {
                    ImageView ivLeftImg = binding.ivLeftImg;
                    if (ivLeftImg != null) {
                        ivLeftImg.setImageDrawable(drawable);
                    }
                }
                IotLayoutHeadViewBinding binding2 = iOTHeadView.getBinding();
                IOTHeadView$HeadData headData;
                if (binding2 == null) {
                    headData = null;
                } else {
                    headData = binding2.mHeadData;
                }
                if (headData != null) {
                    headData.leftImg = drawable;
                }
            }
            // Over-scroll follows z2: on outside edit mode and off inside it.
            ViewAdapter.setUpOverScroll((RecyclerView) this.rvRoomList, z2);
        }
    }

    @Override // com.syretro.nebula.family.generated.callback.OnClickListener$Listener
    public final void _internalCallbackOnClick(View view, int sourceId) {
        // The ClickProxy is read at click time, and a null proxy makes either click do nothing.
        if (sourceId == 1) {
            ClickProxy ClickProxy = (ClickProxy) this.mClickProxy;
            if (ClickProxy != null) {
                ClickProxy.headViewLeftClick();
            }
        } else if (sourceId == 2) {
            ClickProxy ClickProxy2 = (ClickProxy) this.mClickProxy;
            if (ClickProxy2 != null) {
                ClickProxy2.headViewRightClick();
            }
        }
    }
}
