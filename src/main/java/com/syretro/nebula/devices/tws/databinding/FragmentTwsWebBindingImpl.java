/*
 * Data binding for a web-view fragment layout. It maps the layout's views into slots, wires click
 * callbacks to the header view and a frame layout, and routes clicks into the WebClickProxy held
 * in mLoginViewModel. setVariable stores the proxy, invalidateAll marks the listener bit, and
 * executeBindings attaches the listeners. Because the proxy is read at click time, setting it
 * after the listeners are attached still takes effect.
 */
package com.syretro.nebula.devices.tws.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.syretro.mine.databinding.MineFragmentBinding;
import com.syretro.nebula.R;
import com.syretro.nebula.devices.tws.ui.fragment.TwsWebFragment;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.librarybase.widget.StatusBarView;
import com.transsion.iot.widget.head.IOTHeadView;

public final class FragmentTwsWebBindingImpl extends MineFragmentBinding
        implements com.syretro.nebula.devices.tws.generated.callback.OnClickListener$Listener {

    /**
     * Maps view ids to binding slots 3 to 8. Slots 0 to 2 hold the root, the header view and
     * mboundView2.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final android.widget.FrameLayout mboundView2;
    public final OnClickListener mCallback21;
    public final OnClickListener mCallback20;
    /**
     * Starts with all bits set, so bindings count as pending until the first executeBindings.
     */
    public long mDirtyFlags = -1;
    static {
        sViewsWithIds.put(R.id.status_bar, 3);
        sViewsWithIds.put(R.id.fl_contain, 4);
        sViewsWithIds.put(R.id.wv_content, 5);
        sViewsWithIds.put(R.id.v_empty, 6);
        sViewsWithIds.put(R.id.ll_fail, 7);
        sViewsWithIds.put(R.id.tv_open, 8);
    }

    public FragmentTwsWebBindingImpl(final View __view) {
        // mapBindings fills nine slots, one for each index from 0 to 8 that the constructor below
        // reads.
        this(__view, ViewDataBinding.mapBindings(null, __view, 9, null, sViewsWithIds));
    }

    private FragmentTwsWebBindingImpl(final View __view, final Object[] bindings) {
        super(null, __view, (FrameLayout) bindings[4], (IOTHeadView) bindings[1], (LinearLayout) bindings[7],
                (StatusBarView) bindings[3], (TextView) bindings[8], (View) bindings[6], (WebView) bindings[5]);
        ((IOTHeadView) this.itemViewMessage).setTag(null);
        ((FrameLayout) bindings[0]).setTag(null);
        this.mboundView2 = (FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(__view);
        // listeners
        this.mCallback21 = new OnClickListener(2, 4, this);
        this.mCallback20 = new OnClickListener(1, 4, this);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return (true);
            }
        }
        return (false);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the bit executeBindings checks before attaching the click listeners.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(final int variableId, final Object variable) {
        boolean __variableSet = false;
        // Only variable id 14 is accepted. Any other id leaves the binding unchanged and returns
        // false.
        if (14 == variableId) {
            this.mLoginViewModel = (TwsWebFragment.WebClickProxy) variable;
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(14);
            super.requestRebind();
            __variableSet = true;
        }
        return (__variableSet);
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        boolean __vu = false;
        return (__vu);
    }

    @Override
    public final void executeBindings() {
        long __dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so changes made during the rebind
            // mark a new pass instead of being lost.
            __dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((__dirtyFlags & 0x2L) != 0) {
            ((IOTHeadView) this.itemViewMessage).setOnLeftClick(mCallback20);
            this.mboundView2.setOnClickListener(mCallback21);
        }
    }

    @Override
    public final void _internalCallbackOnClick(final View callbackArg_0, final int sourceId) {
        switch (sourceId) {
            // Source id 1 calls onBack on the proxy when one has been set. A null proxy makes the
            // click do nothing, and other ids have no case.
            case 1: {
                TwsWebFragment.WebClickProxy loginViewModel = (TwsWebFragment.WebClickProxy) this.mLoginViewModel;
                if (loginViewModel != null) {
                    // navigates back in the hosting fragment
                    loginViewModel.onBack();
                }
                break;
            }
        }
    }
}
