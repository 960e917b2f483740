/*
 * Guide screen that starts adding a mesh node. Its button moves to the candidate search screen
 * only over a local connection; otherwise it shows a "not connected" dialog. The dialog's visible
 * state is kept in dialogShown and saved under "mesh_dialog_show", so onViewCreated can show it
 * again after recreation.
 */
package com.transsion.tslrouter.home.mash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.R;
import com.transsion.tslrouter.base.BaseFragment;
import com.transsion.tslrouter.base.BaseViewModel;
import com.transsion.tslrouter.databinding.FragmentAddMeshGuideBinding;
import com.transsion.tslrouter.helper.RequestHelper;
import com.transsion.tslrouter.home.viewmodel.MeshViewModel;
import com.transsion.widgetslib.dialog.PromptDialog;

import router.WindowHelper;

public class AddMeshGuideFragment extends BaseFragment<FragmentAddMeshGuideBinding, MeshViewModel> {
    /**
     * True while the "not connected" dialog is open; cleared by the dialog's dismiss listener.
     */
    public boolean dialogShown = false;

    @Override
    public final ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup group) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_add_mesh_guide, group, false);
    }

    @Override
    public final String getTitle() {
        return getString(R.string.router_mesh_add_node);
    }

    @Override
    public final BaseViewModel createViewModel() {
        // No view model is created, and no code in this class reads viewModel.
        return null;
    }

    @Override
    public final void initViews() {
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setActionBar(actionBar);
        binding.setClickListener(view -> {
            // The connection is checked at click time, so a connection that drops after the screen
            // opens still leads to the dialog.
            if (RequestHelper.isLocalConnection()){
                navigateTo(R.id.action_addMeshGuideFragment_to_addMeshFragment);
            } else {
                showNotConnectedDialog();
            }
        });
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // Key shared with onViewCreated, which restores the flag from it.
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
        if (dialogShown) {
            showNotConnectedDialog();
        }
    }

    public final void showNotConnectedDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder(getActivity(), 0);
        builder.setMessage(R.string.router_mesh_not_connect);
        builder.setNegativeButton(R.string.router_button_i_see, null);
        // Resetting on dismiss means only a dialog still open at save time is shown again.
        builder.setOnDismissListener(dialogInterface -> dialogShown = false);
        PromptDialog dialog = builder.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        WindowHelper.adjustDialogAttributes(layoutParams, getContext());
        window.setAttributes(layoutParams);
        dialog.show();
        // Set after show, so the flag is saved only once the dialog is actually up.
        dialogShown = true;
    }
}
