/*
 * Binds a family-member detail screen to a MemberInfoViewModel held in mAdapter, and sends three
 * clicks to a ClickProxy held in mClickProxy. Each of the view model's seven observable or
 * LiveData fields has its own bit in mDirtyFlags, as do the two variables and a full-rebind
 * marker. onFieldChange and setVariable set those bits, and requestRebind schedules
 * executeBindings. executeBindings takes and clears the bits under the lock, then reads and
 * re-registers only the sources whose bits are set. It writes to views under the same masks, so a
 * change to one field touches only the views that depend on it.
 */
package com.syretro.nebula.family.databinding;

import androidx.appcompat.content.res.AppCompatResources;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.R;
import com.syretro.nebula.family.bean.FamilyMemberBean;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.family.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.family.ui.viewmodel.MemberInfoViewModel;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.widget.StatusBarView;
import com.transsion.iot.commons.adapter.CommonBindAdapter;
import com.transsion.iot.widget.head.IOTHeadView;
import com.transsion.widgetslistitemlayout.OSRoundImageView;

import kotlin.text.StringsKt;

/**
 * The parent binding's view fields (etFamilyName, liquidBar, ivDeleteText, osFlt, viewLine,
 * mFamilyViewModel, mRoomViewModel) are cast here to the widget types actually passed in.
 * Implementing the listener interface routes all three OnClickListener instances back into
 * _internalCallbackOnClick.
 */
public final class FragmentFamilyMemberInfoBindingImpl extends FamilyFragmentAddFamilyBinding implements OnClickListener$Listener {

    /**
     * Lists the views that take part in no expression but still need a slot. mapBindings therefore
     * stores the status bar at index 11 and the member-info layout at index 12 of the bindings
     * array.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.status_bar, 11);
        sViewsWithIds.put(R.id.layout_member_info, 12);
    }
    // views
    public final OSRoundImageView mboundView2;
    /**
     * A row whose clickability follows the remove-member condition computed in executeBindings.
     */
    public final RelativeLayout mboundView6;
    /**
     * Shows the text of the view model's memberIdentity field.
     */
    public final TextView mboundView9;
    // listeners
    public final OnClickListener mCallback11;
    /**
     * Source id 2, wired to mboundView6, which makes clicks call ClickProxy.nextStep.
     */
    public final OnClickListener mCallback10;
    /**
     * Source id 1, wired to the head view's left click, which makes clicks call
     * ClickProxy.onNavigationClick.
     */
    public final OnClickListener mCallback9;

