/*
 * Base type for the mesh screen binding: it exposes the retry button, the included action bar
 * binding and the mesh RecyclerView, and holds the ActionBar and MeshFragmentHandler that a
 * subclass writes into them.
 */
package com.transsion.tslrouter.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.tslrouter.bean.ActionBar;
import com.transsion.tslrouter.home.mash.MeshFragmentHandler;

public abstract class FragmentMeshBinding extends ViewDataBinding {

    public ActionBar mActionBar;
    public MeshFragmentHandler mHandler;

    public final Button mRetryButton;

    public final RouterCommonActionBarLayoutBinding mActionBarLayout;

    public final RecyclerView mMeshRecyclerView;

    public abstract void setActionBar(ActionBar actionBar);

    public abstract void setHandler(MeshFragmentHandler handler);

    public FragmentMeshBinding(Object obj, View view, Button roleSettingsRetryButton, RouterCommonActionBarLayoutBinding routerCommonActionBarLayout, RecyclerView meshRecyclerView) {
        // The 1 is the number of observable local field slots this binding can register.
        super(obj, view, 1);
        mRetryButton = roleSettingsRetryButton;
        mActionBarLayout = routerCommonActionBarLayout;
        mMeshRecyclerView = meshRecyclerView;
    }
}
