/*
 * Loads and shows the mesh devices for the current device. initViews builds the list adapter,
 * binds a handler and the action bar, and routes loading state through a ResultObserver. The list
 * observer shows the list and retry button for a non-empty result; for a null or empty one it
 * shows a fail view. An EmptyHolder event clears the list and requests it again. navigateBack
 * records an analytics choice only when no devices are listed, and onDestroy clears the view
 * model's data.
 */
package com.transsion.tslrouter.home.mash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;

import com.syretro.nebula.R;
import com.transsion.tslrouter.adapter.MeshDeviceListAdapter;
import com.transsion.tslrouter.base.BaseFragment;
import com.transsion.tslrouter.base.ResultObserver;
import com.transsion.tslrouter.base.BaseViewModel;
import com.transsion.tslrouter.base.BaseViewModelFactory;
import com.transsion.tslrouter.databinding.FragmentMeshBinding;
import com.transsion.tslrouter.helper.RequestHelper;
import com.transsion.tslrouter.home.viewmodel.MeshViewModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import router.AthenaEvent;
import router.EmptyHolder;
import router.ListDiffCallback;

public class MeshFragment extends BaseFragment<FragmentMeshBinding, MeshViewModel> {

    // loading state is observed in initViews instead
    @Override
    public final void observeLoading() {
    }

    @Override
    public final ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup group) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_mesh, group, false);
    }

    @Override
    public final String getTitle() {
        return getString(R.string.router_mesh_title);
    }

    @Override
    public final BaseViewModel createViewModel() {
        return new ViewModelProvider(this, new BaseViewModelFactory(getActivity().getApplication()))
                .get(MeshViewModel.class);
    }

    @Override
    public final void initViews() {
        binding.setLifecycleOwner(this);
        String mac = RequestHelper.deviceId;
        ListDiffCallback callback = new ListDiffCallback(4);
        // The callback compares rows of any type; the adapter holds mesh rows.
        MeshDeviceListAdapter listAdapter = new MeshDeviceListAdapter((DiffUtil.ItemCallback) callback);
        // The adapter receives RequestHelper.deviceId as read when initViews runs.
        listAdapter.mac = mac;
        binding.mMeshRecyclerView.setAdapter(listAdapter);
        binding.setHandler(new MeshFragmentHandler(this));
        binding.setActionBar(actionBar);
        viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), new ResultObserver(this, 2));
        viewModel.getListMutableLiveData().observe(getViewLifecycleOwner(), v -> {
            // Null and empty lists both take the failure branch.
            if (v != null && !v.isEmpty()){
                binding.mMeshRecyclerView.setVisibility(View.VISIBLE);
                binding.mRetryButton.setVisibility(View.VISIBLE);
                listAdapter.submitList(v);
                hideLoadingFailView();
                dismissLoadingDialog();
            } else {
                binding.mMeshRecyclerView.setVisibility(View.GONE);
                binding.mRetryButton.setVisibility(View.GONE);
                dismissLoadingDialog();
                // The fail view's button calls navigateBack; the list is empty then, so the
                // "return" choice is recorded.
                showLoadingFailView(R.string.router_mesh_no_network, 0, "devices_fail_anim", view -> navigateBack());
            }
        });

        viewModel.requestMeshInfo();
    }

    @Override
    public final void navigateBack() {
        super.navigateBack();
        // Null counts as empty, matching the failure branch of the list observer.
        if (viewModel.getListMutableLiveData().getValue() == null || viewModel.getListMutableLiveData().getValue().isEmpty()) {
            AthenaEvent.sendAthena("wl_router_mesh_info_warn_choose", "choose", "return");
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddMeshSuccess(EmptyHolder holder) {
        // Setting null runs the observer's failure branch, so the fail view shows until
        // requestMeshInfo delivers a new list.
        viewModel.getListMutableLiveData().setValue(null);
        viewModel.requestMeshInfo();
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Data is cleared only when the fragment is destroyed, not when its view is.
        viewModel.clearData();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
