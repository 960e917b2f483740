/*
 * Runs a three-step network optimization screen, tracked in the public state field: 1 is not
 * started, 2 is optimizing, 3 is optimized. initViews sets the screen to its not-started texts and
 * icon, then attaches two NetworkOptimizationObserver instances to the view model's loading and
 * success LiveData. Those observers move state to 2 and 3 and rewrite the bound text and icon.
 * Back navigation leaves the screen only from state 1; from any other state it returns the UI to
 * state 1 instead.
 */
package com.transsion.tslrouter.home.optimization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import ota.upgrade.NavigationHelper;

import com.syretro.nebula.R;
import com.transsion.tslrouter.base.BaseFragment;
import com.transsion.tslrouter.base.BaseViewModel;
import com.transsion.tslrouter.base.BaseViewModelFactory;
import com.transsion.tslrouter.databinding.FragmentNetworkOptimizationBinding;
import com.transsion.tslrouter.home.viewmodel.NetworkOptimizationModelView;

import mifi.dialog.ClickAction;

public class NetworkOptimizationFragment extends BaseFragment<FragmentNetworkOptimizationBinding, NetworkOptimizationModelView> {

    // 1 = not started, 2 = optimizing, 3 = optimized
    public int state = 1;

    @Override
    public final ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_network_optimization, container, false);
    }

    @Override
    public final String getTitle() {
        return getString(R.string.router_network_opt);
    }

    @Override
    public final BaseViewModel createViewModel() {
        return new ViewModelProvider(this, new BaseViewModelFactory(getActivity().getApplication())).get(NetworkOptimizationModelView.class);
    }

    @Override
    public final void initViews() {
        binding.setLifecycleOwner(this);
        binding.setActionBar(actionBar);

        resetUi();

        // Observer id 0 takes the loading flag, and id 1 falls to the observer's default branch
        // for the success result. Both are tied to the view lifecycle, so LiveData stops
        // delivering once the view is destroyed.
        viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), new NetworkOptimizationObserver(this, 0));
        viewModel.getSuccessLiveData().observe(getViewLifecycleOwner(), new NetworkOptimizationObserver(this, 1));
    }

    @Override
    public final void navigateBack() {
        // From state 2 or 3, back first restores the start screen, so a second back press is
        // needed to leave.
        if (state == 1) {
            NavigationHelper.findNavController(this).popBackStack();
        } else {
            resetUi();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onDestroy() {
        viewModel.onDestroy();
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        binding.mActionButton.setOnClickListener(new ClickAction(this, 20));
    }

    /**
     * Called on first setup and by back navigation. It only rewrites state and the bound texts and
     * icon; it does not touch the view model or any request in flight.
     */
    public final void resetUi() {
        state = 1;
        binding.setButtonText(getString(R.string.router_opt_start));
        binding.setDescription(getString(R.string.router_opt_start_desc));
        binding.setIconDrawable(getResources().getDrawable(R.drawable.router_net_opt_not_optimized, null));
    }
}
