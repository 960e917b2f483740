/*
 * A single click listener serves several unrelated buttons: classId picks the behaviour, and
 * target and argument are cast to the types that behaviour expects, so each creator must pass
 * matching objects or onClick throws ClassCastException. The profile-editing branches dismiss
 * their dialog, log a tracking event, then pass the entered text to the presenter of the
 * PersonInfoActivity reached through the holder's listener. The other branches open a URI, close
 * an action mode, navigate with an ssid, report an adapter position or toggle a dialog checkbox.
 */
package app.ui.listeners;

import app.support.ValueHelpers;

import account.address.AddressHolder;
import account.address.AccountInfoPresenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;

import androidx.appcompat.view.ActionMode;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.syretro.nebula.R;
import com.transsion.tslrouter.adapter.base.BaseRecyclerViewAdapter;
import com.transsion.tslrouter.adapter.base.ViewHolder;
import com.transsion.tslrouter.databinding.RouterMeshDeviceLayoutBinding;
import com.transsion.widgetslib.dialog.PromptController;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.xuanniao.account.center.view.PersonInfoActivity;
import com.transsion.xuanniao.account.center.view.ListenerHolder;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.NickNameInput;

import app.account.ui.EditDialogHolder;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import tech.belraria.lib.athena.AthenaImpl;

public final class ClickDispatcher implements View.OnClickListener {
    
    /**
     * Selects the branch in onClick; values with no case, including 3, fall to the
     * signature-editing default.
     */
    public final int classId;

    /**
     * Main object for the branch, such as a dialog holder, adapter or prompt controller.
     */
    public final Object target;
    /**
     * Second object for the branch, such as a context, URI string, action mode, binding or
     * listener.
     */
    public final Object argument;

    public ClickDispatcher(int classId, Object arg0, Object arg1) {
        this.classId = classId;
        this.target = arg0;
        this.argument = arg1;
    }

    @Override
    public void onClick(View v) {
        switch (classId) {

            // Confirms a nickname edit; the context is held weakly, so tracking is skipped once it
            // has been collected, while the nickname update still goes ahead.
            case 0 -> {
                NickNameHolder htmlItem = (NickNameHolder) target;
                ((PromptDialog) htmlItem.dialog).dismiss();
                //埋点
                WeakReference weakReference = (WeakReference) argument;
                if (weakReference.get() != null) {
                    ValueHelpers.track(AthenaImpl.getInstance((Context) weakReference.get()), "button", "confirm" , "modify_nickname_cl");
                }
                if (htmlItem.listener != null) {
                    String nickName = ((NickNameInput) htmlItem.input).getText();
                    HashMap parameterMap = ValueHelpers.hashMapOf("nickname", nickName);
                    PersonInfoActivity personInfoActivity = (PersonInfoActivity) ((ListenerHolder) htmlItem.listener).listener.target;
                    AccountInfoPresenter presenter = personInfoActivity.presenter;
                    // pendingNickname is set before sendProfile, so it is already in place when
                    // that call runs.
                    presenter.pendingNickname = nickName;
                    presenter.sendProfile(parameterMap, "nickname", true);
                }
            }

            // Opens the URI string in whatever app handles ACTION_VIEW; any exception, such as no
            // app matching the link, is dropped and the click does nothing.
            case 1 -> {
                try {
                    String navigateUri = (String) argument;
                    Uri webpage = Uri.parse(navigateUri);
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    AddressHolder viewHolder = (AddressHolder) target;
                    ((BaseActivity) viewHolder.activity).startActivity(intent);
                } catch (Exception ignored) { }
            }

            // Ends the action mode passed as argument.
            case 2 -> {
                ActionMode mode = (ActionMode) argument;
                mode.finish();
            }

            // Passes the mesh device title as the ssid argument to the connecting screen, using
            // the nav controller found from the clicked view.
            case 4 -> {
                RouterMeshDeviceLayoutBinding binding = (RouterMeshDeviceLayoutBinding) argument;
                String title = binding.mTitle;
                Bundle ari = new Bundle();
                ari.putString("ssid", title);
                NavController navCtrl = Navigation.findNavController(v);
                navCtrl.navigate(R.id.action_addMeshFragment_to_addMeshConnectingFragment, ari);
            }

            case 5 -> {
                BaseRecyclerViewAdapter base = (BaseRecyclerViewAdapter) target;
                // Without a listener the click is ignored; otherwise the listener receives the
                // holder's current adapter position.
                if (base.listener != null) {
                    ViewHolder holder = (ViewHolder) argument;
                    View itemView = holder.itemView;
                    base.listener.onItemSelected(holder.getAdapterPosition());
                }
            }

            case 6 -> {
                PromptController promptController = (PromptController) target;
                CheckedTextView checkboxCtv = promptController.mCheckedView;
                // Toggles the checkbox first, then calls the optional listener with the dialog's
                // own interface and which = 0.
                checkboxCtv.setChecked(!checkboxCtv.isChecked());
                DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) argument;
                if (listener != null) {
                    listener.onClick(promptController.mDialogInterface, 0);
                }
            }

            // Confirms a full-name edit; the dialog is dismissed only if it is still showing, and
            // tracking runs even when no listener is set.
            case 7 -> {
                EditDialogHolder builder = (EditDialogHolder) target;
                Dialog dialog = (PromptDialog) builder.defaultPort;
                if (dialog != null && dialog.isShowing()) {
                    ((PromptDialog) builder.defaultPort).dismiss();
                }
                Context context = (Context) argument;
                ValueHelpers.track(AthenaImpl.getInstance(context), "button", "confirm", "modify_name_cl");
                if (builder.overrideAuthority != null) {
                    String name = ((EditText) builder.proxyDetector).getText().toString();
                    PersonInfoActivity activity = (PersonInfoActivity) ((ListenerHolder) builder.overrideAuthority).listener.target;
                    activity.presenter.updateFullName(name);
                }
            }

            // Confirms a signature edit the same way as case 7, with its own tracking event and
            // the argument cast to BaseActivity.
            default -> {
                EditDialogHolder builder = (EditDialogHolder) target;
                Dialog dialog = (PromptDialog) builder.defaultPort;
                if (dialog != null && dialog.isShowing()) {
                    ((PromptDialog) builder.defaultPort).dismiss();
                }
                BaseActivity activity = (BaseActivity) argument;
                ValueHelpers.track(AthenaImpl.getInstance(activity), "button", "confirm", "modify_autograph_cl");
                if (builder.overrideAuthority != null) {
                    String signature = ((EditText) builder.proxyDetector).getText().toString();
                    PersonInfoActivity host = (PersonInfoActivity) ((ListenerHolder) builder.overrideAuthority).listener.target;
                    host.presenter.updateSignature(signature);
                }
            }
        }
    }

}
