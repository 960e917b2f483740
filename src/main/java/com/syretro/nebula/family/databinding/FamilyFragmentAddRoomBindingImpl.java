/*
 * Binds the add-room screen: a name field whose value drives the delete icon, the header's right
 * icon and its clickability, a grid list fed from the view model, and three click routes. Setters
 * store a variable and set a bit in mDirtyFlags, and LiveData changes reach onFieldChange, which
 * sets bit 0x1 or 0x2. requestRebind later leads to executeBindings, which takes and clears the
 * bits and updates only the views tied to them. Clicks on the header's left and right sides and on
 * ivDeleteText return through _internalCallbackOnClick, which forwards them to whatever ClickProxy
 * is set at that moment.
 */
package com.syretro.nebula.family.databinding;

import androidx.appcompat.content.res.AppCompatResources;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.family.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.family.ui.viewmodel.RoomViewModel;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.utils.ViewExtKt;
import com.transsion.iot.commons.adapter.CommonBindAdapter;
import com.transsion.iot.widget.head.IOTHeadView;

import java.util.List;

public final class FamilyFragmentAddRoomBindingImpl extends FamilyFragmentAddRoomBinding implements OnClickListener$Listener {

    /**
     * Maps the two ids that have no binding expressions to slots 6 and 7 of the array mapBindings
     * fills, so they are located in the tree but never touched by executeBindings.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_bar, 6);
        sViewsWithIds.put(R.id.ll_input, 7);
    }
    // views
    public final TextView mboundView2;
    // listeners
    public final OnClickListener mCallback17;
    /**
     * Each listener carries a source id (2 for the header's right side, 1 for its left side, 3 for
     * the delete icon) that _internalCallbackOnClick switches on.
     */
    public final OnClickListener mCallback16;
    public final OnClickListener mCallback18;

