/*
 * Runs one attempt to add a mesh node for the SSID passed in the fragment arguments and shows its
 * progress and result. onCreate reads the SSID and initViews starts the attempt. It then observes
 * two view-model streams: the loading flag drives the connecting animation, and the success flag
 * chooses between the success state and a fail view. Each outcome is also sent as an analytics
 * event. onDestroyView stops the attempt, so it is tied to the view's lifetime rather than the
 * fragment's.
 */
package com.transsion.tslrouter.home.mash;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.syretro.nebula.R;
import com.transsion.tslrouter.base.BaseFragment;
import com.transsion.tslrouter.base.BaseViewModel;
import com.transsion.tslrouter.base.BaseViewModelFactory;
import com.transsion.tslrouter.databinding.FragmentAddMeshConnectingBinding;
import com.transsion.tslrouter.helper.RequestHelper;
import com.transsion.tslrouter.home.viewmodel.AddMeshConnectingViewModel;

import router.AthenaEvent;

public class AddMeshConnectingFragment extends BaseFragment<FragmentAddMeshConnectingBinding, AddMeshConnectingViewModel> {
    /**
     * Set only in onCreate from the "ssid" argument; stays null when there are no arguments or no
     * such key, and is passed to addMesh unchanged.
     */
    public String ssid;

    @Override
    public final ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup group) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_add_mesh_connecting, group, false);
    }

    @Override
    public final String getTitle() {
        return getString(R.string.router_mesh_add_node);
    }

    @Override
    public final BaseViewModel createViewModel() {
        return new ViewModelProvider(this, new BaseViewModelFactory(getActivity().getApplication()))
                .get(AddMeshConnectingViewModel.class);
    }

    @Override
    public final void initViews() {
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setActionBar(actionBar);
        binding.setViewModel(viewModel);
        binding.setTitle(RequestHelper.deviceId);
        binding.setClickListener(v -> navigateBack());
        // Each call of initViews starts a new attempt; onDestroyView calls stopConnecting to end
        // it.
        viewModel.addMesh(ssid);
        viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), isConnecting -> {
            // A null emission leaves the animation in its current state.
            if (isConnecting != null) {
                Log.i("AAA", "isConnecting "+isConnecting);
                binding.connectingLayout.setConnecting(isConnecting);
            }
        });
        viewModel.getConnectSuccess().observe(getViewLifecycleOwner(), isSuccess -> {
            Log.i("AAA", "isSuccess "+isSuccess);
            if (isSuccess != null){
                if (isSuccess) {
                    // Here isSuccess is true, so this passes false and ends the connecting
                    // animation.
                    binding.connectingLayout.setConnecting(!isSuccess);
                    hideLoadingFailView();
                    dismissLoadingDialog();
                    AthenaEvent.sendAthena("wl_router_mesh_add_start_result", "result", "success");
                } else {
                    dismissLoadingDialog();
                    // The fail view's button calls navigateBack. Because the success value is
                    // false at that point, navigateBack also records the "return" choice.
                    showLoadingFailView(R.string.router_mesh_connecting_fail, 0, "devices_fail_anim", view -> navigateBack());
                    AthenaEvent.sendAthena("wl_router_mesh_add_start_result", "result", "fail");
                }
            }
        });
    }

    @Override
    public final void navigateBack() {
        super.navigateBack();
        // leaving after a failed connection is tracked as a "return" choice
        if (viewModel.getConnectSuccess().getValue() != null && !viewModel.getConnectSuccess().getValue()) {
            AthenaEvent.sendAthena("wl_router_mesh_add_start_result_choose", "choose", "return");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, ssid stays null and addMesh still receives it.
        if (getArguments() != null){
            ssid = getArguments().getString("ssid");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Stopping here ends the attempt whenever the view is torn down, including when the
        // fragment stays on the back stack.
        viewModel.stopConnecting();
    }
}
