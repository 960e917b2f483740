/*
 * Binds one country code row: the text goes to tvCountryCode, the checked flag to rbCountryCode,
 * and clicks on the root layout pass the current text to the item click listener. Each setter owns
 * one dirty bit (listener 0x1, checked 0x2, text 0x4), and invalidateAll uses 0x8. executeBindings
 * applies only the views whose bits are set.
 */
package com.syretro.nebula.family.databinding;

import android.view.View;

import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.family.generated.callback.OnClickListener$Listener;

public final class AdapterItemSelectCountryCodeBindingImpl extends AdapterItemSelectCountryCodeBinding implements OnClickListener$Listener {

    // views
    public final android.widget.RelativeLayout mboundView0;
    public final com.syretro.nebula.family.generated.callback.OnClickListener mCallback8;

    public AdapterItemSelectCountryCodeBindingImpl(View root) {
        // Three tagged views. Slot 2 becomes rbCountryCode and slot 1 becomes tvCountryCode,
        // following the base constructor's parameter order.
        this(root, mapBindings(null, root, 3, null, null));
    }
    private AdapterItemSelectCountryCodeBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rbCountryCode.setTag(null);
        this.tvCountryCode.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new com.syretro.nebula.family.generated.callback.OnClickListener(1, 0, this);
        // Sets bit 0x8, which every group in executeBindings matches, so the first bind attaches
        // the callback and sets both views.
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
        // binding ids: 13 = clickListener, 36 = isChecked, 81 = text
        boolean variableSet = true;
        if (13 == variableId) {
            setClickListener((com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener) variable);
        }
        else if (36 == variableId) {
            setIsChecked((java.lang.Boolean) variable);
        }
        else if (81 == variableId) {
            setText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setClickListener(com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x1 matches no view group; clicks read mClickListener directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public final void setIsChecked(java.lang.Boolean IsChecked) {
        this.mIsChecked = IsChecked;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Override
    public final void setText(java.lang.String Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taken and cleared under one lock, so a setter during the bind keeps its bit for the
            // next pass.
            mDirtyFlags = 0;
        }
        java.lang.Boolean isChecked = mIsChecked;
        boolean isCheckedBoolean = false;
        java.lang.String text = mText;

        // 0xa matches a new checked value (0x2) or full invalidation (0x8). safeUnbox turns a null
        // Boolean into false, so a null flag unchecks the button.
        if ((dirtyFlags & 0xaL) != 0) {



                // read ViewDataBinding.safeUnbox(isChecked)
                isCheckedBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isChecked);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView0.setOnClickListener(mCallback8);
        }
        // For example, if only setText ran, the bits are 0x4: 0x4 & 0xa is 0 and 0x4 & 0xc is 4,
        // so only the text view changes.
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbCountryCode, isCheckedBoolean);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCountryCode, text);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(android.view.View callbackArg_0, int sourceId) {
        // localize variables for thread safety
        // clickListener
        com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener clickListener = mClickListener;
        // text
        java.lang.String text = mText;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;



        // Without a listener the click is ignored. Otherwise the listener gets the view and the
        // current text string rather than a bean.
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {
            clickListener.onClick(callbackArg_0, text);
        }
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
