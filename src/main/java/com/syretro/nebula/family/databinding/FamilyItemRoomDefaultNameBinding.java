/*
 * Abstract binding for a default-room-name item, holding a DefaultRoomBean and an item click
 * listener whose setters a subclass supplies.
 */
package com.syretro.nebula.family.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.family.bean.DefaultRoomBean;
import com.transsion.iot.commons.adapter.BaseDataBindingAdapter;

public abstract class FamilyItemRoomDefaultNameBinding extends ViewDataBinding {
    public DefaultRoomBean mDefaultRoomBean;
    public BaseDataBindingAdapter.OnItemClickListener mItemClickListener;

    public abstract void setDefaultRoomBean(DefaultRoomBean defaultRoomBean);

    public abstract void setItemClickListener(BaseDataBindingAdapter.OnItemClickListener onItemClickListener);

    /**
     * Takes the local field count first but hands it to ViewDataBinding last, after the binding
     * component and the root.
     */
    public FamilyItemRoomDefaultNameBinding(int _localFieldCount, View _root, Object _bindingComponent) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
