/*
 * Base for pages that pair a data-binding layout with a view model and share a title bar model, a
 * loading dialog and a loading-failure view. onCreate builds the view model and registers with
 * EventBus. onCreateView builds the binding and action bar, lets the subclass set up its views,
 * routes system back to navigateBack and observes the view model's loading flag, which
 * ResultObserver feeds into updateLoading. onStop hides the dialog and stops the failure
 * animation, onDestroyView drops the binding, and onDestroy unregisters from EventBus.
 */
package com.transsion.tslrouter.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.NavController;

import navigation.NavHelper;

import com.syretro.nebula.R;
import com.transsion.tslrouter.bean.ActionBar;
import com.transsion.tslrouter.home.HomeFragment;
import com.transsion.tslrouter.view.LoadingFailView;
import com.transsion.widgetslib.dialog.OSLoadingDialog;

import java.util.Objects;

import mifi.dialog.ClickAction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import router.WifiDisconnectEvent;

public abstract class BaseFragment<V extends ViewDataBinding,T extends BaseViewModel> extends Fragment {
    /**
     * Set in onCreateView and cleared to null in onDestroyView, so it is only usable while the
     * view exists.
     */
    public V binding;
    public T viewModel;
    public ActionBar actionBar;
    /**
     * Created by the first showLoadingDialog call and reused after that.
     */
    public OSLoadingDialog loadingDialog;
    /**
     * Null when the layout has no view with the router_loading_fail_view id, and again after
     * onDestroyView; the methods that use it check for that.
     */
    public LoadingFailView loadingFailView;

    /**
     * The result is cast to V in onCreateView, so it must be the subclass's own binding type.
     */
    public abstract ViewDataBinding createBinding(LayoutInflater layoutInflater, ViewGroup container);

    /**
     * The result is cast to T in onCreate, before any view exists, so onCreateView and
     * observeLoading can rely on it.
     */
    public abstract BaseViewModel createViewModel();

    public abstract String getTitle();

    /**
     * Called from onCreateView after binding and actionBar are set, so implementations can use
     * both.
     */
    public abstract void initViews();

    /**
     * Runs at the end of onCreateView, and the observer is tied to the view lifecycle, so it stops
     * when the view goes away. Nothing is observed when createViewModel returned null.
     */
    public void observeLoading() {
        if(viewModel!=null){
            viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(),new ResultObserver(this, 0));
        }
    }

    /**
     * Called by the variant 0 ResultObserver that observeLoading registers, each time the loading
     * flag changes.
     */
    public void updateLoading(boolean isLoading) {
        if(isLoading) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.toString(getArguments());
        viewModel = (T) createViewModel();
        // The check keeps a second register call on the same instance from failing, since EventBus
        // rejects duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (V) createBinding(inflater, container);
        actionBar = new ActionBar();
        actionBar.setTitle(getTitle());
        actionBar.setLeftIcon(R.drawable.router_ic_action_back);
        actionBar.setRightIcon(R.drawable.router_ic_action_info);
        // Only the home page shows the right icon.
        actionBar.setRightIconVisible(this instanceof HomeFragment);
        // Variant 0 sends the left icon to navigateBack, and variant 1 sends the right icon to
        // onRightIconClick.
        actionBar.setLeftIconClickListenter(new IconClickListener(this,0));
        actionBar.setRightIconClickListenter(new IconClickListener(this,1));
        loadingFailView = binding.getRoot().findViewById(R.id.router_loading_fail_view);
        initViews();
        // Bound to the view lifecycle, so the callback is removed when the view is destroyed and
        // does not outlive it.
        getActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                navigateBack();
            }
        });
        observeLoading();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        toString();
        EventBus.getDefault().unregister(this);
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        toString();

        // The binding holds the view tree, so it is unbound and dropped here, and code that runs
        // after this must not touch binding.
        loadingFailView = null;
        binding.unbind();
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();
        toString();

        // Stops the animation and the dialog while the page is hidden; the dialog comes back only
        // through a later showLoadingDialog call.
        if (loadingFailView != null && loadingFailView.animView.isAnimating()){
            loadingFailView.animView.cancelAnimation();
        }
        dismissLoadingDialog();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * assetDir must contain an images folder and a data.json animation; for example, "anim/fail"
     * loads "anim/fail/images" and "anim/fail/data.json". Does nothing when the layout has no
     * failure view.
     */
    public final void showLoadingFailView(int messageId, int messsgeDesc, String assetDir, View.OnClickListener clickAction) {
        if (loadingFailView == null) {
            return;
        }
        loadingFailView.setLoadingFailMessage(messageId);
        // 0 means no description
        if (messsgeDesc != 0) {
            loadingFailView.setLoadingFailDesc(messsgeDesc);
        }
        loadingFailView.animView.setImageAssetsFolder(assetDir.concat("/images"));
        loadingFailView.animView.setAnimation(assetDir.concat("/data.json"));
        loadingFailView.setLoadingFailRetry(clickAction);
        loadingFailView.setVisibility(View.VISIBLE);
        loadingFailView.animView.playAnimation();
    }

    /** Follows the navigation action actionId of this page's graph. */
    public final void navigateTo(int actionId) {
        NavHostFragment.findNavController(this).navigate(actionId);
    }

    public final void hideLoadingFailView() {
        // Acts only when the view is visible, so repeated calls change nothing.
        if (loadingFailView != null && loadingFailView.getVisibility() == View.VISIBLE) {
            loadingFailView.setVisibility(View.GONE);
            if (loadingFailView.animView.isAnimating()) {
                loadingFailView.animView.cancelAnimation();
            }
        }
    }

    /**
     * 显示加载提屏蔽示
     */
    public final void showLoadingDialog() {
        // Builds and shows the dialog once, and later calls show the same instance again. It is
        // cancelable, so the user can close it with back.
        if(loadingDialog==null){
            OSLoadingDialog.Builder builder = new OSLoadingDialog.Builder(getActivity());
            builder.setMessage(getActivity().getResources().getString(R.string.module_device_manger_state_loading));
            loadingDialog = builder.show();
            loadingDialog.setCancelable(true);
        }else {
            loadingDialog.show();
        }
    }

    /*
     * 隐藏加载提屏蔽示
     */
    public final void dismissLoadingDialog() {
        // isAdded keeps the dialog from being dismissed after the fragment has left its activity.
        if(loadingDialog!=null&&loadingDialog.isShowing()&&isAdded()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Hook for the right title icon, empty by default, for subclasses to override.
     */
    public void onRightIconClick() {
    }

    /**
     * Overridable; reached both from the left title icon and from the system back callback.
     */
    public void navigateBack() {
        NavController navController = NavHelper.findNavController(this);
        navController.popBackStack();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiDisconnect(WifiDisconnectEvent event) {
    }
}
