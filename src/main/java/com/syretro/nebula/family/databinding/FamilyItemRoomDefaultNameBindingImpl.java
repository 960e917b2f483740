/*
 * Binds one default-room list item. A RelativeLayout's background and a TextView's text and color
 * follow the DefaultRoomBean's itemClicked and roomName, and a click hands the view and the
 * current bean to the item click listener. Setters record a dirty bit (0x1 bean, 0x2 listener) and
 * request a rebind. executeBindings later takes and clears the bits under the lock and touches
 * only the views whose inputs changed. Bit 0x4, set by invalidateAll, is the one that installs the
 * click listener.
 */
package com.syretro.nebula.family.databinding;

import androidx.appcompat.content.res.AppCompatResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.R;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.family.generated.callback.OnClickListener$Listener;

public final class FamilyItemRoomDefaultNameBindingImpl extends FamilyItemRoomDefaultNameBinding implements OnClickListener$Listener {

    // views
    @NonNull
    public final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView1;
    // listeners
    public final OnClickListener mCallback21;

    public FamilyItemRoomDefaultNameBindingImpl(@NonNull android.view.View root) {
        // mapBindings fills an array of 2 slots: slot 0 is the root RelativeLayout and slot 1 the
        // TextView, matching the casts in the private constructor.
        this(root, ViewDataBinding.mapBindings(null, root, 2, null, null));
    }
    private FamilyItemRoomDefaultNameBindingImpl(android.view.View root, Object[] bindings) {
        // A local field count of 0 means no observable is registered, which is why onFieldChange
        // returns false.
        super(0, root, null
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tags removes the markers mapBindings used to locate these views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new OnClickListener(1, 0, this);
        // This runs last so that the views and mCallback21 exist before the first rebind is
        // requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 replaces any pending bits, but this bit alone still forces a full
                // refresh, because both tests in executeBindings (0x5 and 0x4) include it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This stays true from construction until the first executeBindings pass clears the
            // bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Ids 16 and 39 are the same numbers the two setters pass to notifyPropertyChanged.
            // Any other id leaves the state untouched and returns false.
            if (16 == variableId) {
                setDefaultRoomBean((com.syretro.nebula.family.bean.DefaultRoomBean) variable);
            }
            else if (39 == variableId) {
                setItemClickListener((com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setDefaultRoomBean(@Nullable com.syretro.nebula.family.bean.DefaultRoomBean DefaultRoomBean) {
        this.mDefaultRoomBean = DefaultRoomBean;
        // The field is written before the bit is set under the same lock that executeBindings
        // takes, so a pass that sees 0x1 reads the new bean.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setItemClickListener(@Nullable com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener ItemClickListener) {
        this.mItemClickListener = ItemClickListener;
        synchronized(this) {
            // Bit 0x2 triggers no view update in executeBindings, because _internalCallbackOnClick
            // reads mItemClickListener at click time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means that a setter running during this pass
            // sets fresh bits and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorTextViewAndroidColorBlackAndroidColorWhite = 0;
        java.lang.String defaultRoomBeanRoomName = null;
        boolean defaultRoomBeanItemClicked = false;
        android.graphics.drawable.Drawable GetDrawableMboundView0AndroidContextContextAndroidDrawableFamilyShapeRoomNameBgSelectAndroidDrawableFamilyShapeRoomNameBgUnselect = null;
        com.syretro.nebula.family.bean.DefaultRoomBean defaultRoomBean = mDefaultRoomBean;

        // This runs for a new bean or a full refresh. A null bean leaves roomName null and
        // itemClicked false, which gives the unselected background and color_text.
        if ((dirtyFlags & 0x5L) != 0) {

                if (defaultRoomBean != null) {
                    // read defaultRoomBean.itemClicked
                    defaultRoomBeanItemClicked = defaultRoomBean.getItemClicked();
                    // read defaultRoomBean.roomName
                    defaultRoomBeanRoomName = defaultRoomBean.getRoomName();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(defaultRoomBeanItemClicked) {
                        dirtyFlags |= 0x50L;
                }
                else {
                        dirtyFlags |= 0x28L;
                }
            }

                // read defaultRoomBeanItemClicked ? @color/white : @color/color_text
                colorTextViewAndroidColorBlackAndroidColorWhite = getColorFromResource(mboundView1, defaultRoomBeanItemClicked ? R.color.white : R.color.color_text);
                // read defaultRoomBeanItemClicked ? @drawable/family_shape_room_name_bg_select : @drawable/family_shape_room_name_bg_unselect
                GetDrawableMboundView0AndroidContextContextAndroidDrawableFamilyShapeRoomNameBgSelectAndroidDrawableFamilyShapeRoomNameBgUnselect = AppCompatResources.getDrawable(mboundView0.getContext(), defaultRoomBeanItemClicked ? R.drawable.family_shape_room_name_bg_select : R.drawable.family_shape_room_name_bg_unselect);
        }
        // Example: a bean with itemClicked true gives the select background, its roomName as text
        // and white text color.
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView0.setBackground(GetDrawableMboundView0AndroidContextContextAndroidDrawableFamilyShapeRoomNameBgSelectAndroidDrawableFamilyShapeRoomNameBgUnselect);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, defaultRoomBeanRoomName);
            this.mboundView1.setTextColor(colorTextViewAndroidColorBlackAndroidColorWhite);
        }
        // The listener is attached only on the refresh pass, because mCallback21 is one fixed
        // object that reads the bean and the listener itself.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback21);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(android.view.View callbackArg_0, int sourceId) {
        // localize variables for thread safety
        // itemClickListener != null
        boolean itemClickListenerJavaLangObjectNull = false;
        // defaultRoomBean
        com.syretro.nebula.family.bean.DefaultRoomBean defaultRoomBean = mDefaultRoomBean;
        // itemClickListener
        com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener itemClickListener = mItemClickListener;

        // Both fields were copied to locals, so the null check and the call see the same listener.
        // A null listener makes the click do nothing, and the bean passed may be null.
        itemClickListenerJavaLangObjectNull = (itemClickListener) != (null);
        if (itemClickListenerJavaLangObjectNull) {

            itemClickListener.onClick(callbackArg_0, defaultRoomBean);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): defaultRoomBean
        flag 1 (0x2L): itemClickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
