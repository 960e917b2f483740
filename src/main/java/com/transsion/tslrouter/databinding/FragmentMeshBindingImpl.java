/*
 * Binds the mesh layout to an ActionBar and a MeshFragmentHandler. Each setter records a dirty bit
 * and requests a rebind. executeBindings takes a snapshot of the bits and clears them, points the
 * retry button's click listener at the current handler, passes the ActionBar on to the included
 * action bar binding, and then executes that binding. One ClickAction instance is kept across
 * passes and only its target is replaced.
 */
package com.transsion.tslrouter.databinding;


import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.transsion.tslrouter.bean.ActionBar;
import com.transsion.tslrouter.home.mash.MeshFragmentHandler;
import com.transsion.tslrouter.home.viewmodel.MeshViewModel;

import mifi.dialog.ClickAction;

public final class FragmentMeshBindingImpl extends FragmentMeshBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // The six slots are 0 for the root, 1 for the retry button, 2 for the included action bar,
        // and 3 to 5 for the views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"router_common_action_bar_layout"}, new int[]{2}, new int[]{R.layout.router_common_action_bar_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.router_mesh_recycler_view, 3);
        sViewsWithIds.put(R.id.router_loading_view, 4);
        sViewsWithIds.put(R.id.router_loading_fail_view, 5);
    }

    /**
     * Created on first use and then reused, so later handler changes only swap its target.
     */
    public ClickAction mOnClickListener;
    public long mDirtyFlags;

    public FragmentMeshBindingImpl(View view) {
        this(view, mapBindings(null, view, 6, sIncludes, sViewsWithIds));
    }

    private FragmentMeshBindingImpl(View view, Object[] bindings) {
        super(null, view, (Button) bindings[1], (RouterCommonActionBarLayoutBinding) bindings[2], (RecyclerView) bindings[3]);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        mRetryButton.setTag(null);
        setContainedBinding(mActionBarLayout);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is in both masks 0x12 and 0x14, so invalidate-all refreshes both the listener
            // and the action bar.
            mDirtyFlags = 0x10L;
        }
        mActionBarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mActionBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 1 sets the action bar and id 36 sets the handler. Id 49 returns true after a cast to
        // MeshViewModel, but stores nothing and marks nothing dirty; a value of the wrong type
        // throws ClassCastException.
        if (1 == variableId) {
            setActionBar((ActionBar) variable);
        } else if (36 == variableId) {
            setHandler((MeshFragmentHandler) variable);
        } else if (49 == variableId) {
            MeshViewModel viewModel = (MeshViewModel) variable;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActionBar(ActionBar ActionBar) {
        this.mActionBar = ActionBar;
        synchronized (this) {
            // Bit 0x2 is matched by mask 0x12.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setHandler(MeshFragmentHandler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            // Bit 0x4 is matched by mask 0x14.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mActionBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCommonActionBar((RouterCommonActionBarLayoutBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCommonActionBar(RouterCommonActionBarLayoutBinding CommonActionBar, int fieldId) {
        // Only fieldId 0 sets bit 0x1, which keeps hasPendingBindings true until the next pass
        // clears it.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ActionBar actionBar = mActionBar;
        MeshFragmentHandler handler = mHandler;


        // 0x12 means actionBar or invalidate-all changed; 0x14 means handler or invalidate-all
        // changed.
        long digger = dirtyFlags & 0x12L;
        long handlerFlags = dirtyFlags & 0x14L;
        ClickAction onClickListener;
        // When the handler is null the listener is null, so the button's click listener is
        // cleared. For example, setHandler(null) sets 0x4, and this pass calls
        // setOnClickListener(null).
        if (handlerFlags != 0 && handler != null) {
            onClickListener = mOnClickListener;
            if (onClickListener == null) {
                onClickListener = new ClickAction();
                mOnClickListener = onClickListener;
            }
            // The button keeps the same listener object, which now forwards to the new handler.
            onClickListener.target = handler;
        } else {
            onClickListener = null;
        }
        if (handlerFlags != 0) {
            this.mRetryButton.setOnClickListener(onClickListener);
        }
        if (digger != 0) {
            this.mActionBarLayout.setActionBar(actionBar);
        }
        // Runs after setActionBar, so the included binding applies the new value in this same
        // pass.
        executeBindingsOn(mActionBarLayout);
    }

}
