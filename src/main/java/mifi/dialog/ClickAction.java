/*
 * Provides one View.OnClickListener whose action is chosen by the integer variant fixed at
 * construction. The target field holds the object that action works on. onClick switches on
 * variant: some cases dismiss dialogs or clear text fields. Others retry a failed router-screen
 * load by hiding the failure view and reissuing the view-model request, or step through the
 * add-mesh navigation, gated on a local connection. One forwards PromptController button messages.
 * Many cases also record a click event through AthenaEvent.sendAthena.
 */
package mifi.dialog;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.syretro.nebula.R;
import com.syretro.nebula.librarybase.utils.LogUtil;
import com.transsion.tslrouter.helper.RequestHelper;
import com.transsion.tslrouter.home.devicelist.ConnectingDevicesFragment;
import com.transsion.tslrouter.home.mash.AddMeshConnectingFragment;
import com.transsion.tslrouter.home.mash.AddMeshFragment;
import com.transsion.tslrouter.home.mash.AddMeshGuideFragment;
import com.transsion.tslrouter.home.mash.MeshFragment;
import com.transsion.tslrouter.home.mash.MeshFragmentHandler;
import com.transsion.tslrouter.home.network.NetworkSettingsFragment;
import com.transsion.tslrouter.home.optimization.NetworkOptimizationFragment;
import com.transsion.tslrouter.view.CommonSettingItemView;
import com.transsion.widgetslib.dialog.PromptController;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.xuanniao.account.center.view.PortraitPreviewActivity;
import com.transsion.xuanniao.account.comm.widget.AccountIdInput;
import com.transsion.xuanniao.account.comm.widget.NickNameInput;
import com.transsion.xuanniao.account.comm.widget.NoWifiPage;
import com.transsion.xuanniao.account.comm.widget.ReloadListener;
import com.transsion.xuanniao.account.pwd.view.SettingVerifyPwdActivity;

import app.account.ui.EditDialogHolder;

import router.AthenaEvent;

/**
 * One click listener shared by many screens. (The variants R8 merged in from library views — 2 to
 * 10: gRPC, AppCompat, pickerview and Material text-field internals — are in ClickAction.2.java.)
 *
 * The variant picks the action and fixes which type target must be; a target of any other type throws ClassCastException when clicked.
 */
public final class ClickAction implements View.OnClickListener {

    /**
     * Handled values are 0–3, 11–14 and 16–26; any other value, such as 15, reaches the default
     * branch.
     */
    public final int variant;
    /**
     * Not final, so an instance built with the no-argument constructor can be given its target
     * afterwards.
     */
    public Object target;

    /**
     * Uses variant 11 with a null target, so target must be set to a MeshFragmentHandler before
     * the view is clicked, since that case dereferences it at once.
     */
    public ClickAction() {
        variant = 11;
    }

    public ClickAction(Object t, int i) {
        variant = i;
        target = t;
    }


