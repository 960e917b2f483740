/*
 * Base fragment that keeps the host activity from onAttach and inflates one fixed layout for every
 * subclass. It then passes the saved state to initView while rootView is already set, so
 * subclasses can find their views in it.
 */
package com.transsion.dorrezo.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.syretro.nebula.R;

public abstract class BaseFragment extends Fragment {
    public FragmentActivity activity;
    public View rootView;

    public abstract void initView(Bundle bundle);

    public final boolean isActivityValid() {
        // False before attach, after detach, or once the host activity is finishing or destroyed.
        return isAdded() && activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 加载根布局后交由子类初始化视图
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tsl_home_my_route, container, false);
        initView(savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