    public FamilyFragmentAddRoomBindingImpl(View root) {
        // Scans root for 8 views: slots 0 to 5 come from tags in the layout, and 6 and 7 come from
        // sViewsWithIds.
        this(root, ViewDataBinding.mapBindings(null, root, 8, null, sViewsWithIds));
    }
    private FamilyFragmentAddRoomBindingImpl(View root, Object[] bindings) {
        // Slot order is fixed by the layout: 3 is the name field, 1 the header, 4 the delete icon,
        // 5 the room list, 2 the label and 0 the root LinearLayout.
        super(null, root, (EditText) bindings[3], (IOTHeadView) bindings[1], (ImageView) bindings[4],
                (RecyclerView) bindings[5]);
        // The tags were only markers for mapBindings to find these views, and they are no longer
        // needed once the views are held in fields.
        this.etRoomName.setTag(null);
        this.headView.setTag(null);
        this.ivDeleteText.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.rvRoomNameList.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new OnClickListener(2, 0, this);
        mCallback16 = new OnClickListener(1, 0, this);
        mCallback18 = new OnClickListener(3, 0, this);
        // The field initializer has already run, so this replaces the all-ones start value of
        // mDirtyFlags with 0x80 before the first binding pass.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x80 is in every mask tested in executeBindings, so
                // this one bit forces every block to run, including the one-time listener and
                // label setup.
                mDirtyFlags = 0x80L;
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
        // Each known id stores its value, sets its own bit (view model 0x4, layout manager 0x8,
        // decoration 0x10, click proxy 0x20, adapter 0x40) and asks for a rebind. Any other id
        // changes nothing and returns false, so the caller knows it does not apply here.
        boolean variableSet = true;
        if (76 == variableId) {
            this.mRoomViewModel = (RoomViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(76);
            requestRebind();
        }
        else if (41 == variableId) {
            this.mLayoutManager = (GridLayoutManager) variable;
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            notifyPropertyChanged(41);
            requestRebind();
        }
        else if (40 == variableId) {
            this.mItemDecoration = (RecyclerView.ItemDecoration) variable;
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            notifyPropertyChanged(40);
            requestRebind();
        }
        else if (14 == variableId) {
            this.mClickProxy = (ClickProxy) variable;
            synchronized(this) {
                // No block in executeBindings tests 0x20: the click handlers read mClickProxy when
                // a click happens, so a new proxy takes effect without a rebind.
                mDirtyFlags |= 0x20L;
            }
            notifyPropertyChanged(14);
            requestRebind();
        }
        else if (2 == variableId) {
            this.mAdapter = (RecyclerView.Adapter) variable;
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            notifyPropertyChanged(2);
            requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // local field 0: recommendRoomBeanList, local field 1: addRoomName
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Reached when a LiveData registered in executeBindings changes: slot 0 is the recommended
        // room list and slot 1 the typed room name. Returning true makes the base class schedule a
        // rebind.
        switch (localFieldId) {
            case 0 :
                // Only a field id of 0 counts as a change; any other id is ignored and returns
                // false.
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean roomViewModelCheckTrimIsEmptyOrBlank = false;
        RecyclerView.Adapter adapter = mAdapter;
        MutableLiveData roomViewModelAddRoomName = null;
        MutableLiveData roomViewModelRecommendRoomBeanList = null;
        List roomViewModelRecommendRoomBeanListGetValue = null;
        RecyclerView.ItemDecoration itemDecoration = mItemDecoration;
        RoomViewModel roomViewModel = mRoomViewModel;
        String roomViewModelAddRoomNameGetValue = null;
        boolean roomViewModelInputNonNull = false;
        GridLayoutManager layoutManager = mLayoutManager;
        boolean itemIsEmpty = false;
        boolean roomViewModelCheckTrimIsEmptyOrBlank1 = false;
        int itemIsEmpty1 = 0;
        Drawable headViewRightImgAndroidDrawableFamilyFamilySitRight = null;
        boolean roomViewModelInputNonNull1 = false;

        // 0xc7 joins every bit that feeds the view-model reads below: list data, name data, view
        // model, adapter and the full refresh.
        if ((dirtyFlags & 0xc7L) != 0) {


            // The list is reread when the view model, its list data or the adapter changed, or on
            // a full refresh.
            if ((dirtyFlags & 0xc5L) != 0) {

                    if (roomViewModel != null) {
                        // read roomViewModel.mRecommendRoomBeanList
                        roomViewModelRecommendRoomBeanList = roomViewModel.getMRecommendRoomBeanList();
                    }
                    // Registers slot 0 so list updates come back through onFieldChange. With a
                    // null view model this passes null, which drops any earlier observation.
                    updateLiveDataRegistration(0, roomViewModelRecommendRoomBeanList);


                    if (roomViewModelRecommendRoomBeanList != null) {
                        // read roomViewModel.mRecommendRoomBeanList.getValue()
                        roomViewModelRecommendRoomBeanListGetValue = (List) roomViewModelRecommendRoomBeanList.getValue();
                    }
            }
            // The name is reread when the view model or the name data changed, or on a full
            // refresh.
            if ((dirtyFlags & 0x86L) != 0) {

                    if (roomViewModel != null) {
                        // read roomViewModel.mAddRoomName
                        roomViewModelAddRoomName = roomViewModel.getMAddRoomName();
                    }
                    updateLiveDataRegistration(1, roomViewModelAddRoomName);


                    if (roomViewModelAddRoomName != null) {
                        // read roomViewModel.mAddRoomName.getValue()
                        roomViewModelAddRoomNameGetValue = (String) roomViewModelAddRoomName.getValue();
                    }


                    // Two tests on the name. With null or "", isEmpty is true, so the delete icon
                    // becomes GONE and the header is not clickable. With "  ", isEmpty is false,
                    // so the icon shows and the header is clickable, while the save icon still
                    // follows checkTrimIsEmptyOrBlank.
                    roomViewModelCheckTrimIsEmptyOrBlank = ViewExtKt.checkTrimIsEmptyOrBlank(roomViewModelAddRoomNameGetValue);
                    roomViewModelInputNonNull = TextUtils.isEmpty(roomViewModelAddRoomNameGetValue);


                    if((dirtyFlags & 0x86L) != 0) {
                        if(roomViewModelInputNonNull) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }


                    roomViewModelCheckTrimIsEmptyOrBlank1 = !roomViewModelCheckTrimIsEmptyOrBlank;
                    roomViewModelInputNonNull1 = !roomViewModelInputNonNull;
                    // empty name hides the delete button
                    itemIsEmpty1 = ((roomViewModelInputNonNull) ? (View.GONE) : (View.VISIBLE));
                    itemIsEmpty = roomViewModelInputNonNull1;


                    if((dirtyFlags & 0x86L) != 0) {
                        if(roomViewModelCheckTrimIsEmptyOrBlank1) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }
            }
    }
        if ((dirtyFlags & 0x86L) != 0) {

            TextViewBindingAdapter.setText(this.etRoomName, roomViewModelAddRoomNameGetValue);
            // itemIsEmpty is the negation of isEmpty, so the header is clickable only while the
            // name is non-empty.
            this.headView.setClickable(itemIsEmpty);
                // The colored save icon shows when checkTrimIsEmptyOrBlank returned false, and the
                // gray one when it returned true.
                headViewRightImgAndroidDrawableFamilyFamilySitRight = (roomViewModelCheckTrimIsEmptyOrBlank1) ? (AppCompatResources.getDrawable(this.headView.getContext(), R.drawable.family_icon_save)
                ) : (AppCompatResources.getDrawable(this.headView.getContext(), R.drawable.family_icon_save_gray));
                IOTHeadView.setRightImg(this.headView, headViewRightImgAndroidDrawableFamilyFamilySitRight, null);
            this.ivDeleteText.setVisibility(itemIsEmpty1);
        }
        // Runs only on a full refresh, because the listeners and the label text depend on no
        // variable.
        if ((dirtyFlags & 0x80L) != 0) {

            this.headView.setOnLeftClick(this.mCallback16);
            this.headView.setOnRightClick(this.mCallback17);
            this.ivDeleteText.setOnClickListener(this.mCallback18);

                // Loads the label from resources and turns every ':' into a space, so a label
                // ending in a colon ends in a space instead.
                TextViewBindingAdapter.setText(this.mboundView2, this.mboundView2.getResources().getString(R.string.module_family_room_name).replace(':', ' '));
        }
        // The layout manager and decoration are applied only when their own variable changed or on
        // a full refresh.
        if ((dirtyFlags & 0x88L) != 0) {

            this.rvRoomNameList.setLayoutManager(layoutManager);
        }
        if ((dirtyFlags & 0x90L) != 0) {

            CommonBindAdapter.addItemDecoration(this.rvRoomNameList, itemDecoration);
        }
        if ((dirtyFlags & 0xc5L) != 0) {

            // Passes the adapter with the current list value, which is null when the view model,
            // its LiveData or the stored value is null.
            CommonBindAdapter.setAdapter(this.rvRoomNameList, adapter, roomViewModelRecommendRoomBeanListGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(View callbackArg_0, int sourceId) {
        // sourceId is the first argument given to each OnClickListener in the constructor.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                ClickProxy clickProxy = mClickProxy;
                boolean clickProxyJavaLangObjectNull = false;



                // The field was read once into a local, so the null check and the call use the
                // same proxy even if setVariable replaces it in between. A null proxy makes the
                // click do nothing.
                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {



                    clickProxy.headViewRightClick();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                ClickProxy clickProxy = mClickProxy;
                boolean clickProxyJavaLangObjectNull = false;



                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {



                    clickProxy.headViewLeftClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                ClickProxy clickProxy = mClickProxy;
                boolean clickProxyJavaLangObjectNull = false;



                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {




                    // Unlike the two header handlers, the delete icon's handler passes on the
                    // clicked view.
                    clickProxy.click(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
