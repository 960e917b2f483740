/*
 * One observer class serves two LiveData streams of NetworkOptimizationFragment, chosen by
 * classId. It writes straight into the fragment's public state, binding and loading dialog, so it
 * relies on the fragment's binding being set when a value arrives.
 */
package com.transsion.tslrouter.home.optimization;

import androidx.lifecycle.Observer;

import com.syretro.nebula.R;
import com.transsion.tslrouter.databinding.FragmentNetworkOptimizationBinding;
import com.transsion.tslrouter.home.viewmodel.NetworkOptimizationModelView;

public final class NetworkOptimizationObserver implements Observer {
    // 0 observes the loading state, anything else the optimization result
    public final int classId;
    public final NetworkOptimizationFragment fragment;

    public NetworkOptimizationObserver(NetworkOptimizationFragment networkOptimizationFragment, int classId) {
        this.classId = classId;
        this.fragment = networkOptimizationFragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (classId) {
            case 0:
                NetworkOptimizationFragment host = fragment;
                Boolean isLoading = (Boolean) value;
                // A null loading value is ignored and leaves state and UI as they were.
                if (isLoading != null) {
                    // True moves state to 2. False only dismisses the dialog, so state stays 2
                    // until a success value or resetUi changes it.
                    if (isLoading.booleanValue()) {
                        host.state = 2;
                        host.showLoadingDialog();
                    } else {
                        host.dismissLoadingDialog();
                    }
                    // The hidden flag mirrors the loading flag: hidden while true, shown again
                    // when false.
                    host.binding.setHidden(isLoading.booleanValue());
                    return;
                }
                return;
            default:
                NetworkOptimizationFragment owner = fragment;
                String result = (String) value;
                // Any delivered value, including null, marks the screen optimized; the result text
                // is not checked.
                owner.state = 3;
                // The description is read back from the success LiveData's current value rather
                // than taken from the value argument.
                owner.binding.setDescription(owner.viewModel.getSuccessLiveData().getValue());
                owner.binding.setButtonText(owner.getString(R.string.router_button_opt_done));
                owner.binding.setIconDrawable(owner.getResources().getDrawable(R.drawable.router_net_opt_optimized, null));
                return;
        }
    }
}
