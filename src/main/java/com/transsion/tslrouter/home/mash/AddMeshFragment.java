/*
 * Searches for candidate mesh nodes and lists them, or shows a fail view when the search cannot
 * run or fails. initViews first clears the candidate LiveData. It then requests candidates only
 * over a local connection; otherwise, and also on Wi-Fi loss, it marks the load as failed. The
 * candidate observer fills the list, and the fail observer shows the fail view once for a
 * non-empty message. A "not connected" dialog keeps its visible state across recreation through
 * the dialogShown flag and the "mesh_dialog_show" saved-state key.
 */
package com.transsion.tslrouter.home.mash;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.lifecycle.ViewModelProvider;

import com.syretro.nebula.R;
import com.syretro.nebula.librarybase.utils.LogUtil;
import com.transsion.tslrouter.adapter.CandidateMeshNodeAdapter;
import com.transsion.tslrouter.base.BaseFragment;
import com.transsion.tslrouter.base.BaseViewModel;
import com.transsion.tslrouter.base.BaseViewModelFactory;
import com.transsion.tslrouter.databinding.FragmentAddMeshBinding;
import com.transsion.tslrouter.helper.RequestHelper;
import com.transsion.tslrouter.home.viewmodel.AddMeshCandidateListViewModel;
import com.transsion.widgetslib.dialog.PromptDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import router.AthenaEvent;
import router.EmptyHolder;
import router.ListDiffCallback;
import router.WifiDisconnectEvent;
import router.WindowHelper;

public class AddMeshFragment extends BaseFragment<FragmentAddMeshBinding, AddMeshCandidateListViewModel> {
    public CandidateMeshNodeAdapter adapter;
    /**
     * True from showNotConnectedDialog until the dialog's dismiss listener clears it; saved in
     * onSaveInstanceState so a recreated fragment can show the dialog again.
     */
    public boolean dialogShown = false;

    @Override
    public final ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup group) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_add_mesh, group, false);
    }

    @Override
    public final void updateLoading(boolean isLoading) {
        if (isLoading) {
            showLoadingDialog();
            hideLoadingFailView();
        } else {
            dismissLoadingDialog();
        }
    }

    @Override
    public final String getTitle() {
        return getString(R.string.router_mesh_add_node);
    }

    @Override
    public final BaseViewModel createViewModel() {
        return new ViewModelProvider(this, new BaseViewModelFactory(getActivity().getApplication()))
                .get(AddMeshCandidateListViewModel.class);
    }

    @Override
    public final void initViews() {
        binding.setLifecycleOwner(getViewLifecycleOwner());

        // The raw cast lets the shared diff callback serve this adapter's item type.
        adapter = new CandidateMeshNodeAdapter((DiffUtil.ItemCallback) new ListDiffCallback(3));
        binding.meshCandidateList.setAdapter(adapter);

        binding.setActionBar(actionBar);

        viewModel.getCandidateMeshNodesLiveData().observe(getViewLifecycleOwner(), v -> {
            // Every emission, including the null set below, dismisses the loading dialog and makes
            // the list visible; a null list leaves the adapter empty.
            dismissLoadingDialog();
            binding.meshCandidateList.setVisibility(View.VISIBLE);
            adapter.submitList(v);
        });

        viewModel.getFailLiveData().observe(getViewLifecycleOwner(), v -> {
            // Null or empty messages are ignored, so only a real failure reaches the fail view.
            if (!TextUtils.isEmpty(v)){
                dismissLoadingDialog();
                // Guards against stacking the fail view when failure is reported more than once,
                // for example by setLoadingFail and again on Wi-Fi loss.
                if (!loadingFailView.isShown()) {
                    showLoadingFailView(R.string.router_mesh_search_node_failed_message, R.string.router_mesh_search_node_failed_desc, "no_mesh_node", view -> navigateBack());
                }
            }
        });
        // The observer is already registered, so this emission at once clears the adapter and
        // dismisses the loading dialog before a new request starts.
        viewModel.getCandidateMeshNodesLiveData().setValue(null);
        // Candidates are requested only over a local connection; otherwise the failure path runs
        // without a request.
        if (RequestHelper.isLocalConnection()){
            LogUtil.INSTANCE.i("1 LocalConnected true ");
            viewModel.requestCandidateMeshNodeInfo();
        } else {
            LogUtil.INSTANCE.i("1 LocalConnected false ");
            viewModel.setLoadingFail();
        }
    }

    @Override
    public final void navigateBack() {
        super.navigateBack();
        // The "return" choice is recorded only when a failure message is present, that is, when
        // leaving from the fail view.
        if (!TextUtils.isEmpty(viewModel.getFailLiveData().getValue())) {
            AthenaEvent.sendAthena("wl_router_mesh_add_search_result_choose", "choose", "return");
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddMeshSuccess(EmptyHolder holder) {
    }

    @Override
    public final void onWifiDisconnect(WifiDisconnectEvent event) {
        super.onWifiDisconnect(event);
        // Losing Wi-Fi is handled as a search failure, so the same fail view appears.
        viewModel.setLoadingFail();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // onFinish runs when the fragment is destroyed, not when its view is, so it outlives view
        // recreation.
        viewModel.onFinish();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // Same key that onViewCreated reads back.
        outState.putBoolean("mesh_dialog_show", dialogShown);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // re-show the dialog if it was open before the fragment was recreated
        if (savedInstanceState != null) {
            dialogShown = savedInstanceState.getBoolean("mesh_dialog_show");
        }
        // The field also survives view recreation without saved state, so a dialog still open then
        // is shown again.
        if (dialogShown) {
            showNotConnectedDialog();
        }
    }

    public final void showNotConnectedDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder(getActivity(), 0);
        builder.setMessage(R.string.router_mesh_not_connect);
        builder.setNegativeButton(R.string.router_button_i_see, null);
        // Clearing the flag on dismiss stops a closed dialog from coming back after recreation.
        builder.setOnDismissListener(dialog -> dialogShown = false);
        PromptDialog dialog = builder.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Window attributes are adjusted after create and before show so the first display already
        // uses them.
        WindowHelper.adjustDialogAttributes(layoutParams, getContext());
        window.setAttributes(layoutParams);
        dialog.show();
        dialogShown = true;
    }
}
