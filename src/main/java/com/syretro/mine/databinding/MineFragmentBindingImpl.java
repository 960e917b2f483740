/*
 * Binds a view model to a fragment layout whose only data-driven view is the message list item,
 * whose red-dot badge is fed the view model's unread-count LiveData. A setter or a LiveData change
 * sets bits in mDirtyFlags under the object lock and requests a rebind. executeBindings later
 * takes and clears those bits, re-reads the LiveData, re-registers it as observed field 0 and
 * calls the adapter. onFieldChange routes changes to that observed field back into the flags.
 */
package com.syretro.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;

import com.syretro.mine.viewmodel.LoginViewModel;
import com.syretro.nebula.R;
import com.syretro.nebula.librarybase.base.adapter.ViewAdapter;
import com.transsion.widgetslistitemlayout.OSListItemView;
import com.transsion.widgetslistitemlayout.OSRoundImageView;

public final class MineFragmentBindingImpl extends MineFragmentBinding {

    /**
     * Maps the layout ids of views found without a binding tag to their slots in the mapBindings
     * array; slots 0 and 1 are left for the root and the message item, which are found by tag.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_user_info_bg, 2);
        sViewsWithIds.put(R.id.iv_user_avatar, 3);
        sViewsWithIds.put(R.id.view_head_bg, 4);
        sViewsWithIds.put(R.id.tv_user_name, 5);
        sViewsWithIds.put(R.id.iv_user_info_arrow, 6);
        sViewsWithIds.put(R.id.item_view_about, 7);
    }

    public MineFragmentBindingImpl(View root) {
        // 8 is the size of the bindings array, one slot for each indexed view from 0 to 7.
        this(root, mapBindings((androidx.databinding.DataBindingComponent) null, root, 8, null, sViewsWithIds));
    }
    private MineFragmentBindingImpl(View root, Object[] bindings) {
        // 1 is the number of observed fields, matching the single LiveData registered as local
        // field 0 in executeBindings.
        super(null, root, 1
            , (OSListItemView) bindings[7]
            , (OSListItemView) bindings[1]
            , (ImageView) bindings[3]
            , (ImageView) bindings[6]
            , (OSRoundImageView) bindings[2]
            , (TextView) bindings[5]
            , (View) bindings[4]
            );
        this.itemViewMessage.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only the invalidateAll bit is enough, since executeBindings treats any
                // of the three bits as a reason to refresh everything.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 42 is recognised; any other id leaves the state untouched and returns
        // false.
        if (42 == variableId) {
            this.mLoginViewModel = (LoginViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(42);
            requestRebind();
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
                return onChangeLoginViewModelUnreadMessageCount((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoginViewModelUnreadMessageCount(MutableLiveData<Integer> LoginViewModelUnreadMessageCount, int fieldId) {
        // field id 0 means every property changed
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            // Returning true reports that the change was recorded; for any non-zero fieldId
            // nothing is marked and false is returned.
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives while
            // binding runs sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer loginViewModelUnreadMessageCountGetValue = null;
        MutableLiveData<Integer> loginViewModelUnreadMessageCount = null;
        LoginViewModel loginViewModel = (LoginViewModel) mLoginViewModel;

        if ((dirtyFlags & 0x7L) != 0) {



                if (loginViewModel != null) {
                    // read loginViewModel.mUnreadMessageCount
                    loginViewModelUnreadMessageCount = loginViewModel.getMUnreadMessageCount();
                }
                // This is called even when the LiveData is null, so a view model that was cleared
                // or swapped out stops being observed.
                updateLiveDataRegistration(0, loginViewModelUnreadMessageCount);


                if (loginViewModelUnreadMessageCount != null) {
                    // read loginViewModel.mUnreadMessageCount.getValue()
                    loginViewModelUnreadMessageCountGetValue = loginViewModelUnreadMessageCount.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: after setVariable, dirtyFlags is 0x2, and 0x2 & 0x7 is non-zero, so the
            // adapter receives the current LiveData object itself, or null when no view model is
            // set.
            ViewAdapter.setLilDescribeShowRedDot((OSListItemView) this.itemViewMessage, loginViewModelUnreadMessageCount);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loginViewModel.mUnreadMessageCount
        flag 1 (0x2L): loginViewModel
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
