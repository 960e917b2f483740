/*
 * Binds a room-detail screen to a RoomViewModel, a FamilyMemberViewModel and layout objects kept
 * in inherited fields; the screen has a head view, a room-name item row, a device-count text and a
 * device RecyclerView. setVariable stores each variable, marks a dirty bit and requests a rebind.
 * onFieldChange marks a bit when one of the four observed LiveData values changes. executeBindings
 * then reads and clears the bits under the lock and pushes only the values whose masks intersect
 * them; bit 2048, set by invalidateAll, selects every part. Clicks from the head view and the item
 * row return through _internalCallbackOnClick to the ClickProxy stored by variable id 14.
 */
package com.syretro.nebula.family.databinding;

import androidx.appcompat.content.res.AppCompatResources;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.syretro.mine.databinding.MineAboutFragmentBinding;
import com.syretro.nebula.R;
import com.syretro.nebula.family.bean.RoomBean;
import com.syretro.nebula.family.constant.FamilyConstants;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.family.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.family.ui.viewmodel.FamilyMemberViewModel;
import com.syretro.nebula.family.ui.viewmodel.RoomViewModel;
import com.syretro.nebula.family.utils.FamilyUserHelper;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.widget.ItemView;
import com.transsion.iot.commons.adapter.CommonBindAdapter;
import com.transsion.iot.widget.head.IOTHeadView;

import java.util.List;

import oneid.Intrinsics;

public final class FamilyFragmentRoomInfoBindingImpl extends MineAboutFragmentBinding implements OnClickListener$Listener {
    /**
     * Lists view ids that have no binding expression so mapBindings puts them in slots 5, 6 and 7;
     * slots 6 and 7 are then handed to the superclass.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Both click callbacks are created once in the constructor with the numbers 1 and 2, the
     * values _internalCallbackOnClick switches on, and they are attached to views only in the 2048
     * branch of executeBindings.
     */
    public final OnClickListener mCallback4;
    public final OnClickListener mCallback5;
    /**
     * Bit map: 1 device-count LiveData, 2 ordinary-user LiveData, 4 selected-room LiveData, 8
     * device-list LiveData; 16, 64, 128, 256, 512 and 1024 are the variables in setVariable; 2048
     * is a full rebind; 4096 to 32768 are set only on the local copy inside executeBindings to
     * record which branch a value took.
     */
    public long mDirtyFlags;
    public final ItemView mboundView2;
    public final TextView mboundView3;

    static {
        sViewsWithIds.put(R.id.status_bar, 5);
        sViewsWithIds.put(R.id.iv_empty, 6);
        sViewsWithIds.put(R.id.tv_empty_tip, 7);
    }

    public FamilyFragmentRoomInfoBindingImpl(View view) {
        // mapBindings fills an array of 8 views: views from the layout at indices 0 to 4 and the
        // ids listed in sViewsWithIds at 5 to 7.
        this(view, ViewDataBinding.mapBindings(null, view, 8, null, sViewsWithIds));
    }