    @Override
    public void onClick(View view) {

        switch (variant) {
            case 0 -> {
                ((CommonDialog)target).dismiss();
            }

            case 1 -> {
                ((PromptDialog) target).dismiss();
            }


            // Cases 2 and 3 do the same thing: they treat the holder's proxyDetector as an
            // EditText and empty it.
            case 2 -> {
                ((EditText)((EditDialogHolder)target).proxyDetector).setText("");
            }

            case 3 -> {
                //clear
                ((EditText) ((EditDialogHolder)target).proxyDetector).setText("");
            }

            case 11 -> {
                MeshFragmentHandler handler = (MeshFragmentHandler) target;
                MeshFragment fragment = handler.fragment;
                // When adding is not allowed a toast is shown instead of navigating, but the add
                // event at the end of this case is sent either way.
                if (fragment.viewModel.canAddMesh()) {
                    // Passed to the guide screen as the "device" argument; case 17 forwards the
                    // same static id to the next add-mesh screen.
                    String connectDeviceSsid = RequestHelper.connectedDeviceId;
                    Bundle bundle = new Bundle();
                    bundle.putString("device", connectDeviceSsid);

                    NavHostFragment.findNavController(fragment).navigate(R.id.action_MeshFragment_to_addMeshGuideFragment, bundle);
                } else {
                    Toast.makeText(fragment.getActivity().getApplicationContext(), R.string.router_mesh_max_router, Toast.LENGTH_SHORT).show();
                }

                AthenaEvent.sendAthena("wl_router_mesh_add");
            }

            case 12 -> {
                ((ConnectingDevicesFragment)target).hideLoadingFailView();
                ((ConnectingDevicesFragment)target).viewModel.requestConnectManagementData();

                // Hides the failure view, re-requests the device list, then records the retry
                // choice.
                AthenaEvent.sendAthena("wl_router_device_manage_error_operate", "choose", "retry");
            }

            case 13 -> {
                // pop back to the mesh page
                NavController controller = NavHostFragment.findNavController((AddMeshConnectingFragment)target);
                // With inclusive false, MeshFragment stays on the back stack and only the screens
                // above it are popped.
                controller.popBackStack(R.id.MeshFragment, false);
            }

            case 14 -> {
                ((AddMeshConnectingFragment)target).hideLoadingFailView();

                ((AddMeshConnectingFragment)target).viewModel.addMesh(((AddMeshConnectingFragment)target).ssid);

                // Retries with the ssid the fragment already holds, after clearing the failure
                // view.
                AthenaEvent.sendAthena("wl_router_mesh_add_start_result_choose", "choose", "retry");
            }

            case 16 -> {
                // Without a local connection the search is not retried, a not-connected dialog is
                // shown, and no event is sent.
                boolean localConnected = RequestHelper.isLocalConnection();

                if (localConnected) {
                    LogUtil.INSTANCE.i("LocalConnected true ");

                    ((AddMeshFragment)target).hideLoadingFailView();

                    ((AddMeshFragment)target).viewModel.requestCandidateMeshNodeInfo();

                    AthenaEvent.sendAthena("wl_router_mesh_add_search_result_choose", "choose", "retry");

                } else {
                    LogUtil.INSTANCE.i("LocalConnected false ");

                    ((AddMeshFragment) target).showNotConnectedDialog();
                }
            }

            case 17 -> {
                boolean localConnected = RequestHelper.isLocalConnection();

                if (localConnected) {
                    Bundle bundle = new Bundle();
                    bundle.putString("device", RequestHelper.connectedDeviceId);
                    // Unlike case 16, the start event below is sent whether or not navigation
                    // happened.
                    NavHostFragment.findNavController(((AddMeshGuideFragment)target)).navigate(R.id.action_addMeshGuideFragment_to_addMeshFragment, bundle);
                } else {
                    ((AddMeshGuideFragment)target).showNotConnectedDialog();
                }
                AthenaEvent.sendAthena("wl_router_mesh_add_start");
            }

            case 18 -> {
                ((MeshFragment)target).hideLoadingFailView();
                ((MeshFragment)target).viewModel.requestMeshInfo();

                AthenaEvent.sendAthena("wl_router_mesh_info_warn_choose", "choose", "retry");
            }

            case 19 -> {
                ((NetworkSettingsFragment.ResultObserver)target).fragment.hideLoadingFailView();
                ((NetworkSettingsFragment.ResultObserver)target).fragment.viewModel.requestNetworkSettings();
            }

            case 20 -> {

                // Reads the fragment's state at click time: 1 starts optimization, 2 does nothing,
                // and any other value, for example 0, pops the screen off the back stack.
                NetworkOptimizationFragment fragment = (NetworkOptimizationFragment) target;
                int state = fragment.state;
                if (state == 1) {
                    fragment.viewModel.startNetworkOptimization();
                } else if (state != 2) {
                    NavHostFragment.findNavController(fragment).popBackStack();
                }
            }

            case 21 -> {
                // Does not toggle the switch; it only reports the switch's current state to the
                // listener, if one is set.
                boolean isChecked = ((CommonSettingItemView)target).switchView.isChecked();
                if (((CommonSettingItemView)target).settingCheckedListener != null) {
                    ((CommonSettingItemView)target).settingCheckedListener.onCheckedChanged(isChecked);
                }
            }

            case 22 -> {
                Message m = null;
                // Matches the clicked view against the three buttons in order and copies that
                // button's stored Message with Message.obtain, so the stored template stays unsent
                // and can be reused on the next click.
                if ((view == ((PromptController)target).mButtonPositive) && ((PromptController)target).mButtonPositiveMessage != null) {
                    m = Message.obtain(((PromptController)target).mButtonPositiveMessage);
                } else if ((view == ((PromptController)target).mButtonNegative) && ((PromptController)target).mButtonNegativeMessage != null) {
                    m = Message.obtain(((PromptController)target).mButtonNegativeMessage);
                } else if ((view == ((PromptController)target).mButtonNeutral) && ((PromptController)target).mButtonNeutralMessage != null) {
                    m = Message.obtain(((PromptController)target).mButtonNeutralMessage);
                }
                // m stays null when the view matches no button or the matched button has no
                // message, and then nothing is sent.
                if (m != null) {
                    m.sendToTarget();
                }

                // Post a message so we dismiss after the above handler is executed
                if (((PromptController)target).mAutoDismiss) {
                    ((PromptController)target).mHandler.obtainMessage(1, ((PromptController)target).mDialogInterface).sendToTarget();
                }
            }

            // Closes the portrait preview screen.
            case 23 -> ((PortraitPreviewActivity)target).finish();

            case 24 -> {
                ((AccountIdInput)target).editText.setText("");
            }

            case 25 -> {
                ((NickNameInput)target).editText.setText("");
            }

            case 26 -> {
                // When no reload listener is set, the click has no effect.
                ReloadListener listener = ((NoWifiPage) target).reloadListener;
                if (listener != null) {
                    listener.onFinish();
                }
            }

            // Catches every variant not listed above.
            default -> {

                ((SettingVerifyPwdActivity)target).clearDialog.dismiss();
            }
        }
    }
}
