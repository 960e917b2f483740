/*
 * Binds an invite-family-member screen to a MemberInfoViewModel held in viewHeadBg and a
 * ClickProxy held in mLoginViewModel. The constructor pulls views from the inflated layout, makes
 * two click callbacks and requests a full bind. setVariable and the LiveData change hook only set
 * bits in mDirtyFlags, and executeBindings reads and clears those bits to refresh the avatar and
 * name from the model's member LiveData. The card background and the listeners are set only on the
 * full-rebind bit, while the click handlers look up the proxy each time they run.
 */
package com.syretro.nebula.family.databinding;

import androidx.appcompat.content.res.AppCompatResources;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.syretro.mine.databinding.MineFragmentBinding;
import com.syretro.nebula.R;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.family.ui.viewmodel.MemberInfoViewModel;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.base.adapter.ImageBindingAdapter;
import com.transsion.iot.commons.adapter.CommonBindAdapter;
import com.transsion.iot.widget.head.IOTHeadView;

public final class FragmentInviteFamilyMemberBindingImpl extends MineFragmentBinding implements com.syretro.nebula.family.generated.callback.OnClickListener$Listener {

    /**
     * Id-only views mapped to bindings slots: status bar 6, member info layout 7, invite tips 8,
     * within the 9 slots mapBindings fills.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.status_bar, 6);
        sViewsWithIds.put(R.id.layout_member_info, 7);
        sViewsWithIds.put(R.id.tv_invite_tips, 8);
    }
    /**
     * Source id 2, set on the button mboundView5; routed to ClickProxy.click with the tapped view.
     */
    public final OnClickListener mCallback45;
    /**
     * Source id 1, set on the head view's left button; routed to onNavigationClick.
     */
    public final OnClickListener mCallback44;
    /**
     * Image view that shows the member card background with rounded corners.
     */
    public final ImageView mboundView2;
    public final Button mboundView5;

