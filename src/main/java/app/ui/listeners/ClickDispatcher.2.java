package app.ui.listeners;

import app.support.ValueHelpers;

import account.address.AddressHolder;
import account.address.PersonInfoPresenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.EditText;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.ActionMenuItem;
import androidx.appcompat.widget.ToolbarWidgetWrapper;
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

import io.grpc.NameResolver;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import tech.belraria.lib.athena.AthenaImpl;

/**
 * Branch 3, which R8 merged into ClickDispatcher from appcompat's ToolbarWidgetWrapper (its home
 * click reads the wrapper's package-private window callback and title): no code of the app builds
 * it. ClickDispatcher keeps the rest.
 */
public final class ClickDispatcher implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        switch (classId) {
            case 3 -> {
                ToolbarWidgetWrapper toolbarWrapper = (ToolbarWidgetWrapper) target;
                ActionMenuItem menuItem = (ActionMenuItem) argument;
                Window.Callback callback = toolbarWrapper.mWindowCallback;
                // The item is forwarded only when a window callback exists and the menu is
                // prepared; otherwise the click is dropped.
                if (callback != null && toolbarWrapper.mMenuPrepared) {
                    callback.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem);
                }
            }
        }
    }

    /**
     * This is fixed to branch 3. The menu item is built once from the title, so later title
     * changes are not reflected.
     */
    public ClickDispatcher(ToolbarWidgetWrapper toolbarWrapper) {
        this.classId = 3;
        this.target = toolbarWrapper;
        this.argument = new ActionMenuItem(toolbarWrapper.mToolbar.getContext(), toolbarWrapper.mTitle);
    }
}