    private FamilyFragmentRoomInfoBindingImpl(View view, Object[] os) {
        super(null, view, (IOTHeadView) os[1], (LottieAnimationView) os[6], (RecyclerView) os[4], (TextView) os[7]);
        // Starts with every bit set; invalidateAll at the end of the constructor replaces this
        // with 2048.
        this.mDirtyFlags = -1L;
        ((IOTHeadView) this.ivIconApp).setTag(null);
        ((LinearLayout) os[0]).setTag(null);
        this.mboundView2 = (ItemView) os[2];
        // Clears the tag the layout used to locate this view, as is done for each bound view here.
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) os[3];
        this.mboundView3.setTag(null);
        ((RecyclerView) this.osFlt).setTag(null);
        // Stores this binding on the root view so the root can be mapped back to it.
        setRootTag(view);
        // Number 1 selects the head view's left click in _internalCallbackOnClick, which calls
        // onNavigationClick.
        this.mCallback4 = new OnClickListener(1, 0, this);
        // Number 2 selects the room-name row click, which forwards the clicked view to
        // ClickProxy.click.
        this.mCallback5 = new OnClickListener(2, 0, this);
        // Requests the first rebind with bit 2048, so every part of executeBindings runs once.
        invalidateAll();
    }

    @Override // com.syretro.nebula.family.generated.callback.OnClickListener$Listener
    public final void _internalCallbackOnClick(View view, int i) {
        // Both branches read the ClickProxy at click time, so a proxy set after binding is still
        // used, and a null proxy makes the click do nothing.
        if (i != 1) {
            if (i == 2) {
                ClickProxy clickProxy = (ClickProxy) this.svContent;
                if (clickProxy != null) {
                    clickProxy.click(view);
                    return;
                }
                return;
            }
            return;
        }
        ClickProxy clickProxy2 = (ClickProxy) this.svContent;
        if (clickProxy2 != null) {
            clickProxy2.onNavigationClick();
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long j;
        String str;
        MutableLiveData<RoomBean> mutableLiveData2;
        RoomBean roomBean;
        String str3;
        List list;
        String str4;
        boolean safeUnbox;
        boolean z;
        boolean z4;
        Drawable drawable;
        // Snapshots and clears the bits under the same lock that setVariable and onFieldChange
        // use, so a change arriving during this pass sets a fresh bit for the next pass instead of
        // being lost.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        RoomViewModel roomViewModel = (RoomViewModel) this.tvVersion;
        GridLayoutManager gridLayoutManager = (GridLayoutManager) this.mViewModel;
        RecyclerView.ItemDecoration itemDecoration = (RecyclerView.ItemDecoration) this.tvUserAgreement;
        FamilyMemberViewModel familyMemberViewModel = (FamilyMemberViewModel) this.tvLanguage;
        RecyclerView.Adapter adapter = (RecyclerView.Adapter) this.tvPrivacyPolicy;
        // 3101 is the union of the three masks below (2065, 2068, 3096), so the RoomViewModel's
        // LiveData are touched only when one of them or the view model itself changed.
        if ((j & 3101) != 0) {
            // 2065 = 2048 + 16 + 1: a full rebind, a new RoomViewModel or a new device-count
            // value.
            if ((j & 2065) != 0) {
                MutableLiveData<String> mutableLiveData = roomViewModel != null ? roomViewModel.getMRoomDeviceNumInTotal() : null;
                // Registers the observer in local slot 0, so later changes to this LiveData reach
                // onFieldChange with localFieldId 0 and set bit 1.
                updateLiveDataRegistration(0, mutableLiveData);
                if (mutableLiveData != null) {
                    str = mutableLiveData.getValue();
                } else {
                    str = null;
                }
            } else {
                str = null;
            }
            // 2068 = 2048 + 16 + 4 covers the selected room.
            if ((j & 2068) != 0) {
                mutableLiveData2 = roomViewModel != null ? roomViewModel.getMSelectRoom() : null;
                updateLiveDataRegistration(2, mutableLiveData2);
                if (mutableLiveData2 != null) {
                    roomBean = mutableLiveData2.getValue();
                } else {
                    roomBean = null;
                }
                if (roomBean != null) {
                    str3 = roomBean.getRoomName();
                } else {
                    str3 = null;
                }
                // The row's right text is the room name passed through
                // FamilyUserHelper.getRoomNameByFlag, and this call is made even when the name is
                // null.
                str4 = FamilyUserHelper.getRoomNameByFlag(str3);
            } else {
                mutableLiveData2 = null;
                roomBean = null;
                str3 = null;
                str4 = null;
            }
            // 3096 adds bit 1024 (adapter) and bit 8 (device list), because setAdapter below takes
            // both the adapter and the list.
            if ((j & 3096) != 0) {
                MutableLiveData mutableLiveData3 = roomViewModel != null ? roomViewModel.getMCurrentRoomDeviceList() : null;
                updateLiveDataRegistration(3, mutableLiveData3);
                if (mutableLiveData3 != null) {
                    list = (List) mutableLiveData3.getValue();
                } else {
                    list = null;
                }
            } else {
                list = null;
            }
        } else {
            str = null;
            mutableLiveData2 = null;
            list = null;
            str4 = null;
            roomBean = null;
            str3 = null;
        }
        // 2582 = 2048 + 512 + 16 + 4 + 2: the row's enabled state depends on both view models, the
        // selected room and the ordinary-user flag.
        if ((j & 2582) != 0) {
            MutableLiveData<Boolean> mutableLiveData4 = familyMemberViewModel != null ? familyMemberViewModel.getMCurrentUserIsOrdinary() : null;
            updateLiveDataRegistration(1, mutableLiveData4);
            // safeUnbox turns a null Boolean, or a missing LiveData, into false.
            safeUnbox = ViewDataBinding.safeUnbox(mutableLiveData4 != null ? mutableLiveData4.getValue() : null);
            if ((j & 2582) != 0) {
                // Bit 8192 records an ordinary user and 4096 a non-ordinary one; only 4096 leads
                // to the room-name check below.
                if (safeUnbox) {
                    j |= 8192;
                } else {
                    j |= 4096;
                }
            }
        } else {
            safeUnbox = false;
        }
        // Ordinary users skip this check; for others the selected room is read again,
        // re-registering slot 2, because the earlier block may not have run on this pass.
        if ((j & 4096) != 0) {
            if (roomViewModel != null) {
                mutableLiveData2 = roomViewModel.getMSelectRoom();
            }
            updateLiveDataRegistration(2, mutableLiveData2);
            if (mutableLiveData2 != null) {
                roomBean = mutableLiveData2.getValue();
            }
            String roomName = roomBean != null ? roomBean.getRoomName() : str3;
            // The name is compared literally with "R13"; for example, a non-ordinary user whose
            // selected room is "R13" gets z true, so the row ends up disabled with no arrow, just
            // as for an ordinary user.
            z = Intrinsics.areEqual(roomName, "R13");
        } else {
            z = false;
        }
        if ((j & 2582) != 0) {
            // z8 means the row is locked: either the user is ordinary or the room-name check above
            // matched.
            boolean z8 = safeUnbox ? true : z;
            if ((j & 2582) != 0) {
                if (z8) {
                    j |= 32768;
                } else {
                    j |= 16384;
                }
            }
            z4 = !z8;
            // An enabled row shows the common right arrow, and a locked row gets a null drawable.
            drawable = z8 ? null : AppCompatResources.getDrawable(this.mboundView2.getContext(), R.drawable.common_icon_right_arrow);
        } else {
            drawable = null;
            z4 = false;
        }
        // Bit 2048 comes only from invalidateAll, so the listeners and the fixed left label are
        // set on a full rebind and not on every change.
        if ((j & 2048) != 0) {
            ((IOTHeadView) this.ivIconApp).setOnLeftClick(this.mCallback4);
            ItemView itemView = this.mboundView2;
            // Each ':' in the room-name string resource is replaced by a space before it is shown
            // as the left label.
            ItemView.setLeftText(itemView, itemView.getResources().getString(R.string.module_family_room_name).replace(':', ' '));
            this.mboundView2.setOnClickListener(this.mCallback5);
        }
        if ((j & 2582) != 0) {
            // Uses the same mask 2582 as the computation above, so drawable and z4 are freshly
            // computed whenever they are applied here.
            ItemView.setRightImgRes(this.mboundView2, drawable);
            ItemView.setItemEnable(this.mboundView2, z4);
        }
        if ((j & 2068) != 0) {
            ItemView.setRightText(this.mboundView2, str4);
        }
        if ((j & 2065) != 0) {
            // Device-count text, which is null when there is no view model or no value.
            TextViewBindingAdapter.setText(this.mboundView3, str);
        }
        // 2112 = 2048 + 64, the layout manager variable.
        if ((j & 2112) != 0) {
            ((RecyclerView) this.osFlt).setLayoutManager(gridLayoutManager);
        }
        // 2176 = 2048 + 128, the item decoration variable.
        if ((j & 2176) != 0) {
            CommonBindAdapter.addItemDecoration((RecyclerView) this.osFlt, itemDecoration);
        }
        if ((j & 3096) != 0) {
            // The adapter and the list are applied together, so a new device list, a new adapter
            // or a new RoomViewModel each reruns this call.
            CommonBindAdapter.setAdapter((RecyclerView) this.osFlt, adapter, list);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining bit, including the initial -1 or 2048, means a rebind is pending.
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // Maps each observed LiveData slot to its bit: slot 0 device count to 1, slot 1 ordinary
        // user to 2, slot 2 selected room to 4, slot 3 device list to 8. Returns true only when
        // fieldId is 0, and false for any other slot.
        boolean z = false;
        if (i != 0) {
            if (i == 1) {
                MutableLiveData mutableLiveData = (MutableLiveData) obj;
                if (i2 == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 2;
                        z = true;
                    }
                }
            } else if (i == 2) {
                MutableLiveData mutableLiveData2 = (MutableLiveData) obj;
                if (i2 == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 4;
                        z = true;
                    }
                }
            } else if (i != 3) {
                return false;
            } else {
                MutableLiveData mutableLiveData3 = (MutableLiveData) obj;
                if (i2 == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 8;
                        z = true;
                    }
                }
            }
        } else {
            MutableLiveData mutableLiveData4 = (MutableLiveData) obj;
            if (i2 == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                    z = true;
                }
            }
        }
        return z;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since 2048 alone already selects every part of
            // executeBindings.
            this.mDirtyFlags = 2048;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        // Returns true for the seven ids handled here and false for any other id.
        if (76 == i) {
            this.tvVersion = (RoomViewModel) obj;
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            notifyPropertyChanged(76);
            requestRebind();
        } else if (25 == i) {
            // Variable 25 is only stored: no bit, no notify and no rebind, and executeBindings
            // never reads it.
            this.tvUpdate = (FamilyConstants) obj;
        } else if (41 == i) {
            this.mViewModel = (GridLayoutManager) obj;
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            notifyPropertyChanged(41);
            requestRebind();
        } else if (40 == i) {
            this.tvUserAgreement = (RecyclerView.ItemDecoration) obj;
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            notifyPropertyChanged(40);
            requestRebind();
        } else if (14 == i) {
            // Sets bit 256, which no mask in executeBindings tests; the proxy is read only inside
            // _internalCallbackOnClick, on the next click.
            this.svContent = (ClickProxy) obj;
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            notifyPropertyChanged(14);
            requestRebind();
        } else if (65 == i) {
            this.tvLanguage = (FamilyMemberViewModel) obj;
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            notifyPropertyChanged(65);
            requestRebind();
        } else if (2 != i) {
            return false;
        } else {
            this.tvPrivacyPolicy = (RecyclerView.Adapter) obj;
            synchronized (this) {
                this.mDirtyFlags |= 1024;
            }
            notifyPropertyChanged(2);
            requestRebind();
        }
        return true;
    }
}
