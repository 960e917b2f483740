/*
 * Binds a two-option layout to a MemberInfoViewModel and a ClickProxy. Two RelativeLayout rows
 * forward clicks to the proxy's click method, and two RadioButtons are checked according to
 * whether the view model's observable choiceIndex equals 0 or 1. choiceIndex is registered as
 * observable local field 0, so a change to its value reaches onFieldChange, sets bit 0x1 and
 * triggers a rebind without any setter call. setVariable stores the two variables directly with
 * bits 0x2 and 0x4, and invalidateAll sets 0x8, which also installs the click listeners.
 */
package com.syretro.nebula.family.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syretro.mine.databinding.MineFragmentBinding;
import com.syretro.nebula.R;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.family.generated.callback.OnClickListener$Listener;

public final class FamilyLayoutPermissionSelectedBindingImpl extends MineFragmentBinding implements OnClickListener$Listener {

    /**
     * Maps the two title view ids to slots 5 and 6, so that mapBindings can fill those slots by
     * id.
     */
    public static final android.util.SparseIntArray sViewsWithIds;

    // listeners
    public final OnClickListener mCallback20;
    public final OnClickListener mCallback19;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_admin_title, 5);
        sViewsWithIds.put(R.id.tv_member_title, 6);
    }

    public FamilyLayoutPermissionSelectedBindingImpl(@NonNull android.view.View root) {
        // There are 7 slots: slot 0 is the root LinearLayout, slots 1 and 3 the RelativeLayouts,
        // slots 2 and 4 the RadioButtons, and slots 5 and 6 the titles found through
        // sViewsWithIds.
        this(root, ViewDataBinding.mapBindings(null, root, 7, null, sViewsWithIds));
    }
    private FamilyLayoutPermissionSelectedBindingImpl(android.view.View root, Object[] bindings) {
        // The local field count of 1 matches the single observable, choiceIndex, which is tracked
        // at index 0.
        super(null, root, 1
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        ((android.widget.RelativeLayout) this.itemViewAbout).setTag(null);
        ((android.widget.RelativeLayout) this.itemViewMessage).setTag(null);
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        ((android.widget.RadioButton) this.ivUserAvatar).setTag(null);
        ((android.widget.RadioButton) this.ivUserInfoArrow).setTag(null);
        setRootTag(root);
        // listeners
        mCallback20 = new OnClickListener(2, 0, this);
        // The first argument, 2 above and 1 here, matches a case of the switch in
        // _internalCallbackOnClick.
        mCallback19 = new OnClickListener(1, 0, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 alone forces a full refresh, because both 0xd tests and the 0x8 test in
                // executeBindings include it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Bit 0x2 is not tested in executeBindings, because _internalCallbackOnClick reads the
            // proxy at click time.
            if (14 == variableId) {
                this.mLoginViewModel = (com.syretro.nebula.librarybase.base.ClickProxy) variable;
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                notifyPropertyChanged(14);
                super.requestRebind();
            }
            else if (93 == variableId) {
                // Bit 0x4 is part of 0xd, so a new view model makes the radio buttons recompute
                // and re-registers its choiceIndex.
                this.viewHeadBg = (com.syretro.nebula.family.ui.viewmodel.MemberInfoViewModel) variable;
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                notifyPropertyChanged(93);
                super.requestRebind();
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the ObservableField registered by updateRegistration(0, ...) in
                // executeBindings.
                return onChangeViewHeadBgChoiceIndex((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewHeadBgChoiceIndex(androidx.databinding.ObservableField<java.lang.Integer> ViewHeadBgChoiceIndex, int fieldId) {
        // fieldId 0 is the all-properties id that an ObservableField reports when its value is
        // set. Returning true asks the base class to rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.Integer> viewHeadBgChoiceIndex = null;
        boolean viewHeadBgChoiceIndex1 = false;
        boolean viewHeadBgChoiceIndex0 = false;
        int androidxDatabindingViewDataBindingSafeUnboxViewHeadBgChoiceIndex = 0;
        boolean viewHeadBgChoiceIndexInt1 = false;
        boolean viewHeadBgChoiceIndexInt0 = false;
        java.lang.Integer viewHeadBgChoiceIndexGet = null;
        com.syretro.nebula.family.ui.viewmodel.MemberInfoViewModel viewHeadBg = (com.syretro.nebula.family.ui.viewmodel.MemberInfoViewModel) this.viewHeadBg;

        // Mask 0xd combines 0x1, 0x4 and 0x8: a changed choiceIndex value, a new view model, or a
        // full refresh.
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewHeadBg != null) {
                    // read viewHeadBg.choiceIndex
                    viewHeadBgChoiceIndex = viewHeadBg.choiceIndex;
                }
                // This moves the observer to the current ObservableField and drops any previous
                // one. A null view model leaves nothing observed.
                updateRegistration(0, viewHeadBgChoiceIndex);

                // A null field and a null value both unbox to 0, which checks ivUserAvatar.
                // Example: choiceIndex 1 checks only ivUserInfoArrow, and choiceIndex 2 leaves
                // both unchecked.
                if (viewHeadBgChoiceIndex != null) {
                    // read viewHeadBg.choiceIndex.get()
                    viewHeadBgChoiceIndexGet = viewHeadBgChoiceIndex.get();
                }
                // read SafeUnboxViewHeadBgChoiceIndex
                androidxDatabindingViewDataBindingSafeUnboxViewHeadBgChoiceIndex = androidx.databinding.ViewDataBinding.safeUnbox(viewHeadBgChoiceIndexGet);

                // read choiceIndex == 1
                viewHeadBgChoiceIndexInt1 = (androidxDatabindingViewDataBindingSafeUnboxViewHeadBgChoiceIndex) == (1);
                // read choiceIndex == 0
                viewHeadBgChoiceIndexInt0 = (androidxDatabindingViewDataBindingSafeUnboxViewHeadBgChoiceIndex) == (0);
                // read viewHeadBgChoiceIndexInt1 ? true : false
                viewHeadBgChoiceIndex1 = viewHeadBgChoiceIndexInt1 ? true : false;
                // read viewHeadBgChoiceIndexInt0 ? true : false
                viewHeadBgChoiceIndex0 = viewHeadBgChoiceIndexInt0 ? true : false;
        }
        // Click listeners are set only on the refresh pass, because the callbacks look up the
        // proxy themselves.
        if ((dirtyFlags & 0x8L) != 0) {

            ((android.widget.RelativeLayout) this.itemViewAbout).setOnClickListener(mCallback19);
            ((android.widget.RelativeLayout) this.itemViewMessage).setOnClickListener(mCallback20);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked((android.widget.RadioButton) this.ivUserAvatar, viewHeadBgChoiceIndex0);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked((android.widget.RadioButton) this.ivUserInfoArrow, viewHeadBgChoiceIndex1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(android.view.View callbackArg_0, int sourceId) {
        // localize variables for thread safety
        // loginViewModel != null
        boolean loginViewModelJavaLangObjectNull = false;
        // loginViewModel
        com.syretro.nebula.librarybase.base.ClickProxy loginViewModel = (com.syretro.nebula.librarybase.base.ClickProxy) mLoginViewModel;

        // Both sources call the same click method with the clicked view, which is the only thing
        // that tells them apart. A null proxy makes the click do nothing.
        switch(sourceId) {
            case 2: {

                loginViewModelJavaLangObjectNull = (loginViewModel) != (null);
                if (loginViewModelJavaLangObjectNull) {

                    loginViewModel.click(callbackArg_0);
                }
                break;
            }
            case 1: {

                loginViewModelJavaLangObjectNull = (loginViewModel) != (null);
                if (loginViewModelJavaLangObjectNull) {

                    loginViewModel.click(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewHeadBg.choiceIndex
        flag 1 (0x2L): loginViewModel
        flag 2 (0x4L): viewHeadBg
        flag 3 (0x8L): null
    flag mapping end*/
}