    public FragmentInviteFamilyMemberBindingImpl(View root) {
        this(root, mapBindings(null, root, 9, null, sViewsWithIds));
    }
    private FragmentInviteFamilyMemberBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (com.transsion.iot.widget.head.IOTHeadView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.syretro.nebula.librarybase.widget.StatusBarView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            );
        ((IOTHeadView) this.itemViewAbout).setTag(null);
        ((ImageView) this.ivUserAvatar).setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);
        ((TextView) this.ivUserInfoBg).setTag(null);
        setRootTag(root);
        // listeners
        mCallback45 = new OnClickListener(2, 0, this);
        mCallback44 = new OnClickListener(1, 0, this);
        // Starts with bit 0x8 alone, so the first pass sets the background, listeners, avatar and
        // name.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 14 stores the click proxy under bit 0x2; executeBindings never tests that bit, since
        // the listeners already in place read mLoginViewModel at click time.
        if (14 == variableId) {
            this.mLoginViewModel = (ClickProxy) variable;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(14);
            requestRebind();
        }
        else if (93 == variableId) {
            this.viewHeadBg = (MemberInfoViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(93);
            requestRebind();
        }
        else {
            // Any other id is left unhandled, and false tells the caller the variable was not set.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewHeadBgMember((androidx.lifecycle.MutableLiveData<com.syretro.nebula.family.bean.FamilyMemberBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewHeadBgMember(androidx.lifecycle.MutableLiveData<com.syretro.nebula.family.bean.FamilyMemberBean> ViewHeadBgMember, int fieldId) {
        // fieldId 0 is the change signal for the member value; bit 0x1 refreshes only the avatar
        // and name.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
            mDirtyFlags = 0;
        }
        Drawable rootContextDrawableFamilyBgMemberInfoOrdinary = null;
        MemberInfoViewModel viewHeadBg = (MemberInfoViewModel) this.viewHeadBg;
        java.lang.String viewHeadBgMemberGetValueMemberName = null;
        java.lang.String viewHeadBgMemberGetValueMemberIcon = null;
        com.syretro.nebula.family.bean.FamilyMemberBean viewHeadBgMemberGetValue = null;
        androidx.lifecycle.MutableLiveData<com.syretro.nebula.family.bean.FamilyMemberBean> viewHeadBgMember = null;

        // The drawable is fetched from the root's context only on a full rebind, since it does not
        // depend on the model.
        if ((dirtyFlags & 0x8L) != 0) {
            // background of the member info card
            rootContextDrawableFamilyBgMemberInfoOrdinary = ContextCompat.getDrawable(getRoot().getContext(), R.mipmap.family_bg_member_info_ordinary);
        }
        // 0xd covers the full rebind, a new view model and a new member value.
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewHeadBg != null) {
                    // read viewHeadBg.member
                    viewHeadBgMember = viewHeadBg.member;
                }
                // Ties slot 0 to the member LiveData so a new value comes back through
                // onFieldChange case 0; a null model or LiveData passes null and the slot watches
                // nothing.
                updateLiveDataRegistration(0, viewHeadBgMember);


                if (viewHeadBgMember != null) {
                    // read viewHeadBgMember.getValue()
                    viewHeadBgMemberGetValue = viewHeadBgMember.getValue();
                }


                // With no member value, name and icon stay null and are bound as null.
                if (viewHeadBgMemberGetValue != null) {
                    // read viewHeadBgMemberGetValue.memberName
                    viewHeadBgMemberGetValueMemberName = viewHeadBgMemberGetValue.getMemberName();
                    // read viewHeadBgMemberGetValue.memberIcon
                    viewHeadBgMemberGetValueMemberIcon = viewHeadBgMemberGetValue.getMemberIcon();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            ((IOTHeadView) this.itemViewAbout).setOnLeftClick(mCallback44);
            // The background drawable is applied with a corner value of 10.
            ImageBindingAdapter.setRadiusDrawable(this.mboundView2, rootContextDrawableFamilyBgMemberInfoOrdinary, 10);
            this.mboundView5.setOnClickListener(mCallback45);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            ImageView ivUserAvatar = (ImageView) this.ivUserAvatar;
            // The avatar adapter receives the icon string together with the default user head
            // drawable.
            CommonBindAdapter.setImgResourceRemote(ivUserAvatar, viewHeadBgMemberGetValueMemberIcon, AppCompatResources.getDrawable(ivUserAvatar.getContext(), R.drawable.family_icon_user_head_default), 1);
            // The member name is written into the TextView ivUserInfoBg.
            TextViewBindingAdapter.setText((TextView) this.ivUserInfoBg, viewHeadBgMemberGetValueMemberName);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(android.view.View callbackArg_0, int sourceId) {
        // sourceId picks the handler: 2 is the button, 1 the head view's left button; a null proxy
        // drops the click in both cases.
        switch(sourceId) {
            case 2: {
                com.syretro.nebula.librarybase.base.ClickProxy loginViewModel = (ClickProxy) mLoginViewModel;
                // loginViewModel != null
                boolean loginViewModelJavaLangObjectNull = false;



                loginViewModelJavaLangObjectNull = (loginViewModel) != (null);
                if (loginViewModelJavaLangObjectNull) {




                    loginViewModel.click(callbackArg_0);
                }
                break;
            }
            case 1: {
                com.syretro.nebula.librarybase.base.ClickProxy loginViewModel = (ClickProxy) mLoginViewModel;
                // loginViewModel != null
                boolean loginViewModelJavaLangObjectNull = false;



                loginViewModelJavaLangObjectNull = (loginViewModel) != (null);
                if (loginViewModelJavaLangObjectNull) {




                    loginViewModel.onNavigationClick();
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewHeadBg.member
        flag 1 (0x2L): loginViewModel
        flag 2 (0x4L): viewHeadBg
        flag 3 (0x8L): null
    flag mapping end*/
}