    /**
     * mapBindings walks the root and collects 13 views into an array indexed by binding slot (0 to
     * 12). The private constructor then hands these to the parent by slot.
     */
    public FragmentFamilyMemberInfoBindingImpl(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 13, null, sViewsWithIds));
    }
    /**
     * Slots are passed to the parent in the order its constructor declares. Clearing each tag
     * afterward removes the layout markers that mapBindings used to find the views. The root
     * ConstraintLayout at slot 0 has its tag cleared but is not kept in a field.
     */
    private FragmentFamilyMemberInfoBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (android.widget.Button) bindings[10]
            , (com.transsion.iot.widget.head.IOTHeadView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (com.syretro.nebula.librarybase.widget.StatusBarView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        ((Button) this.etFamilyName).setTag(null);
        ((IOTHeadView) this.liquidBar).setTag(null);
        ((ImageView) this.ivDeleteText).setTag(null);
        ((ImageView) this.osFlt).setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.mboundView2 = (OSRoundImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView6 = (android.widget.RelativeLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        ((TextView) this.viewLine).setTag(null);
        ((TextView) this.mFamilyViewModel).setTag(null);
        ((TextView) this.mRoomViewModel).setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback11 = new OnClickListener(3, 0, this);
        mCallback10 = new OnClickListener(2, 0, this);
        mCallback9 = new OnClickListener(1, 0, this);
        // Marks a full rebind, so the first executeBindings pass reads every value and attaches
        // the click listeners.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, which drops other pending bits. Nothing is lost,
                // because every mask in executeBindings includes 0x200.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setVariable, field change or invalidateAll until executeBindings
            // clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only ids 14 (click proxy) and 93 (view model) are accepted. Any other id returns false,
        // so the caller knows the variable does not belong to this layout.
        if (14 == variableId) {
            // The callbacks read mClickProxy when a click fires, so a new proxy takes effect on
            // the next click without any view being rewritten.
            this.mClickProxy = (com.syretro.nebula.librarybase.base.ClickProxy) variable;
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            notifyPropertyChanged(14);
            requestRebind();
        }
        else if (93 == variableId) {
            // Setting the view model raises 0x100, which every mask in executeBindings contains.
            // Every derived value is re-read, and each registration moves to the new model's
            // fields, or is cleared when the model is null.
            this.mAdapter = (com.syretro.nebula.family.ui.viewmodel.MemberInfoViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x100L;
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
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration or
        // updateLiveDataRegistration in executeBindings. Each slot maps to the matching bit in the
        // flag table at the end of the class, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeAdapterMemberIconBorder((androidx.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 1 :
                return onChangeAdapterLoginMember((androidx.lifecycle.MutableLiveData<com.syretro.nebula.family.bean.FamilyMemberBean>) object, fieldId);
            case 2 :
                return onChangeAdapterMemberInfoBg((androidx.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 3 :
                return onChangeAdapterMemberIdentity((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeAdapterMemberNameFormat((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeAdapterMemberJoinedDate((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeAdapterMember((androidx.lifecycle.MutableLiveData<com.syretro.nebula.family.bean.FamilyMemberBean>) object, fieldId);
        }
        return false;
    }
    /**
     * A fieldId of 0 signals that the whole observable changed. Any other property id is ignored
     * and returns false, so no rebind is requested. The six handlers below follow the same
     * pattern, each with its own bit.
     */
    private boolean onChangeAdapterMemberIconBorder(androidx.databinding.ObservableField<android.graphics.drawable.Drawable> AdapterMemberIconBorder, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 appears only in mask 0x342. A change of logged-in member therefore recomputes only
     * the remove-member visibility and clickability.
     */
    private boolean onChangeAdapterLoginMember(androidx.lifecycle.MutableLiveData<com.syretro.nebula.family.bean.FamilyMemberBean> AdapterLoginMember, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAdapterMemberInfoBg(androidx.databinding.ObservableField<android.graphics.drawable.Drawable> AdapterMemberInfoBg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAdapterMemberIdentity(androidx.databinding.ObservableField<java.lang.String> AdapterMemberIdentity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAdapterMemberNameFormat(androidx.databinding.ObservableField<java.lang.String> AdapterMemberNameFormat, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAdapterMemberJoinedDate(androidx.databinding.ObservableField<java.lang.String> AdapterMemberJoinedDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 appears in masks 0x342 and 0x340. A new member bean updates the remove controls,
     * the avatar, the button text and the joined-date visibility.
     */
    private boolean onChangeAdapterMember(androidx.lifecycle.MutableLiveData<com.syretro.nebula.family.bean.FamilyMemberBean> AdapterMember, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the bits together means a change that arrives during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        java.lang.String stringValuesMemberFormat = null;
        int AdapterVMVISIBLEVMGONE = 0;
        int AdapterActive = 0;
        boolean AdapterShowRemoveMember = false;
        android.graphics.drawable.Drawable AdapterMemberInfoBgGet = null;
        android.graphics.drawable.Drawable AdapterMemberIconBorderGet = null;
        java.lang.String stringValuesInvite = null;
        // The view model may be null. Every read below is guarded, so the views then receive null,
        // 0 or false.
        com.syretro.nebula.family.ui.viewmodel.MemberInfoViewModel Adapter1 = (MemberInfoViewModel) this.mAdapter;
        java.lang.String AdapterMemberJoinedDateGetJavaLangStr = null;
        java.lang.String AdapterMemberIdentityGet = null;
        java.lang.String AdapterMemberNameFormatGet = null;
        String stringValuesShowIdentity = null;
        java.lang.String AdapterMemberGetJavaLangStrMemberIcon = null;

        // 0x37f is the union of all masks that read view-model state. A pass triggered only by the
        // click proxy bit 0x80 skips all of it.
        if ((dirtyFlags & 0x37fL) != 0) {
                if ((dirtyFlags & 0x301L) != 0) {
                        ObservableField AdapterMemberIconBorder = null;
                        if (Adapter1 != null) {
                            // read Adapter.memberIconBorder
                            AdapterMemberIconBorder = Adapter1.memberIconBorder;
                        }
                        // Re-registering slot 0 moves the listener from any previous field to the
                        // current one, or drops it when the field is null. Later changes then
                        // reach onFieldChange case 0.
                        updateRegistration(0, AdapterMemberIconBorder);

                        if (AdapterMemberIconBorder != null) {
                            // read Adapter.memberIconBorder.get()
                            AdapterMemberIconBorderGet = (Drawable) AdapterMemberIconBorder.get();
                        }
                }
                // Depends only on a string resource, not on an observable field, so it is
                // recomputed only on a full rebind or a view-model change. Kotlin's dropLast
                // returns an empty string for an empty label.
                if ((dirtyFlags & 0x300L) != 0 && Adapter1 != null) {
                        // identity label without its last character
                        String identity = Adapter1.getApplication().getString(R.string.module_family_menber_identity);
                        stringValuesShowIdentity = StringsKt.dropLast(identity, 1);
                }
                // Both LiveData objects are registered in the same block, so a change to either
                // one reruns the rule comparison below.
                if ((dirtyFlags & 0x342L) != 0) {
                        MutableLiveData AdapterLoginMember = null;
                        MutableLiveData AdapterMember = null;
                        if (Adapter1 != null) {
                            // read Adapter.loginMember
                            AdapterLoginMember = Adapter1.loginMember;
                            // read Adapter.member
                            AdapterMember = Adapter1.member;
                        }
                        updateLiveDataRegistration(1, AdapterLoginMember);
                        updateLiveDataRegistration(6, AdapterMember);

                        FamilyMemberBean AdapterLoginMemberGetValue = null;
                        if (AdapterLoginMember != null) {
                            // read Adapter.loginMember.getValue()
                            AdapterLoginMemberGetValue = (FamilyMemberBean) AdapterLoginMember.getValue();
                        }
                        FamilyMemberBean AdapterMemberGetValue = null;
                        if (AdapterMember != null) {
                            // read Adapter.member.getValue()
                            AdapterMemberGetValue = (FamilyMemberBean) AdapterMember.getValue();
                        }

                        // A missing bean counts as rule 0. Example: login rule 1 and member rule 2
                        // give 1 < 2, so the button and icon are shown and the row is clickable.
                        // Equal rules, such as 2 and 2, or both beans missing (0 and 0), give
                        // false and hide them.
                        int AdapterLoginMemberMemberRule = AdapterLoginMemberGetValue != null ? AdapterLoginMemberGetValue.getMemberRule() : 0;
                        int AdaptermemberMemberRule = AdapterMemberGetValue != null ? AdapterMemberGetValue.getMemberRule() : 0;

                        // read (Adapter.loginMember.getValue().MemberRule) < (Adapter.member.getValue().MemberRule)
                        AdapterShowRemoveMember = AdapterLoginMemberMemberRule < AdaptermemberMemberRule;
                    if((dirtyFlags & 0x342L) != 0) {
                        if(AdapterShowRemoveMember) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }
                        // read (Adapter.loginMember.getValue().MemberRule) < (Adapter.member.getValue().MemberRule) ? View.VISIBLE : View.GONE
                        AdapterVMVISIBLEVMGONE = ((AdapterShowRemoveMember) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                    // Runs when the member, the view model or the full-rebind bit changes. A
                    // change only to loginMember skips this, so the icon and texts keep their
                    // earlier values.
                    if ((dirtyFlags & 0x340L) != 0) {
                        boolean AdapterMemberToBeGreed = false;
                        if(AdapterMemberGetValue != null) {
                            // read Adapter.member.getValue().isToBeGreed()
                            AdapterMemberToBeGreed = AdapterMemberGetValue.getToBeGreed();
                            // read Adapter.member.getValue().MemberIcon
                            AdapterMemberGetJavaLangStrMemberIcon = AdapterMemberGetValue.getMemberIcon();
                        }
                        if((dirtyFlags & 0x340L) != 0) {
                            if(AdapterMemberToBeGreed) {
                                    dirtyFlags |= 0xa000L;
                            }
                            else {
                                    dirtyFlags |= 0x5000L;
                            }
                        }
                        // read Adapter.member.getValue().isToBeGreed() ? View.GONE : View.VISIBLE
                        AdapterActive = ((AdapterMemberToBeGreed) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                        // read Adapter.member.getValue().isToBeGreed() ? cancel invite : delete member
                        stringValuesInvite = ((android.widget.Button) (this.etFamilyName)).getResources().getString(AdapterMemberToBeGreed ? R.string.module_family_cancel_invite : R.string.module_family_delete_member);
                    }
                }
                if ((dirtyFlags & 0x304L) != 0) {
                        ObservableField AdapterMemberInfoBg = null;
                        if (Adapter1 != null) {
                            // read Adapter.memberInfoBg
                            AdapterMemberInfoBg = Adapter1.memberInfoBg;
                        }
                        updateRegistration(2, AdapterMemberInfoBg);

                        if (AdapterMemberInfoBg != null) {
                            // read Adapter.memberInfoBg.get()
                            AdapterMemberInfoBgGet = (Drawable) AdapterMemberInfoBg.get();
                        }
                }
                if ((dirtyFlags & 0x308L) != 0) {
                        ObservableField AdapterMemberIdentity = null;
                        if (Adapter1 != null) {
                            // read Adapter.memberIdentity
                            AdapterMemberIdentity = Adapter1.memberIdentity;
                        }
                        updateRegistration(3, AdapterMemberIdentity);

                        if (AdapterMemberIdentity != null) {
                            // read Adapter.memberIdentity.get()
                            AdapterMemberIdentityGet = (String) AdapterMemberIdentity.get();
                        }
                }
                if ((dirtyFlags & 0x310L) != 0) {
                        ObservableField AdapterMemberNameFormat = null;
                        if (Adapter1 != null) {
                            // read Adapter.memberNameFormat
                            AdapterMemberNameFormat = Adapter1.memberNameFormat;
                        }
                        updateRegistration(4, AdapterMemberNameFormat);

                        if (AdapterMemberNameFormat != null) {
                            // read Adapter.memberNameFormat.get()
                            AdapterMemberNameFormatGet = (String) AdapterMemberNameFormat.get();
                        }
                }
                if ((dirtyFlags & 0x320L) != 0) {
                        ObservableField AdapterMemberJoinedDate = null;
                        if (Adapter1 != null) {
                            // read Adapter.memberJoinedDate
                            AdapterMemberJoinedDate = Adapter1.memberJoinedDate;
                        }
                        updateRegistration(5, AdapterMemberJoinedDate);

                        if (AdapterMemberJoinedDate != null) {
                            // read Adapter.memberJoinedDate.get()
                            AdapterMemberJoinedDateGetJavaLangStr = (String) AdapterMemberJoinedDate.get();
                        }

                            // Formats the joined-date string into the module_family_user_add
                            // resource, using the resources of the joined-date TextView.
                            stringValuesMemberFormat = ((android.widget.TextView) this.mFamilyViewModel).getResources().getString(R.string.module_family_user_add, AdapterMemberJoinedDateGetJavaLangStr);
                }

        }
        // The callback objects never change, so listeners are attached only on a full rebind:
        // mCallback11 on the button and mCallback9 on the head view's left action.
        if ((dirtyFlags & 0x200L) != 0) {
            ((Button) this.etFamilyName).setOnClickListener(mCallback11);
            ((IOTHeadView) this.liquidBar).setOnLeftClick(mCallback9);
        }
        if ((dirtyFlags & 0x342L) != 0) {
            ((Button) this.etFamilyName).setVisibility(AdapterVMVISIBLEVMGONE);
            ((ImageView) this.osFlt).setVisibility(AdapterVMVISIBLEVMGONE);
            // ViewBindingAdapter.setOnClick sets the listener and sets clickability from the flag.
            // When the member is not removable, the row keeps the listener but stops reacting to
            // taps.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView6, mCallback10, AdapterShowRemoveMember);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            ImageView ivDeleteText = (ImageView) this.ivDeleteText;
            // Loads the member's icon into the avatar image. The default user-head drawable is
            // passed to CommonBindAdapter together with the icon value, which is null when there
            // is no member bean.
            CommonBindAdapter.setImgResourceRemote(ivDeleteText, AdapterMemberGetJavaLangStrMemberIcon, AppCompatResources.getDrawable(ivDeleteText.getContext(), R.drawable.family_icon_user_head_default), 1);

            androidx.databinding.adapters.TextViewBindingAdapter.setText((Button) this.etFamilyName, stringValuesInvite);
            ((TextView) this.mFamilyViewModel).setVisibility(AdapterActive);
        }
        // The border drawable becomes the avatar's background, separate from the icon image set
        // above.
        if ((dirtyFlags & 0x301L) != 0) {
            ((ImageView) this.ivDeleteText).setBackground(AdapterMemberIconBorderGet);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            this.mboundView2.setImageDrawable(AdapterMemberInfoBgGet);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, AdapterMemberIdentityGet);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            // Writes the identity label without its last character, computed in the 0x300 block.
            androidx.databinding.adapters.TextViewBindingAdapter.setText((TextView) this.viewLine, stringValuesShowIdentity);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText((TextView) this.mFamilyViewModel, stringValuesMemberFormat);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText((TextView) this.mRoomViewModel, AdapterMemberNameFormatGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(android.view.View callbackArg_0, int sourceId) {
        // sourceId is the first argument given to each OnClickListener in the constructor. 3 is
        // the button and passes the view to click, 2 is the row and calls nextStep, and 1 is the
        // head view and calls onNavigationClick.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                com.syretro.nebula.librarybase.base.ClickProxy clickProxy = (ClickProxy) mClickProxy;
                if (clickProxy != null) {
                    clickProxy.click(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.syretro.nebula.librarybase.base.ClickProxy clickProxy = (ClickProxy) mClickProxy;
                if (clickProxy != null) {
                    clickProxy.nextStep();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                com.syretro.nebula.librarybase.base.ClickProxy clickProxy = (ClickProxy) mClickProxy;
                if (clickProxy != null) {
                    clickProxy.onNavigationClick();
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = -1L;
    /* flag mapping
        0x1L: Adapter.memberIconBorder
        0x2L: Adapter.loginMember
        0x4L: Adapter.memberInfoBg
        0x8L: Adapter.memberIdentity
        0x10L: Adapter.memberNameFormat
        0x20L: Adapter.memberJoinedDate
        0x40L: Adapter.member
        0x80L: clickProxy
        0x100L: Adapter
        0x200L: full rebind
    flag mapping end*/
}
